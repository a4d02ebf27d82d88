/*
 * Shows a pull-to-refresh list of repair entries, loaded page by page from REN_WU_LIST, and opens
 * RenWuListDetailActivity for a tapped entry. onCreateView builds the list and wires the
 * listeners. onResume and the two pull gestures set mPage and call request, whose reply callback
 * fills the shared repairList that FirstAdapter draws. A reply for mPage 0 replaces the rows,
 * while any later page is appended. Both the success and failure paths end the pull indicator.
 */
package com.dalvidor.du.carobject.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.RenWuListDetailActivity;
import com.dalvidor.du.carobject.adapter.FirstAdapter;
import com.dalvidor.du.carobject.bean.FirstBean;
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

public class FirstFragment extends Fragment {
    /**
     * Rows asked for per request, and also the step mPage moves by on each pull-up, so pageNumber
     * runs 0, 5, 10 and so on.
     */
    private static final int PAGESIZE = 5;//页面容量
    /**
     * Value sent as pageNumber. It is reset to 0 on resume and pull-down, raised by PAGESIZE on
     * pull-up, and read again in the reply callback to decide whether to clear.
     */
    private int mPage = 0;//开始页面
    View view;
    private PullToRefreshListView lv_first;
    /**
     * Created once in initData and afterwards only cleared or appended to, never reassigned, so
     * the list object handed to the adapter is the one that changes.
     */
    List<FirstBean.DataBean.RepairListBean> repairList;//保存的数据
    FirstAdapter adapter;//适配器
    /**
     * Sent unchanged as the status form field of every request.
     */
    private static final String status = "";//状态为空

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, null);
        // initView must run first, because initData and initListener both use lv_first, which
        // initView looks up.
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView() {
        lv_first = (PullToRefreshListView) view.findViewById(R.id.lv_first);
        // BOTH allows a pull down at the top and a pull up at the bottom; the single refresh
        // listener tells them apart through getCurrentMode.
        lv_first.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        repairList = new ArrayList<>();
        adapter = new FirstAdapter(getActivity(), repairList);
        lv_first.setAdapter(adapter);
    }

    private void initListener() {
        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent in = new Intent(getActivity(),RenWuListDetailActivity.class);
                // Click positions count one row ahead of the data, so the entry is at position - 1;
                // a position of 0 would give -1.
                in.putExtra("ids", repairList.get(position - 1).getTaskid());
                in.putExtra("stutas", repairList.get(position - 1).getStatus());
                startActivity(in);
            }
        });
        lv_first.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the loading header with the current abbreviated date and time for either
                // pull direction, since it runs before the mode check.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (lv_first.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mPage = 0;
                    // Rows are dropped at once, before the reply, so the list stays empty while
                    // the first page loads.
                    repairList.clear();
                    adapter.notifyDataSetChanged();
                    request();
                } else if (lv_first.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // 上拉加载更多
                    mPage = mPage + PAGESIZE;
                    // mPage has just grown by 5, so after one earlier pull-up this sends
                    // pageNumber "10".
                    request();
                }
            }
        });
        // Removes the gaps between the rows of the inner ListView.
        lv_first.getRefreshableView().setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the first page on every resume (the first display too); its reply replaces the rows.
        mPage = 0;
        request();
    }

    /**
     * 方法描述：联网请求
     */
    private void request() {
        Request request = NoHttp.createStringRequest(Contants.REN_WU_LIST, RequestMethod.POST);
        request.add("pageSize", "" + PAGESIZE);
        // String form of mPage when the call is made, e.g. "5" after the first pull-up.
        request.add("pageNumber",  mPage + "");
        // User id read under USERID from the preferences SpUtil returns, with a fallback when none
        // is stored.
        request.add("userId",  SpUtil.getSp(getActivity()).getString("USERID", ""));
        request.add("status",  status);
        NoHttpData.getRequestInstance().add(getContext(), 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "第一个页面数据" + response.get());
                String json=(String)response.get();
                // fastjson maps the reply text onto FirstBean, whose data is a list of groups,
                // each carrying its own repair list.
                FirstBean bean = JSONObject.parseObject(json, FirstBean.class);
                // Only a reply with status "1" changes the rows; any other reply leaves them as
                // they were but still ends the refresh below.
                if (bean.getStatus().equals("1")) {
                    // mPage is read when the reply arrives, not when the request was sent: a
                    // first-page reply replaces the rows and a later page is appended after them.
                    if (mPage == 0) repairList.clear();
                    List<FirstBean.DataBean> dataBean = bean.getData();
                    // Flattens each group's repair list into the one list, in reply order.
                    for (int i = 0; i < dataBean.size(); i++) {
                        List<FirstBean.DataBean.RepairListBean> repairBean = dataBean.get(i).getRepairList();
                        repairList.addAll(repairBean);
                        LogUtils.i("repairListBean:" + repairBean + ">>>>>>>>>" + repairList);
                    }
                }
                // Redraws after the in-place change, and also after a parsed reply that changed
                // nothing.
                adapter.notifyDataSetChanged();
                lv_first.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                // Ends the pull indicator on failure too, so the list does not stay in its loading
                // state.
                lv_first.onRefreshComplete();
                Toast.makeText(getActivity(), "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
}
