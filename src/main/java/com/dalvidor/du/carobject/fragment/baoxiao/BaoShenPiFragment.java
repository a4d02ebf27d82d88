/*
 * Shows the expense claims that the user stored under USERID has to approve, in a pull-to-refresh
 * list filtered by claim type and approval state and loaded in steps of PAGESIZE. Every load goes
 * through request(), which posts the user id, the two filter codes and the offset in mPage. Its
 * response either replaces the shared data list (mPage 0) or appends to it. Pull-down, onResume
 * and each filter pick reset mPage to 0 before requesting; pull-up advances it, and a failed call
 * winds it back. Tapping a row opens the detail screen for that claim.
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
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoShenPiDetailActivity;
import com.dalvidor.du.carobject.adapter.AbstractSpinerAdapter;
import com.dalvidor.du.carobject.adapter.BaoXiaoShenPiAdapter;
import com.dalvidor.du.carobject.bean.BaoXiaoShenPiBean;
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

/**
 * 报销申请审核
 */
public class BaoShenPiFragment extends Fragment implements View.OnClickListener {
    /**
     * Both pull directions are on; item clicks on this list are mapped back to data with a one-row
     * offset.
     */
    private PullToRefreshListView lv_shen_qing;
    private View view;
    private TextView title, tv_back, tv_text_soft, tv_text_state;
    private ImageView back, iv_add;
    private RelativeLayout rl_back;

    //审批状态
    private List<String> stateNames;
    /**
     * State code sent as the status parameter; the state drop-down sets it, and its initial value
     * is what the all-states option restores.
     */
    private String stateId = "";

    /**
     * Type labels shown in the drop-down; onClick compares against these exact strings to choose a
     * type code.
     */
    private List<String> typeName;
    private String typeId = "";

    private static final int PAGESIZE = 10;
    /**
     * Used as a row offset rather than a page index: it steps 0, 10, 20 by PAGESIZE and is sent
     * unchanged as pageNumber, so the third load sends pageNumber=20.
     */
    int mPage = 0;

    BaoXiaoShenPiAdapter adapter;
    /**
     * Backing list shared by every adapter built in onSucceed; filter picks clear it, pull-up
     * appends to it and item clicks index into it.
     */
    List<BaoXiaoShenPiBean.DataBean> data = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because initListener attaches to the views it finds; initData
        // then sends the first request.
        view = View.inflate(getActivity(), R.layout.fragment_shen_qing, null);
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
        // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
        // set in initListener.
        lv_shen_qing.setMode(PullToRefreshBase.Mode.BOTH);

        //报销类型和状态
        tv_text_soft = (TextView) view.findViewById(R.id.tv_text_soft);
        tv_text_state = (TextView) view.findViewById(R.id.tv_text_state);

