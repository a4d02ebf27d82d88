package com.dalvidor.du.carobject.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.NoticeDetailActivity;
import com.dalvidor.du.carobject.adapter.AllNotictAdapter;
import com.dalvidor.du.carobject.bean.AllNoticeBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.config.MyApplication;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows all notices a page at a time in a pull-to-refresh list; tapping a row opens that notice's
 * detail screen.
 */
public class AllNoticeFragment extends Fragment {
    private PullToRefreshListView lv_all_notice;
    View view;
    List<AllNoticeBean.DataBean> data = new ArrayList<>();
    private static final int PAGESIZE = 10;    //每页显示数量
    /**
     * Sent as pageNumber. Pull-up adds PAGESIZE each time, so it counts rows already skipped: 0,
     * 10, 20 and so on.
     */
    private int mPage = 0;    //当前页

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_notice, null);
        // initView must run before requestNotice, because the response callback writes to
        // lv_all_notice.
        initView();
        requestNotice();
        initListener();
        return view;
    }

    private void initListener() {
        lv_all_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                // The pull-to-refresh header takes list position 0, so rows start at 1 and need
                // the minus one to index data. The key "niticeId" must match what
                // NoticeDetailActivity reads.
                intent.putExtra("niticeId", data.get(position - 1).getNoticeid());
                startActivity(intent);
            }
        });

        lv_all_notice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page.
                mPage = 0;
                requestNotice();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, a second pull-up sends pageNumber 20 with pageSize 10.
                mPage += PAGESIZE;
                requestNotice();
            }
        });
    }

    private void initView() {
        lv_all_notice = ((PullToRefreshListView) view.findViewById(R.id.lv_all_notice));
        // BOTH turns on pull-down refresh and pull-up loading together.
        lv_all_notice.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void requestNotice() {    //全部公告信息
        Request request = NoHttp.createStringRequest(Contants.WATCH_NOTICE, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(MyApplication.mContext).getString("USERID", ""));
        request.add("state", "0");
        request.add("pageNumber", "" + mPage);
        request.add("pageSize", "" + PAGESIZE);
        NoHttpData.getRequestInstance().add(getActivity(), 98, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {

                LogUtils.i("全部公告信息：" + response.get());
                AllNoticeBean bean = JSONObject.parseObject((String) response.get(), AllNoticeBean.class);
                if (bean.getStatus().equals("1")) {
                    // Offset 0 replaces data and a pull-up appends the rows of its page; a fresh
                    // adapter is bound each time.
                    if (mPage == 0) data.clear();
                    data.addAll(bean.getData());
                    AllNotictAdapter adapter = new AllNotictAdapter(getContext(), data);
                    lv_all_notice.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
                // Both here and in onFailed, onRefreshComplete ends the refresh spinner whatever
                // the server returns.
                lv_all_notice.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                lv_all_notice.onRefreshComplete();
            }
        }, false, false);
    }
}
