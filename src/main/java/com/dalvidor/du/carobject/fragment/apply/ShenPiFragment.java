/*
 * Shows a pull-to-refresh list of ShenPiBean rows posted back from Contants.FIND_APPROVE, narrowed
 * by a state filter and a type filter picked from drop-down windows. All loading goes through
 * request(), which sends the current stateId, typeId and mPage offset; its success callback either
 * replaces or extends the shared data list and binds a fresh ShenPiAdapter over it. Creation,
 * resume, pull-down and any filter choice set mPage to 0 before loading. Pull-up moves the offset
 * forward by PAGESIZE, and a failed load at a nonzero offset moves it back. Tapping a row opens
 * ShenPiDetailActivity for that row.
 */
package com.dalvidor.du.carobject.fragment.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.ShenPiDetailActivity;
import com.dalvidor.du.carobject.adapter.AbstractSpinerAdapter;
import com.dalvidor.du.carobject.adapter.ShenPiAdapter;
import com.dalvidor.du.carobject.bean.ShenPiBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.config.MyApplication;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.dalvidor.du.carobject.view.SpinerPopWindow;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ShenPiFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_back;
    private TextView title;
    private ImageView back;
    private ImageView iv_add;
    private RelativeLayout rl_back;
    private PullToRefreshListView lv_shen_qing;
    private TextView tv_text_soft;
    private TextView tv_text_state;
    /**
     * Drop-down labels; onClick picks the filter value by comparing the chosen label's text, not
     * its index.
     */
    private List<String> stateNames;
    private List<String> typeName;
    /**
     * Sent as the status and type form fields; both start empty, the same values the first entry
     * of each drop-down sets.
     */
    private String stateId = "";
    private String typeId = "";
    private static final int PAGESIZE = 10;
    /**
     * Row offset sent as pageNumber rather than a page index: with PAGESIZE 10 it runs 0, 10, 20
     * as pull-ups advance it.
     */
    int mPage = 0;
    ShenPiAdapter adapter;
    /**
     * Cleared and appended in place by request() and the filter handlers; item clicks index into
     * it, so its order must match the rows on screen.
     */
    List<ShenPiBean.DataBean> data = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The supplied inflater and container are unused and the layout is inflated without a
        // parent; view must be assigned here because initView looks up every child through it.
        view = View.inflate(getActivity(), R.layout.fragment_shen_qing, null);
        // Views are bound before initListener attaches to them, and listeners are in place before
        // the first load is sent.
        initView();
        initListener();
        initData();
        return view;
    }

    private void initView() {
        tv_back = (TextView) view.findViewById(R.id.tv_text_back);
        title = (TextView) view.findViewById(R.id.title_name);
        back = (ImageView) view.findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("我的审批");
        back.setVisibility(View.VISIBLE);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) view.findViewById(R.id.back);
        lv_shen_qing = (PullToRefreshListView) view.findViewById(R.id.lv_shen_qing);
        // BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh in initListener.
        lv_shen_qing.setMode(PullToRefreshBase.Mode.BOTH);
        tv_text_soft = (TextView) view.findViewById(R.id.tv_text_soft);
        tv_text_state = (TextView) view.findViewById(R.id.tv_text_state);

        // List order is the order shown in the state drop-down. Each text must match a branch in
        // onClick exactly, or choosing it changes only the label and loads nothing.
        stateNames = new ArrayList<>();
        stateNames.add("全部状态");
        stateNames.add("审批中");
        stateNames.add("已同意");
        stateNames.add("已拒绝");
        stateNames.add("已归档");
        tv_text_state.setText("全部状态");
        typeName = new ArrayList<>();
        typeName.add("全部类型");
        typeName.add("病假");
        typeName.add("事假");
        tv_text_soft.setText("全部类型");
    }
    //初始化数据
    private void initData() {
        request();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView already requested through initData, so the first display sends two
        // requests. Each later return reloads from the first rows with the current filters.
        mPage = 0;
        request();
    }

    //数据请求指令
    private void request() {
        // Form fields come from current state: USERID from shared preferences (empty if none is
        // stored), both filters, and the offset; at mPage 20 it sends pageSize 10 and pageNumber
        // 20.
        final Request<String> request = NoHttp.createStringRequest(Contants.FIND_APPROVE, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(getContext()).getString("USERID",""));
        request.add("status",stateId);
        request.add("type",typeId);
        request.add("pageSize", PAGESIZE + "");
        request.add("pageNumber",""+ mPage);
        // The request is queued with what code 32. The callbacks read stateId, typeId and mPage
        // when the response arrives, not when the request was built, so a value changed in between
        // is what they see.
        NoHttpData.getRequestInstance().add(getActivity(), 32, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("审批数据：" + response.get());
                LogUtils.i("审批参数：" + stateId+">>>"+typeId+">>>"+PAGESIZE+">>>"+ mPage);
                ShenPiBean bean = JSONObject.parseObject(((String) response.get()),ShenPiBean.class);
                // Only status "1" counts as success. A pull-up's batch is added to the rows already
                // shown; any other request's batch replaces them.
                if(bean.getStatus().equals("1")){
                    // For example, a pull-up sent at offset 10 with 10 rows on screen leaves those
                    // rows and adds the new batch after them, giving 20.
                    if (mPage == 0) {
                        data.clear();
                    }
                    data.addAll(bean.getData());
                    // A new adapter over the same data list is set on every success, so the list
                    // rebinds to the full accumulated rows.
                    adapter = new ShenPiAdapter(MyApplication.mContext,data);
                    lv_shen_qing.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    // adapter is still null if no load has succeeded yet; here the rows stay
                    // unchanged and only the server's msg is shown.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(bean.getMsg());
                }
                // Called in both branches so the pull indicator is released whatever status came
                // back.
                lv_shen_qing.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败");
                // A failed pull-up did not add its rows, so the next pull-up asks for them again.
                if (mPage > 0) {
                    // For example, a pull-up that moved mPage from 10 to 20 and then failed puts
                    // it back at 10; a failed load at offset 0 leaves it at 0.
                    mPage -= PAGESIZE;
                }
                lv_shen_qing.onRefreshComplete();
            }
        }, false, false);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);
        tv_text_soft.setOnClickListener(this);
        tv_text_state.setOnClickListener(this);
        lv_shen_qing.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 0;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset moves one page ahead before sending, e.g. 0 to 10 on the first
                // pull-up.
                mPage += PAGESIZE;
                request();
            }
        });
        lv_shen_qing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShenPiDetailActivity.class);
                // position counts the pull-to-refresh list's header row, so position 1 maps to
                // data index 0. The row's status goes to shared preferences under numKey, while
                // leaveid and name travel as intent extras.
                intent.putExtra("leaveid",data.get(position-1).getLeaveid());
                SpUtil.saveUserInfoString(MyApplication.mContext, "numKey", data.get(position-1).getStatus());
                intent.putExtra("name",data.get(position-1).getQingjiaren());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back area hands back navigation to the hosting activity.
                getActivity().onBackPressed();
                break;
            case R.id.tv_text_state:
                // A new window is built on every tap, given the label's width and shown as a
                // drop-down under it.
                SpinerPopWindow spinerpopwindow = new SpinerPopWindow(getActivity());
                spinerpopwindow.refreshData(stateNames, 0);
                spinerpopwindow.setWidth(tv_text_state.getWidth());
                spinerpopwindow.showAsDropDown(tv_text_state);
                spinerpopwindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Each branch sets the status for the chosen label, resets the offset and
                        // empties the rows before loading: the first label sends an empty status,
                        // the next three send "1", "2" and "3", and the last sends "5".
                        tv_text_state.setText(stateNames.get(pos));
                        if (stateNames.get(pos).equals("全部状态")) {
                            stateId = "";
                            mPage=0;
                            data.clear();
                            request();
                        } else if (stateNames.get(pos).equals("审批中")) {
                            stateId = "1";
                            mPage=0;
                            data.clear();
                            request();
                        } else if (stateNames.get(pos).equals("已同意")) {
                            stateId = "2";
                            mPage=0;
                            data.clear();
                            request();
                        } else if (stateNames.get(pos).equals("已拒绝")) {
                            stateId = "3";
                            mPage=0;
                            data.clear();
                            request();
                        }else if (stateNames.get(pos).equals("已归档")) {
                            stateId = "5";
                            mPage=0;
                            data.clear();
                            request();
                        }
                        // Runs after data.clear(), so the previous rows vanish while the filtered
                        // load is in flight; adapter is null if nothing has loaded yet.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case R.id.tv_text_soft:
                SpinerPopWindow spinerpopwindow1 = new SpinerPopWindow(getActivity());
                spinerpopwindow1.refreshData(typeName, 0);
                spinerpopwindow1.setWidth(tv_text_soft.getWidth());
                spinerpopwindow1.showAsDropDown(tv_text_soft);
                spinerpopwindow1.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // The first type label sends an empty type, the second "0" and the third
                        // "1"; every branch resets the offset and clears rows first, like the
                        // state filter.
                        tv_text_soft.setText(typeName.get(pos));
                        if (typeName.get(pos).equals("全部类型")) {
                            typeId = "";
                            mPage=0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("病假")) {
                            typeId = "0";
                            mPage=0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("事假")) {
                            typeId = "1";
                            mPage=0;
                            data.clear();
                            request();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }
}
