/*
 * Lists the user's departments and acts as the hub for managing them. Tapping a department opens
 * JobManagerActivity with its id and name, the add-department text opens AddDepartmentActivity,
 * and the add-member text shows a bottom sheet that chooses between manual entry and adding from
 * contacts. request() loads the list and runs from initData and again from every onResume. Because
 * of this, the list is reloaded whenever the user comes back from a screen started here, for
 * example after adding a department. The loaded list sits in dataBean, which both the adapter and
 * the item click handler read.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.DepartmentManagerAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 部门管理
 */

public class DepartmentManagerActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ListView lv_zu_zhi;
    private TextView tv_add_worker,tv_add_department,tv_back,title;
    private ImageView back;
    /**
     * Replaced as a whole on each successful load; click positions index into it, so it must match
     * the adapter's data.
     */
    List<DepartmentManagerBean.DataBean> dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_department_manager;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("部门管理");
        back.setVisibility(View.VISIBLE);

        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_zu_zhi = (ListView) findViewById(R.id.lv_zu_zhi);
        tv_add_department = (TextView) findViewById(R.id.tv_add_department);
        tv_add_worker = (TextView) findViewById(R.id.tv_add_worker);
    }

    @Override
    protected void initData() {
        request();
    }

    /**
     * Each time the screen becomes visible again, the department list is fetched anew, so changes
     * made in the add screens show up without any extra signalling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        request();
    }

    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.DEPARTMENT_MANAGER, RequestMethod.POST);
        // Same endpoint and user id parameter as the department picker; an empty id is sent if
        // none is stored.
        request.add("userid", SpUtil.getSp(this).getString("USERID",""));
        LogUtils.i("部门管理：" + SpUtil.getSp(this).getString("USERID", ""));
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("部门管理：" + response.get()+">>>>"+SpUtil.getSp(DepartmentManagerActivity.this).getString("USERID",""));

                DepartmentManagerBean bean = JSONObject.parseObject((String) response.get(),DepartmentManagerBean.class);
                // Status "1" binds the list; any other status only toasts the server message and
                // leaves the previous list on screen.
                if(bean.getStatus().equals("1")){
                    dataBean = bean.getData();
                    // A fresh adapter is built on every response, so the list always shows the
                    // latest fetched data.
                    DepartmentManagerAdapter adapter = new DepartmentManagerAdapter(mContext,dataBean);
                    lv_zu_zhi.setAdapter(adapter);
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
        lv_zu_zhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The job screen receives the id as "departId" and the name as "departName".
                Intent intent = new Intent(DepartmentManagerActivity.this,JobManagerActivity.class);
                intent.putExtra("departId",dataBean.get(position).getDeptid());
                intent.putExtra("departName",dataBean.get(position).getDeptname());
                startActivity(intent);
            }
        });

        tv_add_worker.setOnClickListener(this);
        tv_add_department.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            //添加部门
            case R.id.tv_add_department:
                Intent intent1 = new Intent(this,AddDepartmentActivity.class);
                startActivity(intent1);
                break;
            //添加成员
            case R.id.tv_add_worker:
                // The sheet's item order decides the action: position 0 is manual entry and any
                // other position is adding from contacts.
                List<TieBean> strings = new ArrayList<>();
                strings.add(new TieBean("手动添加"));
                strings.add(new TieBean("通讯录添加"));
                // The sheet appears at the bottom of the screen with "取消" as its cancel button
                // text.
                DialogUIUtils.showSheet(mContext, strings, "取消", Gravity.BOTTOM, true, true,
                        new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // Position 0 opens AddWorkerActivity; every other position opens
                        // AddWorkerListActivity.
                        if(position == 0){
                            Intent intent = new Intent(DepartmentManagerActivity.this,AddWorkerActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(DepartmentManagerActivity.this,AddWorkerListActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onBottomBtnClick() {

                    }
                }).show();
                break;

        }
    }
}
