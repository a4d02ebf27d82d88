/*
 * Lists the current user's car orders in pages of ten. initData attaches the adapter to the shared
 * dataBean list and fetches the first page. Pulling down resets the row offset to 0 and reloads;
 * pulling up advances it by PAGESIZE and appends. Each reply clears the list only when the offset
 * is 0, then adds the returned rows and notifies the adapter, so the adapter keeps drawing from
 * the list object it was given. Tapping a row passes that order to CarXiangQingActivity.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.MainLineListAdapter;
import com.dalvidor.du.carobject.bean.MainLineListBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车单: 当前用户的车单列表 (MAIN_LINE_LIST), 下拉刷新, 上拉加载下一页;
 * 点一行打开 CarXiangQingActivity, 车单放在 "POSTION".
 */
public class MainLineActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGESIZE = 10;
    private ImageView title_back;
    private TextView title;
    private TextView tv_text_back;
    private RelativeLayout back;
    private PullToRefreshListView lv_main_line;
    private MainLineListAdapter adapter;
    /**
     * Shared with the adapter: it is only cleared and appended to, so the adapter sees each change
     * after notifyDataSetChanged.
     */
    List<MainLineListBean.DataBean> dataBean = new ArrayList<>();
    /**
     * pageNumber 是行偏移: 0, 10, 20...
     */
    private int mPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_line;
    }

    @Override
    public void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("我的车单");
        back = (RelativeLayout) findViewById(R.id.back);
        lv_main_line = (PullToRefreshListView) findViewById(R.id.lv_main_line);
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        lv_main_line.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        adapter = new MainLineListAdapter(this, dataBean);
        lv_main_line.setAdapter(adapter);
        request();
    }

    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.MAIN_LINE_LIST, RequestMethod.POST);
        // The user id comes from the "USERID" preference, or an empty string if none is stored.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // With PAGESIZE 10, the third page is requested as pageNumber 20 with pageSize 10.
        request.add("pageNumber", mPage + "");
        request.add("pageSize", PAGESIZE + "");
        NoHttpData.getRequestInstance().add(this, 31, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.i("车单列表：" + response.get());
                MainLineListBean bean = JSONObject.parseObject(response.get(), MainLineListBean.class);
                if (bean.getStatus().equals("1")) {
                    // 第一页替换, 之后的页追加
                    if (mPage == 0) {
                        dataBean.clear();
                    }
                    // An empty page adds nothing, so loading past the end leaves the list as it
                    // was.
                    dataBean.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
                // onRefreshComplete runs on success, on a server error and on failure alike, so
                // the pull indicator is hidden after each reply.
                lv_main_line.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast("请求数据失败，请稍后再试");
                lv_main_line.onRefreshComplete();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        lv_main_line.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is reset before the request so that the reply clears the old rows
                // instead of appending to them.
                mPage = 0;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage += PAGESIZE;
                request();
            }
        });
        lv_main_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row p of the list view is dataBean entry p - 1; tapping the first order gives
                // position 1 and index 0.
                Intent intent = new Intent(MainLineActivity.this, CarXiangQingActivity.class);
                // 下拉刷新的头占了第 0 行
                intent.putExtra("POSTION", dataBean.get(position - 1));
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
