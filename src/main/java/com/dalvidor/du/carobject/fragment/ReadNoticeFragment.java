/*
 * Lists the current user's notices requested with state "2", paged through a pull-to-refresh list.
 * It works the same way as the state "1" list: a shared offset, mPage, and an accumulated data
 * list are driven by pull-down (reset and replace) and pull-up (advance and append). If the server
 * reports no success, this list shows the server's own message. Tapping a row starts the detail
 * screen with the notice id.
 */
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

public class ReadNoticeFragment extends Fragment {


    private static final int PAGESIZE = 10;
    View view;
    private PullToRefreshListView lv_all_notice;
    /**
     * Notices collected so far across pages; row taps look up entries here.
     */
    List<AllNoticeBean.DataBean> data = new ArrayList<>();
    /**
     * Offset sent as pageNumber, moving 0, 10, 20 as the user pulls up.
     */
    private int mPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_notice, null);
        initView();
        requestNotice();
        initListener();
        return view;
    }

    private void initListener() {

        lv_all_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                // Positions count the list's header row, so position 1 is the first notice,
                // data.get(0).
                intent.putExtra("niticeId",data.get(position-1).getNoticeid());
                startActivity(intent);
            }
        });

        lv_all_notice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Back to 0 so the next response replaces the list instead of appending to it.
                mPage = 0;
                requestNotice();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Advances by one page of ten. For example, after two pull-ups mPage is 20 and the
                // response is appended to the existing items.
                mPage += PAGESIZE;
                requestNotice();
            }
        });

    }

    private void initView() {

        lv_all_notice = (PullToRefreshListView) view.findViewById(R.id.lv_all_notice);
        // Mode BOTH turns on both refresh gestures handled above.
        lv_all_notice.setMode(PullToRefreshBase.Mode.BOTH);
    }


    /**
     * 请求公告列表
     */
    private void requestNotice() {
        Request<String> request = NoHttp.createStringRequest(Contants.WATCH_NOTICE, RequestMethod.POST);
        // An empty string is sent if no user id has been stored.
        request.add("userid", SpUtil.getSp(MyApplication.mContext).getString("USERID",""));
        // State "2" selects this list's notices; the other list sends "1".
        request.add("state","2");
        request.add("pageNumber","" + mPage);
        request.add("pageSize","" + PAGESIZE);
        NoHttpData.getRequestInstance().add(getActivity(), 18, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("未读公告信息："+response.get());
                AllNoticeBean bean = JSONObject.parseObject((String) response.get(),AllNoticeBean.class);
                if(bean.getStatus().equals("1")){
                    // Only the first block (mPage 0) clears data; later blocks extend it.
                    if (mPage == 0) data.clear();
                    data.addAll(bean.getData());
                    // Each success builds a new adapter over the whole data list and sets it on
                    // the view.
                    AllNotictAdapter adapter = new AllNotictAdapter(getContext(),data);
                    lv_all_notice.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    // Shows the message text returned by the server rather than a fixed string.
                    ToastUtil.showToast(bean.getMsg());
                }
                // Ends the refresh animation whether or not the status was "1".
                lv_all_notice.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败，请检查网络或稍后再试");
                // Ends the refresh animation on failure too; data and mPage are left as they were.
                lv_all_notice.onRefreshComplete();
            }
        }, false, false);
    }
}
