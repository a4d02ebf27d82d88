/*
 * Lists the signed-in user's attendance complaints in a pull-to-refresh list that can be filtered
 * by complaint type and by status. Picking a drop-down entry sets softId or stateId, resets the
 * offset mPage to 0, clears dataBean and calls request(). request() posts both filters, the user
 * id from shared preferences and the offset. Pull-down reloads from offset 0 and pull-up moves the
 * offset on by PAGESIZE. The response handler then replaces or extends dataBean and binds a new
 * adapter. Tapping a row opens MyComplainActivityDetail with that row's bean.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.AbstractSpinerAdapter;
import com.dalvidor.du.carobject.adapter.MyComplainAdapter;
import com.dalvidor.du.carobject.bean.MyComplainBean;
import com.dalvidor.du.carobject.config.Contants;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyComplainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private PullToRefreshListView lv_complain;
    private TextView tv_text_back, title;
    private ImageView titleback;
    private ImageView dm_soft, dm_state;//两个下拉图标
    private TextView tv_text_soft, tv_text_state;//考勤类型和考勤状态
    private RelativeLayout rl_soft, rl_state;
    /**
     * Labels for the type drop-down. showSoft matches a pick by these exact strings, so the texts
     * added in initView and the comparisons in showSoft must stay the same.
     */
    private List<String> softNames = new ArrayList<>();
    /**
     * Labels for the status drop-down. showState matches a pick by these exact strings, so the two
     * places must agree.
     */
    private List<String> stateNames = new ArrayList<>();
    /**
     * Type filter posted as "type": "" for all types, "0" for 上班 and "1" for 下班, as set in
     * showSoft.
     */
    String softId = "";
    /**
     * Status filter posted as "status": "" for all, "0" for 未处理, "1" for 已同意 and "2" for 已拒绝, as
     * set in showState.
     */
    String stateId = "";//类型和状态
    /**
     * Holds 0, 10, 20 and so on. Pull-down and every filter pick set it back to 0, and the
     * response handler reads it to choose between replacing and appending rows.
     */
    int mPage = 0;//分页
    private static final int PAGESIZE = 10;//分页
    /**
     * Rows behind the list. The response handler fills it, the adapter displays it, and the
     * item-click handler indexes into it.
     */
    private List<MyComplainBean.DataBean> dataBean = new ArrayList<>();
    MyComplainAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kao_qin_complain;
    }

    @Override
    public void initView() {
        titleback = (ImageView) findViewById(R.id.title_back);
        titleback.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("我的考勤申请");
        back = (RelativeLayout) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        dm_soft = (ImageView) findViewById(R.id.dm_soft);
        dm_state = (ImageView) findViewById(R.id.dm_state);

        tv_text_soft = (TextView) findViewById(R.id.tv_text_soft);
        tv_text_state = (TextView) findViewById(R.id.tv_text_state);

        rl_soft = (RelativeLayout) findViewById(R.id.rl_soft);
        rl_state = (RelativeLayout) findViewById(R.id.rl_state);

        lv_complain = (PullToRefreshListView) findViewById(R.id.lv_complain);
        // BOTH turns on the pull-down and the pull-up gesture, which reach onPullDownToRefresh and
        // onPullUpToRefresh in initListener.
        lv_complain.setMode(PullToRefreshBase.Mode.BOTH);

        softNames.add("全部类型");
        softNames.add("上班");
        softNames.add("下班");

        stateNames.add("全部状态");
        stateNames.add("未处理");
        stateNames.add("已同意");
        stateNames.add("已拒绝");

        // The labels start on the "all" entries, which matches softId and stateId starting empty.
        tv_text_soft.setText("全部类型");
        tv_text_state.setText("全部状态");
    }

    @Override
    protected void initData() {
        // The first load goes out with both filters empty and offset 0.
        request();
    }

    private void request() {
        Request<String> meKaoQinRequest = NoHttp.createStringRequest(Contants.ME_KAO_QIN_SHEN_SHU, RequestMethod.POST);
        // USERID comes from shared preferences and is an empty string when none is stored.
        meKaoQinRequest.add("userId", SpUtil.getSp(this).getString("USERID", ""));
        meKaoQinRequest.add("type", softId);
        meKaoQinRequest.add("status", stateId);
        // Sent as PAGESIZE, because mPage advances by PAGESIZE between loads.
        meKaoQinRequest.add("pageSize", "" + PAGESIZE);
        meKaoQinRequest.add("pageNumber", "" + mPage);
        NoHttpData.getRequestInstance().add(MyComplainActivity.this, 54, meKaoQinRequest, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "我的考勤申述：" + response.get());
                // fastjson maps the body onto MyComplainBean. A status of "1" is the only value
                // handled as success.
                MyComplainBean bean = JSONObject.parseObject((String) response.get(), MyComplainBean.class);
                if (bean.getStatus().equals("1")) {
                    // Offset 0 (pull-down or a new filter) replaces the rows and a pull-up appends
                    // the rows of the new offset. A fresh adapter is bound each time.
                    if (mPage == 0) dataBean.clear();
                    dataBean.addAll(bean.getData());
                    adapter = new MyComplainAdapter(MyComplainActivity.this, dataBean);
                    lv_complain.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // On any other status the current rows are kept. The adapter is refreshed only
                    // if an earlier load bound one, and the server's msg is shown.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(bean.getMsg());
                }
                // Ends the refresh animation of the pull that started this load. onFailed does the
                // same, so whichever callback runs, the list leaves its refreshing state.
                lv_complain.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                LogUtils.i("resonpones:" + response + "++++++" + what);
                lv_complain.onRefreshComplete();
                Toast.makeText(MyComplainActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rl_soft.setOnClickListener(this);
        rl_state.setOnClickListener(this);
        lv_complain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyComplainActivity.this, MyComplainActivityDetail.class);
                // The position runs one ahead of the dataBean index, so position 1 opens
                // dataBean.get(0). The cast lets the bean travel as the "data" extra that
                // MyComplainActivityDetail reads back.
                intent.putExtra("data", (Serializable) dataBean.get(position - 1));
                startActivity(intent);
            }
        });
        lv_complain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offset 0 makes the response handler clear the rows before adding the first page.
                mPage = 0;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after a first load at offset 0, a pull-up sends offset 10 and appends
                // those rows, and the next pull-up sends 20.
                mPage = mPage + PAGESIZE;
                request();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_soft:
                showSoft();
                break;

            case R.id.rl_state:
                showState();
                break;
            //返回
            case R.id.back:
                finish();
                break;
        }
    }

    //申述状态
    private void showState() {
        SpinerPopWindow spinerpopwindow;
        spinerpopwindow = new SpinerPopWindow(this);
        // A new window is built on each tap, listing stateNames under the status label at that
        // label's width.
        spinerpopwindow.refreshData(stateNames, 0);
        spinerpopwindow.setWidth(tv_text_state.getWidth());
        spinerpopwindow.showAsDropDown(tv_text_state);
        spinerpopwindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                tv_text_state.setText(stateNames.get(pos));
                // Each pick resets the offset, clears the rows and reloads with the new stateId
                // while softId is kept. For example, picking 已拒绝 posts status "2" with the current
                // type filter.
                if (stateNames.get(pos).equals("已同意")) {
                    stateId = "1";
                    mPage = 0;
                    dataBean.clear();
                    request();
                } else if (stateNames.get(pos).equals("未处理")) {
                    stateId = "0";
                    mPage = 0;
                    dataBean.clear();
                    request();
                } else if (stateNames.get(pos).equals("已拒绝")) {
                    stateId = "2";
                    mPage = 0;
                    dataBean.clear();
                    request();
                } else if (stateNames.get(pos).equals("全部状态")) {
                    stateId = "";
                    mPage = 0;
                    dataBean.clear();
                    request();
                }
                // The list is refreshed right after the clear, so it shows empty until the new
                // response arrives.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //申述类型
    private void showSoft() {
        SpinerPopWindow spinerpopwindow;
        spinerpopwindow = new SpinerPopWindow(this);
        // Same window setup as showState, but it lists softNames under the type label.
        spinerpopwindow.refreshData(softNames, 0);
        spinerpopwindow.setWidth(tv_text_soft.getWidth());
        spinerpopwindow.showAsDropDown(tv_text_soft);
        spinerpopwindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                tv_text_soft.setText(softNames.get(pos));
                // Picking 下班 posts type "1", 上班 posts "0" and 全部类型 posts "". stateId is kept, so
                // both filters apply together.
                if (softNames.get(pos).equals("下班")) {
                    softId = "1";
                    mPage = 0;
                    dataBean.clear();
                    request();
                } else if (softNames.get(pos).equals("上班")) {
                    softId = "0";
                    mPage = 0;
                    dataBean.clear();
                    request();
                } else if (softNames.get(pos).equals("全部类型")) {
                    softId = "";
                    mPage = 0;
                    dataBean.clear();
                    request();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Task with no background work. Its onPostExecute runs on the main thread after doInBackground
     * returns and ends the list's refresh animation.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        /**
         * 此方法在异步任务执行完毕后加载 ,用于处理返回结果
         */
        @Override
        protected void onPostExecute(Void result) {
            lv_complain.onRefreshComplete();//代表事件结束
        }
    }

}
