/*
 * Shows a pull-to-refresh list of repair entries requested from REN_WU_LIST with status "1", and
 * opens RenWuListDetailActivity for a tapped entry. onResume and the pull gestures work out a page
 * value and pass it to request. The reply callback of request fills the shared repairList that
 * FourAdapter draws: page 0 replaces the rows, and later pages are appended. FinishRefresh can
 * close the pull indicator from the main thread after an empty background pass.
 */
package com.dalvidor.du.carobject.fragment.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.dalvidor.du.carobject.adapter.FourAdapter;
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

public class FourFragment extends Fragment {
    /**
     * Rows per request and the step added to mPage on each pull-up, giving pageNumber 0, 5, 10 and
     * so on.
     */
    private static final int PAGESIZE = 5;//页面容量
    /**
     * Last page value handed to request; request takes it as an argument rather than reading this
     * field.
     */
    private int mPage = 0;
    View view;
    private PullToRefreshListView lv_four;
    /**
     * Built once in initData and only cleared or appended to after that, so the adapter's list
     * object stays the one being changed.
     */
    List<FirstBean.DataBean.RepairListBean> repairList;
    FourAdapter adapter;
    /**
     * Sent unchanged as the status form field of every request.
     */
    private static final String status = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_four, null);
        // initView comes first because initData and initListener both use lv_four.
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView() {
        lv_four = (PullToRefreshListView) view.findViewById(R.id.lv_four);
        // BOTH enables a pull down at the top and a pull up at the bottom, each sent to its own
        // OnRefreshListener2 method.
        lv_four.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        repairList = new ArrayList<>();
        adapter = new FourAdapter(getActivity(), repairList);
        lv_four.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the first page on every resume (the first display too); its reply replaces the rows.
        mPage = 0;
        request(mPage);
    }

    private void initListener() {
        lv_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent in = new Intent(getActivity(), RenWuListDetailActivity.class);
                // Click positions count one row ahead of the data, so the entry is at position - 1.
                in.putExtra("ids", repairList.get(position - 1).getTaskid());
                in.putExtra("stutas", repairList.get(position - 1).getStatus());
                startActivity(in);
            }
        });
        lv_four.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                mPage = 0;
                // Rows are removed before the reply, so the list stays empty until page 0 arrives.
                repairList.clear();
                adapter.notifyDataSetChanged();
                request(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                mPage = mPage + PAGESIZE;
                // After one earlier pull-up, mPage is 10 here and pageNumber "10" is sent.
                request(mPage);
            }
        });
        // Hides the dividers between rows of the inner ListView.
        lv_four.getRefreshableView().setDividerHeight(0);
    }

    /**
     * The reply callback captures page, so clearing follows the page that was sent, even if mPage
     * has moved on by the time the reply arrives.
     */
    private void request(int page) {
        Request request = NoHttp.createStringRequest(Contants.REN_WU_LIST, RequestMethod.POST);
        request.add("pageSize", "" + PAGESIZE);
        request.add("pageNumber",  page + "");
        // User id stored under USERID in the preferences SpUtil returns, with a fallback when it
        // is absent.
        request.add("userId",  SpUtil.getSp(getActivity()).getString("USERID", ""));
        request.add("status",  status);
        NoHttpData.getRequestInstance().add(getContext(), 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "第四个页面数据：" + response.get());
                String json=(String)response.get();
                // Parses the reply into FirstBean, whose data is a list of groups, each with its
                // own repair list.
                FirstBean bean = JSONObject.parseObject(json, FirstBean.class);
                // Rows change only for status "1"; any other reply keeps them, yet the list is
                // still redrawn and the refresh ended.
                if (bean.getStatus().equals("1")) {
                    // Page 0 replaces the rows and any other page appends, e.g. the entries for
                    // page 5 land after those of page 0.
                    if (page == 0) repairList.clear();
                    List<FirstBean.DataBean> dataBean = bean.getData();
                    // Merges each group's repair list into the single list, keeping reply order.
                    for (int i = 0; i < dataBean.size(); i++) {
                        List<FirstBean.DataBean.RepairListBean> repairBean = dataBean.get(i).getRepairList();
                        repairList.addAll(repairBean);
                        LogUtils.i("repairListBean:"+repairBean+">>>>>>>>>"+repairList);
                    }
                }
                // Redraws the rows after the list was changed in place.
                adapter.notifyDataSetChanged();
                lv_four.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                // Closes the pull indicator on failure as well, so it does not keep spinning.
                lv_four.onRefreshComplete();
                Toast.makeText(getActivity(), "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    /**
     * Does no background work. Once executed, its onPostExecute runs on the main thread and ends
     * the pull indicator.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_four.onRefreshComplete();
        }
    }
}
