/*
 * Lists records fetched from the FIND_COPY endpoint for the stored user id in a pull-to-refresh
 * list, ten rows per request, filtered by a type dropdown and a state dropdown. request() builds a
 * POST from the shared fields stateId, typeId and mPage, and its callback replaces or extends data
 * and rebinds the list. Pull-down resets mPage to 0 and pull-up advances it by PAGESIZE before
 * calling request(). Picking a filter resets mPage, empties data and requests again. Tapping a row
 * opens ChaoSongDetailActivity with that row's leaveid.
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
import com.dalvidor.du.carobject.activity.ChaoSongDetailActivity;
import com.dalvidor.du.carobject.adapter.AbstractSpinerAdapter;
import com.dalvidor.du.carobject.adapter.ChaoSongAdapter;
import com.dalvidor.du.carobject.bean.ChaoSongBean;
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

public class ChaoSongFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView back;//后退
    private TextView title;//抬头
    private ImageView iv_add;
    private RelativeLayout rl_back;
    private PullToRefreshListView lv_shen_qing;
    private TextView tv_text_soft;
    private TextView tv_text_state;
    private static final int PAGESIZE = 10;// 每页请求返多少条数据
    private TextView tv_back;
    private List<String> stateNames;
    /**
     * State filter sent with every request; onClick sets it to "" for the all-states entry and to
     * "1", "2", "3" or "5" for the others.
     */
    private String stateId = "";
    /**
     * Type filter sent with every request; onClick sets "" for all types and "0" or "1" for the
     * two leave types.
     */
    private String typeId = "";
    private List<String> typeName;
    ChaoSongAdapter adapter;
    /**
     * Moves in steps of PAGESIZE, so successive pull-ups send pageNumber 0, 10, 20; the success
     * handler treats 0 as a fresh load that replaces the rows.
     */
    int mPage = 0;
    /**
     * Rows shown by the list; each adapter is built over this same list and onItemClick indexes
     * into it, so it must keep the order the list displays.
     */
    List<ChaoSongBean.DataBean> data = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_shen_qing,null);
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
        iv_add.setVisibility(View.VISIBLE);//显示添加按钮
        rl_back = (RelativeLayout) view.findViewById(R.id.back);
        lv_shen_qing = (PullToRefreshListView) view.findViewById(R.id.lv_shen_qing);
        // BOTH turns on pull-down and pull-up, which drive the two callbacks of the
        // OnRefreshListener2 set in initListener.
        lv_shen_qing.setMode(PullToRefreshBase.Mode.BOTH);
        tv_text_soft = (TextView) view.findViewById(R.id.tv_text_soft);
        tv_text_state = (TextView) view.findViewById(R.id.tv_text_state);
        // onClick matches these labels by their text to pick the filter id, so renaming one needs
        // the matching branch changed too.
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

    private void initData() {
        request();
    }

    // http请求
    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.FIND_COPY, RequestMethod.POST);
        // The user id comes from shared preferences under "USERID"; when it is missing, an empty
        // value is sent.
        request.add("userid", SpUtil.getSp(getContext()).getString("USERID", ""));
        request.add("status", stateId);
        request.add("type",typeId);
        // Both numbers go as strings; pageNumber carries the row offset held in mPage.
        request.add("pageSize", PAGESIZE+"");
        request.add("pageNumber",mPage+"");
        // The request is queued under what code 32 and answered through the listener below.
        NoHttpData.getRequestInstance().add(getActivity(), 32, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("抄送数据：" + response.get());
                LogUtils.i("抄送参数：" + stateId + ">>>" + typeId + ">>>" + PAGESIZE + ">>>" + mPage);
                ChaoSongBean bean = JSONObject.parseObject((String) response.get(), ChaoSongBean.class);
                // On status "1" a pull-up's rows are added to those shown, and any other request's
                // rows replace them. Any other status keeps the current rows and shows the server
                // message.
                if (bean.getStatus().equals("1")) {
                    if (mPage == 0) {
                        data.clear();
                    }
                    data.addAll(bean.getData());
                    // A fresh adapter over the same data list is set on every successful response.
                    adapter = new ChaoSongAdapter(MyApplication.mContext, data);
                    lv_shen_qing.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(bean.getMsg());
                }
                // Both callbacks end the refresh, so the pull header leaves its loading state
                // whatever the outcome.
                lv_shen_qing.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败");
                // A failed pull-up did not add its rows, so the next pull-up asks for them again.
                if (mPage > 0) {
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
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新做的操作
                mPage = 0;
                // Offset 0 makes the success handler clear the rows before adding, so a pull-down
                // reloads from the start under the current filters.
                request();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多做的操作
                mPage += PAGESIZE;
                // After three pull-ups the offset is 30, asking for the fourth block of ten rows.
                request();
            }
        });
        lv_shen_qing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_detail = new Intent(getActivity(), ChaoSongDetailActivity.class);
                // Position is taken one lower to index data, counting the header row the
                // pull-to-refresh list places above the rows, so position 1 maps to index 0.
                intent_detail.putExtra("leaveid", data.get(position - 1).getLeaveid());
                startActivity(intent_detail);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_text_soft:
                SpinerPopWindow spinerpopwindow = new
                        SpinerPopWindow(getActivity());
                spinerpopwindow.refreshData(typeName, 0);
                // The dropdown opens under the label with the label's width.
                spinerpopwindow.setWidth(tv_text_soft.getWidth());
                spinerpopwindow.showAsDropDown(tv_text_soft);
                spinerpopwindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Shows the pick, then maps it to a type id, resets the offset and empties
                        // data before requesting, so the reply fills an empty list rather than
                        // extending it.
                        tv_text_soft.setText(typeName.get(pos));
                        if (typeName.get(pos).equals("全部类型")) {
                            typeId = "";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("病假")) {
                            typeId = "0";
                            mPage = 0;
                            data.clear();
                            request();
                        } else if (typeName.get(pos).equals("事假")) {
                            typeId = "1";
                            mPage = 0;
                            data.clear();
                            request();
                        }
                        // Notifying right after the clear empties the visible list until the new
                        // rows arrive.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case R.id.tv_text_state:
                SpinerPopWindow spinerpopwindow2 = new
                        SpinerPopWindow(getActivity());
                spinerpopwindow2.refreshData(stateNames, 0);
                spinerpopwindow2.setWidth(tv_text_state.getWidth());
                spinerpopwindow2.showAsDropDown(tv_text_state);
                spinerpopwindow2.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Same flow as the type dropdown: the picked label maps to its state id,
                        // the offset resets, data is emptied and a new request goes out.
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
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case R.id.back:
                // The back row hands control to the activity's back handling.
                getActivity().onBackPressed();
                break;
        }
    }
}
