/*
 * Lets a user pick a person to copy on an expense claim: it loads a grouped list of people for the
 * claim, records which child row is tapped, and posts that choice back to the server. initData
 * reads the claim id from the launching intent and requests the list. On a status of "1" the reply
 * fills an ExpandableListView whose adapter reports child taps to onclick. onclick stores the
 * tapped person's user id in selectedUserid. The title-bar action then sends that id with the
 * claim id through request(), and the screen closes when the server replies with status "1".
 */
package com.dalvidor.du.carobject.activity.baoxiao;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.BaseActivity;
import com.dalvidor.du.carobject.activity.SerchWorkerActivity;
import com.dalvidor.du.carobject.adapter.ChaoSongPersonAdapter;
import com.dalvidor.du.carobject.bean.ChaoSongPersonBean;
import com.dalvidor.du.carobject.bean.ResultBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BaoXiaoChaoSongActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupExpandListener, ChaoSongPersonAdapter.OnExpandClickListener {

    private ExpandableListView lv_shen_pi_person;
    List<String> ChaoSongId=new ArrayList<>();
    /**
     * Groups returned by the person request. It stays null until a successful reply, and onclick
     * indexes it with the adapter's parent and child positions.
     */
    List<ChaoSongPersonBean.DataBean> dataBean;
    private EditText et_text;
    private TextView title;
    private TextView title_back;
    private ImageView iv_back;
    private RelativeLayout back;
    private TextView tv_title_right;
    ChaoSongPersonAdapter adapter;
    ResultBean bean;
    String expenseid;
    @Override
    public int getLayoutId() {
        return R.layout.activity_chao_song_person;
    }

    @Override
    public void initView() {

        lv_shen_pi_person = (ExpandableListView) findViewById(R.id.lv_shen_pi_person);
        et_text =(EditText)findViewById(R.id.et_text);
        title=(TextView)findViewById(R.id.title_name);
        title.setText("审批");
        title_back =(TextView)findViewById(R.id.tv_text_back);
        title_back.setVisibility(View.VISIBLE);
        iv_back=(ImageView)findViewById(R.id.title_back);
        iv_back.setVisibility(View.VISIBLE);
        back=(RelativeLayout)findViewById(R.id.back);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("完成");
    }

    @Override
    protected void initData() {
        // The claim id must arrive as the "expenseid" extra and is null if that extra is absent.
        // It is sent in both the list request and the final submit.
        expenseid = getIntent().getStringExtra("expenseid");
        requestPerson();
        lv_shen_pi_person.setOnGroupExpandListener(this);
    }


    //请求抄送人信息
    private void requestPerson() {
        Request<String> stringRequest = NoHttp.createStringRequest(Contants.CHAO_SONG, RequestMethod.POST);
        // The stored USERID falls back to an empty string when none has been saved, so the request
        // is still sent.
        stringRequest.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        stringRequest.add("expenseid", expenseid);
        LogUtils.i("qingqiua:>>>" + SpUtil.getSp(this).getString("USERID", "") + ">>>" + expenseid);
        NoHttpData.getRequestInstance().add(mContext, 99, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.i("请求抄送人信息:" + response.get());
                ChaoSongPersonBean bean = JSONObject.parseObject(response.get(),ChaoSongPersonBean.class);
                // Only status "1" builds the adapter; any other status leaves the list empty and
                // shows the server's message.
                if (bean.getStatus().equals("1")) {
                    dataBean = bean.getData();
                    // A new adapter is built on every successful reply, replacing any previous one
                    // together with its child listener.
                    adapter = new ChaoSongPersonAdapter(mContext,dataBean);
                    lv_shen_pi_person.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    //点击事件ExpandableListView
                    adapter.setOnChildListener(BaoXiaoChaoSongActivity.this);
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast("请求数据失败");
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        et_text.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_text://跳转到搜索界面
                Intent intent1 = new Intent(this, SerchWorkerActivity.class);
                startActivity(intent1);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                //完成抄送人
                request();
                break;
        }
    }

    /**
     * Posts the claim id and the id of the last tapped person; the server reply decides whether
     * the screen closes.
     */
    private void request() {
        Request<String> stringRequest = NoHttp.createStringRequest(Contants.ADD_COPY_EXPENSE, RequestMethod.POST);
        stringRequest.add("expenseid", expenseid);
        stringRequest.add("chaosongid", selectedUserid);
        NoHttpData.getRequestInstance().add(this, 93, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.i("抄送人id：" + response.get()+">>>>"+selectedUserid);
                // An empty body is handled before parsing and shown as already copied, so it never
                // reaches parseObject.
                if (response.get().equals("")){
                    ToastUtil.showToast("该人员已经抄送过");
                    return;
                }
                bean = JSONObject.parseObject(response.get(), ResultBean.class);
                // Status "1" closes the screen after the message. Any other status keeps it open
                // so another person can be chosen.
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    finish();
                }else{
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast("抄送失败，请检查网络或重新再试");
            }
        }, false, false);
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }
    /**
     * Id of the most recently tapped child row. Each tap overwrites it, so only one person is
     * submitted per request.
     */
    String selectedUserid;
    @Override
    public void onclick(int parentPosition, int childPosition, int childIndex) {
        ChaoSongId.add(selectedUserid);
        // Example: tapping the third person in the second group gives parentPosition 1 and
        // childPosition 2, so the id is taken from dataBean[1].deptuser[2].
        selectedUserid = dataBean.get(parentPosition).getDeptuser().get(childPosition).getUserid();
        Log.e("xxx", "点了parentPosition>>"+parentPosition+"childPosition>>"+childPosition+"childIndex>>" +childIndex+">>>>"+selectedUserid);
    }
}
