/*
 * Loads groups of selectable people with a POST to Contants.SHENPI, using the stored USERID, and
 * shows them in an expandable list. Only one group stays open at a time. Tapping a child stores
 * its userid in selectedUserid through the adapter's OnExpandClickListener callback. Tapping the
 * text field opens SerchWorkerActivity, and back closes the screen.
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
import com.dalvidor.du.carobject.adapter.ShenPiPersonAdapter;
import com.dalvidor.du.carobject.bean.ShenPiPersonBean;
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

import java.util.List;

public class ShenPiPersonActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupExpandListener, ShenPiPersonAdapter.OnExpandClickListener {

    private ExpandableListView lv_shen_pi_person;
    ShenPiPersonAdapter adapter;
    private EditText et_text;
    private TextView title;
    private TextView title_back;
    private ImageView iv_back;
    private RelativeLayout back;
    /**
     * Null until the request succeeds; onGroupExpand and onclick index into it, and they can only
     * fire once an adapter exists, which is created from this list.
     */
    List<ShenPiPersonBean.DataBean> dataBean;
    /**
     * Set on each child tap and overwritten by the next one.
     */
    String selectedUserid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shen_pi_person;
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



    }

    @Override
    protected void initData() {
        // The request is asynchronous, so the list stays empty until onSucceed installs an
        // adapter.
        requestPerson();

        lv_shen_pi_person.setOnGroupExpandListener(this);

    }



    //审批人
    private void requestPerson() {
        Request<String> request = NoHttp.createStringRequest(Contants.SHENPI, RequestMethod.POST);
        // When no USERID is stored, an empty string is sent.
        request.add("userid", SpUtil.getSp(this).getString("USERID",""));
        NoHttpData.getRequestInstance().add(mContext, 99, request, new HttpListener() {

            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("请求审批人信息:" + response.get());
                ShenPiPersonBean bean = JSONObject.parseObject((String) response.get(), ShenPiPersonBean.class);

                if(bean.getStatus().equals("1")){
                    dataBean = bean.getData();
                    // Each successful reply builds a fresh adapter from the new list, and the
                    // child listener is attached to that adapter afterwards.
                    adapter = new ShenPiPersonAdapter(mContext,dataBean);
                    lv_shen_pi_person.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnChildListener(ShenPiPersonActivity.this);

                }else{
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
        // A tap on the search field opens the search screen.
        et_text.setOnClickListener(this);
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
        }
    }



    @Override
    public void onGroupExpand(int groupPosition) {
        Log.e("xxx", "onGroupExpand>>" + groupPosition);
        // Collapses every group except the one just opened; expanding group 2 of 4 collapses
        // groups 0, 1 and 3.
        for (int i = 0; i < dataBean.size(); i++) {
            if (i != groupPosition) {
                lv_shen_pi_person.collapseGroup(i);
            }

        }


    }

    @Override
    public void onclick(int parentPosition, int childPosition, int childIndex) {
        // parentPosition picks the group and childPosition the entry in its deptuser list;
        // childIndex is only logged.
        selectedUserid = dataBean.get(parentPosition).getDeptuser().get(childPosition).getUserid();

        Log.e("xxx", "点了parentPosition>>" + parentPosition + "childPosition>>" + childPosition + "childIndex>>" + childIndex+">>>>"+selectedUserid);


    }


}
