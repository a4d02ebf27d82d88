/*
 * Shows the job roles of one department in a list, fetched from the server by a POST that carries
 * the stored user id and the department id. initData reads the department id and name from the
 * starting intent and then makes the first request. onResume requests again, so the list reloads
 * whenever the screen comes back to the front. Each successful response replaces dataBean, which
 * the item click handler also reads. Taps open the worker screen for a role, or screens to add a
 * role or a worker, each given the department.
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
import com.dalvidor.du.carobject.adapter.JobManagerAdapter;
import com.dalvidor.du.carobject.bean.JobManagerBean;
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

public class JobManagerActivity extends BaseActivity implements View.OnClickListener {
    ListView lv_job_manager;
    private String departId;
    /**
     * Role list from the last successful response. The item click handler indexes it by position,
     * so it must stay the same list the adapter shows.
     */
    List<JobManagerBean.DataBean> dataBean;
    private RelativeLayout rl_back;
    private TextView tv_add_department;//增加职务
    private TextView tv_add_worker;//职务人员增加人员

    private ImageView back;
    private TextView title;
    private TextView tv_back;
    private String departName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_job_manager;
    }

    @Override
    public void initView() {

        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("职务管理");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_job_manager = (ListView) findViewById(R.id.lv_job_manager);
        tv_add_department = (TextView) findViewById(R.id.tv_add_department);
        tv_add_worker = (TextView) findViewById(R.id.tv_add_worker);
    }

    @Override
    protected void initData() {
        // Either extra is null if the caller did not set it. Both are passed unchanged to the
        // request and to every screen opened from here.
        departId = getIntent().getStringExtra("departId");
        departName = getIntent().getStringExtra("departName");
        request();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the request again on each resume, not only at start, so the list is refetched after
        // returning from the screens opened here.
        request();
    }

    /**
     * 网络请求
     */
    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.MO_DEPARTMENT, RequestMethod.POST);
        // Sends an empty string when no user id has been stored.
        request.add("userid", SpUtil.getSp(mContext).getString("USERID", ""));
        request.add("deptid", departId);
        // 54 is the what value handed back to both callbacks for this request.
        NoHttpData.getRequestInstance().add(this, 54, request
                , new HttpListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        LogUtils.i("职务管理数据：" + response.get()+"  >>>  "+departId);
                        JobManagerBean bean = JSONObject.parseObject((String) response.get(), JobManagerBean.class);
                        // Only status "1" fills the list. Any other status keeps the old list and
                        // shows the server's msg text instead.
                        if (bean.getStatus().equals("1")) {
                            dataBean = bean.getData();
                            // Each success builds a new adapter over the new list, so the ListView
                            // never keeps rows from an earlier response.
                            JobManagerAdapter adapter = new JobManagerAdapter(mContext, dataBean);
                            lv_job_manager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        // The list keeps whatever it showed before the failed request.
                        Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
                , false, false);

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        lv_job_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到该职务的人员管理界面
                Intent intent = new Intent(JobManagerActivity.this, WorkerManagerActiviy.class);
                // Position is read from dataBean, so this relies on a response having arrived and
                // on the adapter showing rows in list order.
                intent.putExtra("jobId", dataBean.get(position).getRoleid());
                intent.putExtra("departId", departId);
                intent.putExtra("jobName", dataBean.get(position).getRolename());
                intent.putExtra("departName", departName);
                startActivity(intent);
            }
        });
        tv_add_department.setOnClickListener(this);
        tv_add_worker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back tap is on the rl_back layout, the only view registered for this case.
            case R.id.back:
                finish();
                break;
            case R.id.tv_add_department:
                // The role-add screen gets only the department id, not the name.
                Intent intent = new Intent(JobManagerActivity.this, AddZhiWuActivity.class);
                intent.putExtra("departId",departId);
                startActivity(intent);
                break;
            case R.id.tv_add_worker:
                // The worker-add screen gets both the department name and id.
                Intent intent1 = new Intent(JobManagerActivity.this, AddWorkerActivity.class);
                intent1.putExtra("departName",departName);
                intent1.putExtra("departId",departId);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


}
