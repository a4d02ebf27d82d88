/*
 * Lists the repair orders of one vehicle entry and opens a repair detail page when a row is
 * tapped. initData reads the entry passed as "POSTION", fills the header, and creates one list
 * that it shares with the adapter before the first request. request posts the entry's tid, the
 * saved user id and a single large page. A reply with status "1" refills the shared list in place.
 * Pulling the list in either direction repeats the same request, and each row tap passes the row
 * and the whole last reply on to RepairDetailActivity.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Context;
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
import com.dalvidor.du.carobject.adapter.RepairListAdapter;
import com.dalvidor.du.carobject.bean.MainLineListBean;
import com.dalvidor.du.carobject.bean.RepairListBean;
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

public class RepairListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_times;
    private ImageView title_back;
    private TextView title;
    private TextView tv_text_back;
    private RelativeLayout back;
    private PullToRefreshListView lv_repair;
    private TextView name;
    MainLineListBean.DataBean data;
    private RepairListAdapter adapter;
    /**
     * The same list object the adapter was built with; request only clears and refills it, so the
     * adapter never needs replacing.
     */
    List<RepairListBean.DataBean> dataBean;
    Context context;
    /**
     * The last parsed reply, whatever its status; the item click forwards it so the detail screen
     * can read its power flag.
     */
    private RepairListBean bean;
    RepairListBean.DataBean listbean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_list;
    }

    @Override
    public void initView() {
        context = this;
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        name = (TextView) findViewById(R.id.name);
        tv_times = (TextView) findViewById(R.id.tv_times);
        lv_repair = (PullToRefreshListView) findViewById(R.id.lv_repair);
        // BOTH allows pulling from the top and from the bottom; both directions trigger the same
        // full reload.
        lv_repair.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        data = (MainLineListBean.DataBean) getIntent().getSerializableExtra("POSTION");
        title.setText(data.getCar_number());
        name.setText(data.getNickname());
        tv_times.setText(data.getCreateDate());
        dataBean = new ArrayList<>();
        adapter = new RepairListAdapter(this, dataBean);
        lv_repair.setAdapter(adapter);
        lv_repair.getRefreshableView().setDividerHeight(0);
        request();
    }

    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.MAIN_LINE_REPAIR_LIST, RequestMethod.POST);
        request.add("cid", data.getTid());
        // The user id comes from shared preferences under "USERID"; if it was never saved, an
        // empty string is sent.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // Page 0 with a size of 1000 asks for up to 1000 rows in one reply, so there is no paging.
        request.add("pageSize", "1000");
        request.add("pageNumber", "0");
        NoHttpData.getRequestInstance().add(this, 32, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("", "tid为：" + data.getTid());
                Log.i("", "修理单数据:" + response.get());
                bean = JSONObject.parseObject(response.get(), RepairListBean.class);
                if (bean.getStatus().equals("1")) {
                    // Refills the list the adapter already holds, so the adapter sees the new rows
                    // without being rebuilt.
                    dataBean.clear();
                    dataBean.addAll(bean.getData());
                }
                // These run whatever the status, so the refresh spinner always stops; on a status
                // other than "1" the list keeps its previous rows.
                adapter.notifyDataSetChanged();
                lv_repair.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                lv_repair.onRefreshComplete();
                Toast.makeText(RepairListActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        lv_repair.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down and pull up both reload the one page that holds the whole list.
                request();
            }
        });
        lv_repair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(RepairListActivity.this, RepairDetailActivity.class);
                // PullToRefreshListView puts its loading header at position 0, so a tap on the
                // first repair row arrives as position 1 and maps to index 0.
                intent.putExtra("ids", dataBean.get(position - 1));
                intent.putExtra("power", bean);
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
