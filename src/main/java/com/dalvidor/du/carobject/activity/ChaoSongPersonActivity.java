/*
 * Lets the user pick a person to copy on the leave request named by the "leaveid" extra, then
 * submits that choice. requestPerson loads departments with their users into an ExpandableListView
 * and registers this activity as the adapter's child-click listener. Each child tap through
 * onclick sets selectedUserid, after pushing the previous value onto ChaoSongId. The right title
 * button posts leaveid and selectedUserid to ADD_COPY and closes the screen on status "1". The
 * search field only opens SerchWorkerActivity, without passing or receiving any data.
 */
package com.dalvidor.du.carobject.activity;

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

public class ChaoSongPersonActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupExpandListener, ChaoSongPersonAdapter.OnExpandClickListener {

    private EditText et_text;
    private RelativeLayout back;
    private TextView tv_title_right;
    private TextView title;
    private ImageView iv_back;
    private TextView title_back;
    private ExpandableListView lv_shen_pi_person;
    ChaoSongPersonAdapter adapter;
    /**
     * The department groups from the last successful load. onclick indexes into them by group and
     * child position, so a load has to succeed before any selection.
     */
    List<ChaoSongPersonBean.DataBean> dataBean;
    String leaveid;
    ResultBean bean;
    /**
     * Only the most recently tapped user is submitted. Earlier taps are replaced, not accumulated
     * into the request.
     */
    String selectedUserid;
    /**
     * Holds every value selectedUserid had before each tap. Tapping user A and then user B leaves
     * [null, A] here, with B in selectedUserid.
     */
    List<String> ChaoSongId = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_chao_song_person;
    }

    @Override
    public void initView() {
        lv_shen_pi_person = (ExpandableListView) findViewById(R.id.lv_shen_pi_person);
        et_text = (EditText) findViewById(R.id.et_text);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("审批");
        title_back = (TextView) findViewById(R.id.tv_text_back);
        title_back.setVisibility(View.VISIBLE);
        iv_back = (ImageView) findViewById(R.id.title_back);
        iv_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("完成");
        // Read once and sent with both the person-list and the copy requests. It is null if the
        // launching intent has no such extra.
        leaveid = getIntent().getStringExtra("leaveid");

    }

    @Override
    protected void initData() {
        requestPerson();
        lv_shen_pi_person.setOnGroupExpandListener(this);
    }

    private void requestPerson() {
        Request request = NoHttp.createStringRequest(Contants.CHAOSONG, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("leaveid", leaveid);
        NoHttpData.getRequestInstance().add(mContext, 99, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("请求抄送人信息:" + response.get());
                LogUtils.i("qingqiua:>>>" + SpUtil.getSp(ChaoSongPersonActivity.this).getString("USERID", "") + ">>>" + leaveid);
                ChaoSongPersonBean bean = JSONObject.parseObject((String) response.get(), ChaoSongPersonBean.class);
                if (bean.getStatus().equals("1")) {
                    dataBean = bean.getData();
                    // The adapter receives the same list object that onclick later indexes, so
                    // group and child positions from the view map straight onto dataBean.
                    adapter = new ChaoSongPersonAdapter(mContext, dataBean);
                    lv_shen_pi_person.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The click listener is attached only after a successful load, so child taps
                    // reach onclick only once data is present.
                    adapter.setOnChildListener(ChaoSongPersonActivity.this);
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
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
            case R.id.et_text:
                Intent intent1 = new Intent(this, SerchWorkerActivity.class);
                startActivity(intent1);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                // Posts whatever selectedUserid holds at this moment, which stays null until a user
                // has been tapped.
                request();
                break;
        }
    }

    /**
     * Sends the leave id with the chosen user as chaosongid. The server's status decides whether
     * the screen closes.
     */
    private void request() {
        Request request = NoHttp.createStringRequest(Contants.ADD_COPY, RequestMethod.POST);
        request.add("leaveid", leaveid);
        request.add("chaosongid", selectedUserid);
        NoHttpData.getRequestInstance().add(ChaoSongPersonActivity.this, 93, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("抄送人id：" + response.get()+">>>>"+selectedUserid);
                // An empty reply body is read as "this person was already copied", and returning
                // here keeps it from being parsed as JSON.
                if (response.get().equals("")){
                    ToastUtil.showToast("该人员已经抄送过");
                    return;
                }
                bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                // On status "1" the message is shown and the screen closes. Any other status shows
                // the message and stays open, so the user can pick someone else.
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    finish();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("抄送失败，请检查网络或重新再试");
            }
        }, false, false);
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    /**
     * Called by the adapter on a child tap. childIndex is only logged; parentPosition and
     * childPosition choose the user.
     */
    @Override
    public void onclick(int parentPosition, int childPosition, int childIndex) {
        // Stores the previous selection before selectedUserid is overwritten.
        ChaoSongId.add(selectedUserid);
        // For example, parentPosition 1 and childPosition 0 pick the first user of the second
        // department, dataBean.get(1).getDeptuser().get(0).
        selectedUserid = dataBean.get(parentPosition).getDeptuser().get(childPosition).getUserid();
        Log.e("xxx", "点了parentPosition>>" + parentPosition + "childPosition>>" + childPosition + "childIndex>>" + childIndex + ">>>>" + selectedUserid);
    }
}
