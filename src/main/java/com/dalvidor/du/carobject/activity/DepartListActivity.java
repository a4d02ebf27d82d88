/*
 * Shows the current user's departments from the server and hands the tapped one back to the caller
 * as a result. initData posts the stored user id to the department endpoint. On status "1" the
 * returned list is kept in dataBean and bound through ListAdapter; on any other status the server
 * message is toasted. Tapping a row reads dataBean by position, puts the name and id into a result
 * Intent and finishes, so rows can only be tapped after the request has filled the list.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.ListAdapter;
import com.dalvidor.du.carobject.bean.DepartmentManagerBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * 选择部门列表界面
 */

public class DepartListActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private ListView lv_depart_list;
    private TextView tv_back,title;
    private ImageView back;
    /**
     * Filled only by the success callback. Item clicks index into it by list position, which lines
     * up because the adapter is built from this same list.
     */
    List<DepartmentManagerBean.DataBean> dataBean;
    /**
     * Fixed at 1 and passed to setResult when a row is chosen; the back area finishes without
     * setting any result.
     */
    private int resultCode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_depart_list;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("部门列表");
        back.setVisibility(View.VISIBLE);

        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_depart_list = (ListView) findViewById(R.id.lv_depart_list);
    }

    @Override
    protected void initData() {
        request();
    }

    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.DEPARTMENT_MANAGER, RequestMethod.POST);
        // The user id comes from shared preferences under "USERID" and falls back to an empty
        // string when it is not stored.
        request.add("userid", SpUtil.getSp(this).getString("USERID",""));
        LogUtils.i("部门管理：" + SpUtil.getSp(this).getString("USERID", ""));
        // 44 is the tag handed back as what in both callbacks.
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("部门管理：" + response.get()+">>>>"+SpUtil.getSp(DepartListActivity.this).getString("USERID",""));

                DepartmentManagerBean bean = JSONObject.parseObject((String) response.get(),DepartmentManagerBean.class);
                // Only status "1" is treated as success; any other status shows the server's msg
                // instead of a list.
                if(bean.getStatus().equals("1")){
                    dataBean = bean.getData();
                    ListAdapter adapter = new ListAdapter(mContext,dataBean);
                    lv_depart_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(mContext,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(mContext, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        },false,false);
    }


    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);

        lv_depart_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This Intent has no target and only carries the result: "depart" holds the
                    // department name, "departId" its id.
                    Intent intent = new Intent();
                    intent.putExtra("depart",dataBean.get(position).getDeptname());
                    intent.putExtra("departId",dataBean.get(position).getDeptid());
                    // setResult must come before finish so the chosen department reaches the
                    // caller.
                    setResult(resultCode,intent);
                    finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }


}
