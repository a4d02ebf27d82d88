/*
 * Lists the job roles of one department and hands the chosen role back to the calling activity.
 * The department id comes from the "departId" extra and is posted with the stored user id; on
 * status "1" the returned list fills the ListView, and otherwise the server's message is shown as
 * a toast. Tapping a row returns result code 2 with "zhiwu" (role name) and "zhiwuId" (role id)
 * and closes the screen. The back area closes it without setting a result.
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
import com.dalvidor.du.carobject.adapter.ZhiWuListAdapter;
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

public class ZhiWuListActivity extends BaseActivity {
    private TextView tv_back;
    private TextView title;
    private ImageView back;
    private RelativeLayout rl_back;
    private ListView lv_zhiwu_list;
    /**
     * The caller must check for this value; it is 2, not RESULT_OK.
     */
    private int resultCode = 2;
    /**
     * getStringExtra returns null when the caller did not supply "departId".
     */
    String departId;
    /**
     * Set only by a successful response; item clicks index into it by row position.
     */
    List<JobManagerBean.DataBean> dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhiwu_list;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("职务列表");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_zhiwu_list = (ListView) findViewById(R.id.lv_zhiwu_list);
        departId =getIntent().getStringExtra("departId");
    }

    @Override
    protected void initData() {
        request();
    }

    private void request() {
        Request request = NoHttp.createStringRequest(Contants.MO_DEPARTMENT, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(mContext).getString("USERID", ""));
        request.add("deptid",departId);
        // A network failure shows a generic toast, and the list stays as it was.
        NoHttpData.getRequestInstance().add(this, 54, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("职务管理数据："+response.get()+"  >>>  "+departId);
                JobManagerBean jobManagerBean= JSONObject.parseObject((String) response.get(),JobManagerBean.class);
                if (jobManagerBean.getStatus().equals("1")){
                    dataBean=jobManagerBean.getData();
                    // A new adapter is built from the same list on each success, so row positions
                    // match indexes in dataBean.
                    ZhiWuListAdapter zhiWuListAdapter=new ZhiWuListAdapter(mContext,dataBean);
                    lv_zhiwu_list.setAdapter(zhiWuListAdapter);
                    zhiWuListAdapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(mContext,jobManagerBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        lv_zhiwu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("zhiwu",dataBean.get(position).getRolename());
                intent.putExtra("zhiwuId",dataBean.get(position).getRoleid());
                // The result is set before finish() so that it reaches the caller.
                setResult(resultCode,intent);
                finish();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult here, so the caller receives RESULT_CANCELED with no data.
                finish();
            }
        });
    }
}
