/*
 * Lists one car order's records of this kind. The order arrives as a PerformanceBean.DataBean
 * under the "POSTION" extra. initData puts the car number, nickname and creation date in the
 * header, then request() posts for up to 1000 entries in a single page and shows them through a
 * new LingLiaoAdapter. The order held in data is read by every request. dataBean is replaced by
 * each parsed response and is what a tapped row is looked up in. Pulling either way repeats the
 * same request, and tapping a row opens LingLiaoListDetailActivity with that entry.
 */
package com.dalvidor.du.carobject.activity.performance;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.BaseActivity;
import com.dalvidor.du.carobject.activity.LingLiaoListDetailActivity;
import com.dalvidor.du.carobject.adapter.LingLiaoAdapter;
import com.dalvidor.du.carobject.bean.LingLiaoListBean;
import com.dalvidor.du.carobject.bean.PerformanceBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class PerformanceLingLiaoListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private PullToRefreshListView lv_ling_liao;
    LingLiaoListBean bean;
    PerformanceBean.DataBean data;
    private TextView name;
    private TextView tv_times;
    private ImageView title_back;
    /**
     * Starts empty so that taps before the first response index into a list rather than null. Each
     * response replaces it with the parsed data.
     */
    List<LingLiaoListBean.DataBean> dataBean = new ArrayList<>();
    private TextView title;
    private TextView tv_text_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ling_liao_list;
    }

    @Override
    public void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        lv_ling_liao = (PullToRefreshListView) findViewById(R.id.lv_ling_liao);
        // BOTH enables pull-down and pull-up; both of them run the same request.
        lv_ling_liao.setMode(PullToRefreshBase.Mode.BOTH);
        name = (TextView) findViewById(R.id.name);
        tv_times = (TextView) findViewById(R.id.tv_times);
    }

    @Override
    protected void initData() {
        // The extra must be present. The next line calls a method on the result, so a missing
        // extra stops initData there.
        data = (PerformanceBean.DataBean) getIntent().getSerializableExtra("POSTION");
        title.setText(data.getCar_number());
        name.setText(data.getNickname());
        tv_times.setText(data.getCreateDate());
        request();
    }

    private void request() {
        // The order id goes as "cid" and the saved "USERID" as "userid", which is empty if no user
        // id was saved. Page size 1000 with page number 0 fetches everything in one page.
        Request<String> request = NoHttp.createStringRequest(Contants.MAIN_LINE_LING_LIAO_LIST, RequestMethod.POST);
        request.add("cid", data.getCarorderid());
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("pageSize", "1000");
        request.add("pageNumber", "0");
        // Request code 32 is returned as "what"; this listener does not read it.
        NoHttpData.getRequestInstance().add(this, 32, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "tid为：" + data.getCarorderid());
                Log.i("", "领料单数据:" + response.get());
                bean = JSONObject.parseObject((String) response.get(), LingLiaoListBean.class);
                // dataBean is reassigned before the status check, so it always holds the latest
                // parsed data.
                dataBean = bean.getData();
                if (bean.getStatus().equals("1")) {
                    // The adapter is rebuilt around the new list on each success rather than
                    // updating an old one.
                    LingLiaoAdapter adapter = new LingLiaoAdapter(PerformanceLingLiaoListActivity.this, dataBean);
                    lv_ling_liao.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-"1" status shows the server's message and keeps whatever adapter was
                    // set before.
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Called on success and on failure so the refresh indicator always stops.
                lv_ling_liao.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                lv_ling_liao.onRefreshComplete();
                Toast.makeText(PerformanceLingLiaoListActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        lv_ling_liao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down and pull up both reload the one page that holds the whole list.
                request();
            }
        });
        lv_ling_liao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PerformanceLingLiaoListActivity.this, LingLiaoListDetailActivity.class);
                // Position 0 is the pull-to-refresh header row, so row position 1 maps to dataBean
                // index 0.
                intent.putExtra("ids", dataBean.get(position - 1));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
