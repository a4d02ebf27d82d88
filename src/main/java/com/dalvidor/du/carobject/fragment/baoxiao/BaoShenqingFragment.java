/*
 * Shows the user's expense applications in a pull-to-refresh list that can be filtered by type and
 * state, and opens detail or new-application screens. Every load goes through request(), which
 * posts the user id, the current stateId and typeId filters and the mPage offset. On success the
 * reply replaces or extends the shared data list, which both the adapter and item clicks read.
 * Pull-down, onResume and either filter pick reset mPage to 0 so the reply replaces the list,
 * while pull-up advances mPage by PAGESIZE so the reply is appended. The two drop-downs turn the
 * picked label's position into the filter id kept in stateId or typeId.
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
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoApplyDetailActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoNewApplyActivity;
import com.dalvidor.du.carobject.adapter.AbstractSpinerAdapter;
import com.dalvidor.du.carobject.adapter.BaoXiaoShenQingAdapter;
import com.dalvidor.du.carobject.bean.BaoXiaoShenQingBean;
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
 * 用法：申请fragment
 */
public class BaoShenqingFragment extends Fragment implements View.OnClickListener {

    private View view;
    private RelativeLayout rl_back;
    /**
     * Rebuilt on every successful load over the data list; stays null until the first success.
     */
    BaoXiaoShenQingAdapter adapter;
    private PullToRefreshListView lv_shen_qing;
    /**
     * Rows currently listed, shared by the load callback, the filter handlers that clear it and
     * the item click handler that indexes it by list position.
     */
    List<BaoXiaoShenQingBean.DataBean> data = new ArrayList<>();
    /**
     * Sent as pageSize and also the step mPage moves by on each pull-up.
     */
    private static final int PAGESIZE = 10;
    private TextView tv_text_soft;
    private TextView tv_text_state;
    /**
     * Filter values sent as status and type. In the drop-downs the label at index 0 stores an
     * empty string and the label at index n stores the digit n. A new pick for one filter keeps
     * the other filter's value.
     */
    private String stateId = "";
    private String typeId = "";
    private List<String> stateNames;
    private List<String> typeName;
    private TextView tv_back;
    /**
     * Sent as pageNumber. Moves in steps of PAGESIZE, so the first pull-up sends 10 and the second
     * 20, and it returns to 0 whenever the list is to be replaced.
     */
    int mPage = 0;
    private ImageView iv_add;
    private TextView title;
    private ImageView back;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_bao_xiao_shen_qing, null);
        // initListener must run after initView, because it registers on the views that initView
        // looks up.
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
        title.setText("我的申请");
        back.setVisibility(View.VISIBLE);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setImageResource(R.mipmap.add);
        rl_back = (RelativeLayout) view.findViewById(R.id.back);
        lv_shen_qing = (PullToRefreshListView) view.findViewById(R.id.lv_shen_qing);
        // BOTH enables pull-down and pull-up, which go to the two callbacks registered in
        // initListener.
        lv_shen_qing.setMode(PullToRefreshBase.Mode.BOTH);
        tv_text_soft = (TextView) view.findViewById(R.id.tv_text_soft);
        tv_text_state = (TextView) view.findViewById(R.id.tv_text_state);
        // Order matters: the drop-down handler gives the label at index n the stateId n and index
        // 0 an empty string, so index 2 sends status "2".
        stateNames = new ArrayList<>();
        stateNames.add("全部状态");
        stateNames.add("审批中");
        stateNames.add("已同意");
        stateNames.add("已拒绝");
        stateNames.add("已撤回");
        stateNames.add("已归档");
        tv_text_state.setText("全部状态");
        // Same position-to-id rule as stateNames, applied to typeId.
        typeName = new ArrayList<>();
        typeName.add("全部类型");
        typeName.add("餐饮");
        typeName.add("住宿");
        typeName.add("材料");
        typeName.add("交通");
        typeName.add("其他");
        tv_text_soft.setText("全部类型");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 0 makes the reply replace the list, so returning from the detail or
        // new-application screen shows the first page afresh. On first display this request
        // follows the one sent from onCreateView.
        mPage = 0;
        request();
    }

    private void initData() {
        request();
    }

    /**
     * Reads mPage, stateId and typeId at send time, so callers set them before calling. The user
     * id comes from shared preferences under USERID, defaulting to an empty string.
     */
    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.MY_EXPENSE, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(getContext()).getString("USERID", ""));
        request.add("status", stateId);
        request.add("type", typeId);
        request.add("pageSize", PAGESIZE + "");
        request.add("pageNumber", mPage + "");
        NoHttpData.getRequestInstance().add(getActivity(), 32, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("申请数据：" + response.get());
                LogUtils.i("申请参数：" + stateId + ">>>" + typeId + ">>>" + PAGESIZE + ">>>" + mPage);
                BaoXiaoShenQingBean bean = JSONObject.parseObject((String) response.get(), BaoXiaoShenQingBean.class);
                // Only status "1" fills the list. Any other status keeps the rows already shown
                // and toasts the server's msg.
                if (bean.getStatus().equals("1")) {
                    // A pull-up's page is appended; any other request's page becomes the whole
                    // list. The item click handler reads this same field.
                    if (mPage == 0) {
                        data.clear();
                    }
                    data.addAll(bean.getData());
                    // A new adapter over the same data list is set on each success, built with the
                    // application context rather than the activity.
                    adapter = new BaoXiaoShenQingAdapter(MyApplication.mContext, data);
                    lv_shen_qing.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // Only redraws when a list was already shown, since adapter is still null
                    // before the first success.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(bean.getMsg());
                }
                // Runs on both outcomes so the pull indicator is dismissed whether or not rows
                // were added.
                lv_shen_qing.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败");
                // A failed pull-up did not add its rows, so the next pull-up asks for them again.
                if (mPage > 0) {
                    // For example, a failed pull-up that sent 20 sets mPage back to 10.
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
        // Pull-down restarts from offset 0; pull-up asks for the next PAGESIZE rows after those
        // already loaded.
        lv_shen_qing.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 0;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage += PAGESIZE;
                request();
            }
        });
        lv_shen_qing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the pull-to-refresh header, hence the offset
                Intent intent = new Intent(getActivity(), BaoXiaoApplyDetailActivity.class);
                // The detail screen receives the row's expense id, and its status under the key
                // stateId.
                intent.putExtra("expenseid", data.get(position - 1).getExpenseid());
                intent.putExtra("stateId", data.get(position - 1).getStatus());
                startActivity(intent);
            }
        });
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each filter tap builds a fresh drop-down as wide as the tapped label, with 0 passed to
        // refreshData, and attaches a new pick handler.
        switch (v.getId()) {
            case R.id.tv_text_soft:
                SpinerPopWindow spinerpopwindow1 = new SpinerPopWindow(getActivity());
                spinerpopwindow1.refreshData(typeName, 0);
                spinerpopwindow1.setWidth(tv_text_soft.getWidth());
                spinerpopwindow1.showAsDropDown(tv_text_soft);
                spinerpopwindow1.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Each pick updates the label, clears the rows and reloads from offset 0
                        // with the new typeId. Choosing index 4, for example, sets typeId to "4"
                        // while stateId keeps its earlier value.
                        tv_text_soft.setText(typeName.get(pos));
                        if (typeName.get(pos).equals("全部类型")) {
                            typeId = "";
                            mPage=0;
                        data.clear();
                            request();
                        } else if (typeName.get(pos).equals("餐饮")) {
                            typeId = "1";
                            mPage=0;
                        data.clear();
                            request();
                        } else if (typeName.get(pos).equals("住宿")) {
                            typeId = "2";
                            mPage=0;
                        data.clear();
                            request();
                        } else if (typeName.get(pos).equals("材料")) {
                            typeId = "3";
                            mPage=0;
                        data.clear();
                            request();
                        } else if (typeName.get(pos).equals("交通")) {
                            typeId = "4";
                            mPage=0;
                        data.clear();
                            request();
                        } else if (typeName.get(pos).equals("其他")) {
                            typeId = "5";
                            mPage=0;
                        data.clear();
                            request();
                        }
                        // Tells the existing adapter its data changed right after the clear, ahead
                        // of the reply.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case R.id.tv_text_state:
                SpinerPopWindow spinerpopwindow = new SpinerPopWindow(getActivity());
                spinerpopwindow.refreshData(stateNames, 0);
                spinerpopwindow.setWidth(tv_text_state.getWidth());
                spinerpopwindow.showAsDropDown(tv_text_state);
                spinerpopwindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Same flow as the type drop-down but writing stateId, with typeId left as
                        // it was.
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
                        } else if (stateNames.get(pos).equals("已撤回")) {
                            stateId = "4";
                            mPage=0;
                        data.clear();
                            request();
                        } else if (stateNames.get(pos).equals("已归档")) {
                            stateId = "5";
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
            case R.id.back:
                // Hands the back tap to the host activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.iv_add:
                // Opens the new-application screen; when this fragment resumes, onResume reloads
                // the list from offset 0.
                Intent intent = new Intent(getActivity(), BaoXiaoNewApplyActivity.class);
                startActivity(intent);
                break;
        }
    }
}