        //状态
        stateNames = new ArrayList<>();
        // These labels are matched by text in onClick, so a label changed here must be changed
        // there too.
        stateNames.add("全部状态");
        stateNames.add("审批中");
        stateNames.add("已同意");
        stateNames.add("已拒绝");
        stateNames.add("已归档");
        tv_text_state.setText("全部状态");
        //报销类型
        typeName = new ArrayList<>();
        // Same text matching as the states: list order gives codes 1 to 5 for the five real types.
        typeName.add("全部类型");
        typeName.add("餐饮");
        typeName.add("住宿");
        typeName.add("材料");
        typeName.add("交通");
        typeName.add("其他");
        tv_text_soft.setText("全部类型");

    }

    private void initData() {
        request();
    }

    @Override
    public void onResume() {
        // It also runs after onCreateView on first display, when initData has already called
        // request.
        super.onResume();
        // This reloads on every return to the fragment, such as coming back from the detail
        // screen, from the first rows with the current filters.
        mPage = 0;
        request();
    }

    private void request() {
        // Every request carries both filters and the offset together, so type and state filters
        // combine.
        Request<String> request = NoHttp.createStringRequest(Contants.FIND_APPROVE_EXPENSE, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(getContext()).getString("USERID", ""));
        request.add("status", stateId);
        request.add("type", typeId);
        request.add("pageSize", PAGESIZE + "");
        request.add("pageNumber", mPage + "");
        // The call is asynchronous; mPage is read again when the response arrives, not when it was
        // sent.
        NoHttpData.getRequestInstance().add(getActivity(), 0X20, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("报销审批数据：" + response.get());
                LogUtils.i("审批参数：" + stateId + ">>>" + typeId + ">>>" + PAGESIZE + ">>>" + mPage);
                // A status of "1" means the response carries rows; any other value shows the
                // server's message.
                BaoXiaoShenPiBean bean = JSONObject.parseObject((String) response.get(), BaoXiaoShenPiBean.class);
                if (bean.getStatus().equals("1")) {
                    // A pull-up's rows are added to the list, any other request's rows replace it,
                    // and a new adapter is set each time.
                    if (mPage == 0) {
                        data.clear();
                    }
                    data.addAll(bean.getData());
                    // Example: after pull-ups at offsets 0 and 10 with ten rows each, data holds
                    // 20 rows and the new adapter shows all 20.
                    adapter = new BaoXiaoShenPiAdapter(MyApplication.mContext, data);
                    lv_shen_qing.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-success status the list keeps whatever data holds, which a filter
                    // pick has already emptied.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(bean.getMsg());
                }
                // This ends the pull spinner after a response; onFailed ends it too.
                lv_shen_qing.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败");
                // A failed pull-up did not add its rows, so the next pull-up asks for them again.
                if (mPage > 0) {
                    // Example: a pull-up moves mPage from 10 to 20; if it fails, mPage goes back
                    // to 10, so the next pull-up asks for 20 again.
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
                // Pull-down restarts at offset 0, so onSucceed clears data before adding.
                mPage = 0;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances by one page of rows; onSucceed then appends instead of clearing
                // because mPage is no longer 0.
                mPage += PAGESIZE;
                request();
            }
        });
        lv_shen_qing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BaoXiaoShenPiDetailActivity.class);
                // The clicked position is treated as one past the data index, so the first data
                // row is at position 1.
                intent.putExtra("expenseid",data.get(position-1).getExpenseid());
                // The row's status is saved in shared preferences under numBao before the detail
                // screen starts, alongside the extras on the intent.
                SpUtil.saveUserInfoString(MyApplication.mContext,"numBao",data.get(position-1).getStatus());
                intent.putExtra("name", data.get(position-1).getApplybaoxiaoren());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_text_soft:
                // A new drop-down is built on each tap, sized to the label's width and shown under
                // it.
                final SpinerPopWindow spinerpopwindow1 = new SpinerPopWindow(getActivity());
                spinerpopwindow1.refreshData(typeName, 0);
                spinerpopwindow1.setWidth(tv_text_soft.getWidth());
                spinerpopwindow1.showAsDropDown(tv_text_soft);
                spinerpopwindow1.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        tv_text_soft.setText(typeName.get(pos));
                        // Each pick resets the offset and clears data before requesting, so the
                        // results replace the list instead of extending it.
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
                        // Runs right after the asynchronous request is sent, so the list shows the
                        // cleared data until the response arrives.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case R.id.tv_text_state:
                final SpinerPopWindow spinerpopwindow = new SpinerPopWindow(getActivity());
                spinerpopwindow.refreshData(stateNames, 0);
                spinerpopwindow.setWidth(tv_text_state.getWidth());
                spinerpopwindow.showAsDropDown(tv_text_state);
                spinerpopwindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // State picks follow the same reset, clear and request steps as type
                        // picks.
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
                            // 已归档 maps to code 5; no label in this list produces code 4.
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
                // The back bar hands the press to the host activity's back handling.
                getActivity().onBackPressed();
                break;
        }
    }
}
