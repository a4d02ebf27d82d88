/*
 * Lists repair entries requested from REN_WU_LIST with status "2" in a pull-to-refresh view, and
 * opens RenWuListDetailActivity for a tapped entry. Replies are parsed as FirstBean and shown by
 * ThirdAdapter. Resume and pull-down set mPage to 0, a pull-up adds PAGESIZE, and request posts
 * the value as pageNumber. The reply either replaces the shared repairList when mPage is 0 or
 * appends the new page to it.
 */
package com.dalvidor.du.carobject.fragment.main;

import android.content.Intent;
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
import com.dalvidor.du.carobject.adapter.ThirdAdapter;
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

public class ThirdFragment extends Fragment {
    /**
     * Rows per request and the step mPage advances by, giving pageNumber 0, 5, 10 and so on.
     */
    private static final int PAGESIZE = 5;//页面容量
    /**
     * Value sent as pageNumber and read again in the reply to pick between replace and append.
     */
    private int mPage = 0;//开始页面
    View view;
    private PullToRefreshListView lv_third;
    /**
     * Assigned once in initData and afterwards only cleared or extended, so the adapter always
     * holds this same list.
     */
    List<FirstBean.DataBean.RepairListBean> repairList;
    /**
     * Public, so other code can reach the adapter; the rows it shows come from repairList.
     */
    public ThirdAdapter adapter;
    /**
     * Sent unchanged as the status form field of each request.
     */
    private static final String status = "2";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_third, null);
        // Order matters: initData and initListener both need lv_third, which only initView sets.
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView() {
        lv_third = (PullToRefreshListView) view.findViewById(R.id.lv_third);
        // BOTH enables pulling from both ends; a pull down and a pull up each arrive at a separate
        // OnRefreshListener2 method.
        lv_third.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        repairList = new ArrayList<>();
        adapter = new ThirdAdapter(getActivity(),repairList);
        lv_third.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume (the first display too) loads the first page; its reply replaces the rows.
        mPage = 0;
        request();
    }

    private void initListener() {
        lv_third.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent in = new Intent(getActivity(), RenWuListDetailActivity.class);
                // Click positions count one row ahead of the data, so the entry is at position - 1.
                in.putExtra("ids", repairList.get(position - 1).getTaskid());
                in.putExtra("stutas", repairList.get(position - 1).getStatus());
                startActivity(in);
            }
        });
        lv_third.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                mPage = 0;
                // Empties the rows before the reply, leaving a blank list until page 0 comes back.
                repairList.clear();
                adapter.notifyDataSetChanged();
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                mPage = mPage+PAGESIZE;
                // From 0, two pull-ups in a row send pageNumber "5" and then "10".
                request();
            }
        });
        // Removes the row dividers of the inner ListView.
        lv_third.getRefreshableView().setDividerHeight(0);
    }

    /**
     * 方法描述：联网请求
     */
    private void request() {
        Request request = NoHttp.createStringRequest(Contants.REN_WU_LIST, RequestMethod.POST);
        request.add("pageSize", "" + PAGESIZE);
        request.add("pageNumber",  mPage + "");
        // User id read under USERID from the preferences SpUtil returns, with a fallback when none
        // is saved.
        request.add("userId",  SpUtil.getSp(getActivity()).getString("USERID", ""));
        request.add("status",  status);
        NoHttpData.getRequestInstance().add(getContext(), 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "第三个页面数据：" + response.get());
                String json = (String) response.get();
                // Maps the reply onto FirstBean, whose data is a list of groups, each holding a
                // repair list.
                FirstBean bean = JSONObject.parseObject(json, FirstBean.class);
                List<FirstBean.DataBean> dataBean = bean.getData();
                // Rows change only when status is "1"; other replies keep them, but redraw and
                // refresh completion still happen below.
                if (bean.getStatus().equals("1")) {
                    // mPage is read at reply time, so a first-page reply replaces the rows and
                    // later pages are added after them.
                    if (mPage == 0) repairList.clear();
                    // Copies each group's repair entries into the one list, in reply order.
                    for (int i = 0; i < dataBean.size(); i++) {
                        List<FirstBean.DataBean.RepairListBean> repairBean = dataBean.get(i).getRepairList();
                        repairList.addAll(repairBean);
                        LogUtils.i("repairListBean:" + repairBean + ">>>>>>>>>" + repairList);
                    }
                }
                // Redraws the list after it was changed in place.
                adapter.notifyDataSetChanged();
                lv_third.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                // Ends the pull indicator on failure too, before the error toast appears.
                lv_third.onRefreshComplete();
                Toast.makeText(getActivity(), "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

}
