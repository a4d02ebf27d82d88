/*
 * Lists the employees for one role and department, and links to adding, searching and viewing
 * them. initData reads the role and department ids and names from the intent and calls request().
 * request() posts the saved user id with "roleid" and "deptid". A "1" reply replaces dataBeen and
 * the adapter; any other status toasts the server message. onResume calls request() again, so the
 * list is fetched anew whenever the screen comes back to the front. Clicking the search box opens
 * WorkerListActivity, and tapping a row opens WorkerInfoActivity.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.SerchAdapter;
import com.dalvidor.du.carobject.adapter.WorkerManagerAdapter;
import com.dalvidor.du.carobject.bean.SerchBean;
import com.dalvidor.du.carobject.bean.WorkerManagerBean;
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

public class WorkerManagerActiviy extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout rl_back;
    private TextView tv_back;
    private TextView title;
    private TextView tv_add_worker;
    /**
     * Role id from the "jobId" extra; request() sends it as "roleid", and it is passed to
     * AddWorkerActivity as "zhiwuId".
     */
    private String jobId;
    /**
     * Department id from the "departId" extra; request() sends it as "deptid".
     */
    private String departId;
    private EditText et_text;
    ListView lv_work_manager;
    List<WorkerManagerBean.DataBean> dataBeen;
    private WorkerManagerAdapter adapter;
    /**
     * jobName and departName are never sent to the server; they are only forwarded to
     * AddWorkerActivity.
     */
    String jobName;
    String departName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_manager;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("员工管理");
        back.setVisibility(View.VISIBLE);
        tv_add_worker = (TextView) findViewById(R.id.tv_add_worker);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_work_manager = (ListView) findViewById(R.id.lv_work_manager);
        et_text = (EditText) findViewById(R.id.et_text);
    }

    @Override
    protected void initData() {
        jobId = getIntent().getStringExtra("jobId");
        departId = getIntent().getStringExtra("departId");
        jobName = getIntent().getStringExtra("jobName");
        departName = getIntent().getStringExtra("departName");
        request();

    }

    @Override
    protected void onResume() {
        super.onResume();
        request();
    }

    private void request() {
        Request request = NoHttp.createStringRequest(Contants.WORKER_MANAGER, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(mContext).getString("USERID", ""));
        request.add("roleid", jobId);
        request.add("deptid", departId);
        NoHttpData.getRequestInstance().add(this, 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("员工管理信息：" + response.get() + "  >>>>  " + jobId + "  >>  "+departId );
                WorkerManagerBean bean = JSONObject.parseObject((String) response.get(), WorkerManagerBean.class);
                if (bean.getStatus().equals("1")) {
                    dataBeen = bean.getData();
                    adapter = new WorkerManagerAdapter(mContext, dataBeen);
                    lv_work_manager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-"1" status keeps the previously shown list and only displays the
                    // server's message.
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A network failure also leaves the old list in place.
                Toast.makeText(mContext, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        tv_add_worker.setOnClickListener(this);
        lv_work_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(WorkerManagerActiviy.this, WorkerInfoActivity.class);
                // dataBeen is replaced together with the adapter on every load, so position
                // matches the row shown.
                intent.putExtra("workerId", dataBeen.get(position).getUserid());
                startActivity(intent);
            }
        });
//        点击进入搜索框
        et_text.setOnClickListener(this);
    }

    private void serch() {
        Request request = NoHttp.createStringRequest(Contants.SERCHWorker, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("keyword", et_text.getText().toString());
        NoHttpData.getRequestInstance().add(this, 54, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("搜索内容：" + response.get());
                SerchBean bean = JSONObject.parseObject((String) response.get(), SerchBean.class);
                if (bean.getStatus().equals("1")){
                    List<SerchBean.DataBean> dataBean = bean.getData();
                    SerchAdapter adapter = new SerchAdapter(mContext,dataBean);
                    lv_work_manager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        },false, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_worker:
                // The department and role this list was opened for are handed to
                // AddWorkerActivity; note that the role id goes under the key "zhiwuId", not
                // "jobId".
                Intent intent = new Intent(this, AddWorkerActivity.class);
                intent.putExtra("departName",departName);
                intent.putExtra("departId",departId);
                intent.putExtra("jobName",jobName);
                intent.putExtra("zhiwuId",jobId);
                startActivity(intent);
                break;
            case R.id.et_text:
                // WorkerListActivity runs its own keyword search, so results there never change
                // this screen's list.
                Intent intent1 = new Intent(this,WorkerListActivity.class);
                startActivity(intent1);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
