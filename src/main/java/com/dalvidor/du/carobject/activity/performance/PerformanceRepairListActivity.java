/*
 * Lists one car order's repair records in the same way as the list screen above. The order comes
 * from the "POSTION" extra, the header shows its car number, nickname and date, and request()
 * posts for up to 1000 entries in one page. On status "1" the rows are shown through a new
 * RepairListAdapter. The order in data feeds every request, while dataBean and bean are replaced
 * by each response and read when a row is tapped. Tapping opens RepairDetailActivity with the
 * chosen entry and the whole parsed response.
 */
package com.dalvidor.du.carobject.activity.performance;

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
import com.dalvidor.du.carobject.activity.BaseActivity;
import com.dalvidor.du.carobject.activity.RepairDetailActivity;
import com.dalvidor.du.carobject.adapter.RepairListAdapter;
import com.dalvidor.du.carobject.bean.PerformanceBean;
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

public class PerformanceRepairListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private PullToRefreshListView lv_repair;
    RepairListBean bean;
    Context context;
    PerformanceBean.DataBean data;
    /**
     * Starts empty and is replaced by each parsed response; onItemClick indexes into it.
     */
    List<RepairListBean.DataBean> dataBean = new ArrayList<>();
    RepairListBean.DataBean listbean;
    private TextView name;
    private TextView tv_times;
    private ImageView title_back;
    private TextView title;
    private TextView tv_text_back;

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
        // Pull-down and pull-up are both enabled and both reload the full list.
        lv_repair.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        // A missing extra leaves data null, and the next line then stops initData.
        data = (PerformanceBean.DataBean) getIntent().getSerializableExtra("POSTION");
        title.setText(data.getCar_number());
        name.setText(data.getNickname());
        tv_times.setText(data.getCreateDate());
        request();
    }

    private void request() {
        // Sends "cid" from the order and the saved "USERID", which is empty if not saved. Page 0
        // with size 1000 returns the whole list at once.
        Request<String> request = NoHttp.createStringRequest(Contants.MAIN_LINE_REPAIR_LIST, RequestMethod.POST);
        request.add("cid", data.getCarorderid());
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("pageSize", "1000");
        request.add("pageNumber", "0");
        // Request code 32 is returned as "what" but is not checked here.
        NoHttpData.getRequestInstance().add(this, 32, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "tid为：" + data.getCarorderid());
                Log.i("", "修理单数据:" + response.get());
                // bean keeps the full parsed response because a tapped row passes it on as
                // "power".
                bean = JSONObject.parseObject((String) response.get(), RepairListBean.class);
                dataBean = bean.getData();
                // Any status other than "1" leaves the old adapter in place and shows no message.
                if (bean.getStatus().equals("1")) {
                    RepairListAdapter adapter = new RepairListAdapter(PerformanceRepairListActivity.this, dataBean);
                    lv_repair.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // The refresh indicator is stopped on success and on failure alike.
                lv_repair.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                lv_repair.onRefreshComplete();
                Toast.makeText(PerformanceRepairListActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PerformanceRepairListActivity.this, RepairDetailActivity.class);
                // Row positions count the pull-to-refresh header as 0, hence the minus one.
                intent.putExtra("ids", dataBean.get(position - 1));
                // The detail screen receives the whole latest response, not only the chosen entry.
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
