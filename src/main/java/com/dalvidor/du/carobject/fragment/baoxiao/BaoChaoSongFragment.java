/*
 * Shows a paged, pull-to-refresh list of the user's copied (抄送) expense records, filtered by a
 * status and a type picked from drop-down pop-ups. onCreateView finds the views, attaches
 * listeners and sends the first request. request() posts the user id, filters and paging offset
 * from the fields stateId, typeId and mPage, and its callback fills the data list that the adapter
 * and item clicks both read. Pull-down resets mPage to 0, pull-up advances it by PAGESIZE, and
 * picking a filter clears the list and asks again from offset 0. Tapping a row opens the detail
 * screen with that row's expense id.
 */
package com.dalvidor.du.carobject.fragment.baoxiao;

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
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoChaoSongDetailActivity;
import com.dalvidor.du.carobject.adapter.AbstractSpinerAdapter;
import com.dalvidor.du.carobject.adapter.BiaoXiaoChaoSongAdapter;
import com.dalvidor.du.carobject.bean.BaoXIaoChaoSongBean;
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

public class BaoChaoSongFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_back;
    private TextView title;
    private ImageView back;
    private RelativeLayout rl_back;
    private PullToRefreshListView lv_shen_qing;
    private TextView tv_text_soft;
    private TextView tv_text_state;
    private List<String> stateNames;
    private List<String> typeName;
    /**
     * Status filter sent as "status": empty means no filter, otherwise the code chosen in the
     * state pop-up.
     */
    private String stateId = "";
    /**
     * Type filter sent as "type": empty means no filter, otherwise the code chosen in the type
     * pop-up.
     */
    private String typeId = "";
    /**
     * Rows per request, sent as pageSize, and also the step mPage moves by, so mPage counts rows
     * rather than pages.
     */
    private static final int PAGESIZE = 10;
    /**
     * Row offset sent as pageNumber: 0 for the first request, then 10, 20 and so on after each
     * pull-up.
     */
    int mPage = 0;
    /**
     * Rows on screen; only the success callback adds to it, and the filter picks clear it.
     */
    List<BaoXIaoChaoSongBean.DataBean> data = new ArrayList<>();
    /**
     * Stays null until the first successful response, so every notify call outside that branch
     * checks it first.
     */
    BiaoXiaoChaoSongAdapter adapter;
    private ImageView iv_add;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied against
        // the container.
        view = View.inflate(getActivity(), R.layout.fragment_shen_qing, null);
        // initView must run first, because initListener attaches to the views it finds and the
        // request's callbacks call onRefreshComplete on lv_shen_qing.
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
        title.setText("我的抄送");
        back.setVisibility(View.VISIBLE);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) view.findViewById(R.id.back);
        lv_shen_qing = (PullToRefreshListView) view.findViewById(R.id.lv_shen_qing);
        // BOTH enables pull-down and pull-up, which drive the two refresh callbacks set in
        // initListener.
        lv_shen_qing.setMode(PullToRefreshBase.Mode.BOTH);
        tv_text_soft = (TextView) view.findViewById(R.id.tv_text_soft);
        tv_text_state = (TextView) view.findViewById(R.id.tv_text_state);
        // The pop-up shows the labels in this order; onClick maps a pick to its code by comparing
        // the label text, not by index, so editing a label here means editing the matching branch
        // there.
        stateNames = new ArrayList<>();
        stateNames.add("全部状态");
        stateNames.add("审批中");
        stateNames.add("已同意");
        stateNames.add("已拒绝");
        stateNames.add("已归档");
        tv_text_state.setText("全部状态");
        typeName = new ArrayList<>();
        typeName.add("全部类型");
        typeName.add("餐饮");
        typeName.add("住宿");
        typeName.add("材料");
        typeName.add("交通");
        typeName.add("其他");
        tv_text_soft.setText("全部类型");
    }

    /**
     * The first load goes out with empty filters and offset 0, so the list starts unfiltered.
     */
    private void initData() {
        request();
    }

    private void request() {
        Request request = NoHttp.createStringRequest(Contants.CHAOSONG_TOME, RequestMethod.POST);
        // Reads the user id saved under "USERID"; if none is stored, an empty id is sent.
        request.add("userid", SpUtil.getSp(getContext()).getString("USERID", ""));
        request.add("status", stateId);
        request.add("type", typeId);
        request.add("pageSize",PAGESIZE+"");
        request.add("pageNumber",(mPage)+"");
        NoHttpData.getRequestInstance().add(getActivity(), 32, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("报销抄送数据："+response.get());
                LogUtils.i("抄送参数："+stateId+">>>"+typeId+">>>"+PAGESIZE+">>>"+mPage);
                // The body is parsed as a string into the bean; only a status of "1" counts as
                // success, and any other status shows the server's message.
                BaoXIaoChaoSongBean bean = JSONObject.parseObject((String) response.get(), BaoXIaoChaoSongBean.class);
                if (bean.getStatus().equals("1")){
                    // A pull-up's rows are added to data, any other request's rows replace it, and
                    // a new adapter is bound to it. Item clicks index into data, so it must stay the
                    // same list the adapter shows.
                    if (mPage == 0) {
                        data.clear();
                    }
                    data.addAll(bean.getData());
                    adapter = new BiaoXiaoChaoSongAdapter(MyApplication.mContext, data);
                    lv_shen_qing.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // Even on a failed status the current rows stay, and the adapter is refreshed
                    // only if one was bound earlier.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(bean.getMsg());
                }
                // Runs on both branches, so the pull indicator stops whether or not rows came
                // back.
                lv_shen_qing.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败");
                // A failed pull-up did not add its rows, so the next pull-up asks for them again.
                if (mPage > 0) {
                    // Example: a pull-up moved mPage from 10 to 20; on failure it goes back to 10,
                    // so the next pull-up asks for 20 again. An offset of 0 is left unchanged.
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
                // Resetting to 0 makes the success callback clear data before adding, so a
                // pull-down replaces the list instead of appending.
                mPage = 0;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up moves the offset one page on: 0 → 10 → 20, and the rows returned
                // are appended.
                mPage = mPage + PAGESIZE;
                request();
            }
        });
        lv_shen_qing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BaoXiaoChaoSongDetailActivity.class);
                // position 0 is the pull-to-refresh header
                intent.putExtra("expenseid",data.get(position-1).getExpenseid());
                startActivity(intent);
            }
        });
    }

    /**
     * Handles the three views registered in initListener: the status label, the type label and the
     * back row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_text_state:
                // A new pop-up is built on each tap, with its width matched to the label so it
                // drops down directly under it.
                SpinerPopWindow spinerpopwindow = new SpinerPopWindow(getActivity());
                spinerpopwindow.refreshData(stateNames, 0);
                spinerpopwindow.setWidth(tv_text_state.getWidth());
                spinerpopwindow.showAsDropDown(tv_text_state);
                spinerpopwindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Each branch sets the status code, resets the offset, empties the list
                        // and requests again; the type filter already in typeId is sent unchanged.
                        tv_text_state.setText(stateNames.get(pos));
                        if (stateNames.get(pos).equals("全部状态")) {
                            stateId = "";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (stateNames.get(pos).equals("审批中")) {
                            stateId = "1";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (stateNames.get(pos).equals("已同意")) {
                            stateId = "2";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (stateNames.get(pos).equals("已拒绝")) {
                            stateId = "3";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (stateNames.get(pos).equals("已归档")) {
                            stateId = "5";
                            mPage = 0;
                            data.clear();
                            request();
                        }
                        // Refreshes the bound adapter right after the clear, before the new
                        // response arrives, so the old rows do not stay on screen while the
                        // request is pending.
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
                        // Works like the status pop-up: the chosen type code goes into typeId, the
                        // offset and list are reset, and the current stateId is sent along with
                        // it.
                        tv_text_soft.setText(typeName.get(pos));
                        if (typeName.get(pos).equals("全部类型")) {
                            typeId = "";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("餐饮")) {
                            typeId = "1";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("住宿")) {
                            typeId = "2";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("材料")) {
                            typeId = "3";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("交通")) {
                            typeId = "4";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("其他")) {
                            typeId = "5";
                            mPage = 0;
                            data.clear();
                            request();
                        }
                        // The adapter can still be null here if no request has succeeded yet,
                        // hence the check.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            // The back row hands the press to the host activity, which decides what happens, such
            // as leaving this screen.
            case R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }
}
