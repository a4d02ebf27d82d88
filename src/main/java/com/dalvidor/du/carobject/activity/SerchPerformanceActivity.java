/*
 * Lets the user search employees' performance records by keyword and opens a record's detail
 * screen when a row is tapped. Typing in the field, tapping it, pulling down, or pulling up all go
 * through Request(), which posts the keyword, the user id and a row offset to the server. Pulling
 * down, tapping and typing reset the offset to 0; pulling up advances it by PAGESIZE. When a
 * response arrives, rows are merged into the shared data list and a fresh adapter is bound, and
 * the refresh indicator is stopped whether the request succeeds or fails.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.SerchPerformanceAdapter;
import com.dalvidor.du.carobject.bean.PerformanceBean;
import com.dalvidor.du.carobject.config.Contants;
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
 * 绩效员工搜索
 */

public class SerchPerformanceActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView back_name;
    private View view;
    private ImageView back;
    private PullToRefreshListView lv_serch_performance;
    private EditText et_text;
    /**
     * Used both as the pageSize sent to the server and as the step that pull-up adds to mPage.
     */
    private static final int PAGESIZE = 10;
    /**
     * A row offset, not a page index: it goes 0, 10, 20 and is sent as pageNumber, so after two
     * pull-ups the server receives pageNumber 20 with pageSize 10.
     */
    private int mPage = 0;
    private RelativeLayout rl_back;
    /**
     * Every row loaded so far for the current keyword; the adapter shows this list and item clicks
     * index into it.
     */
    List<PerformanceBean.DataBean> data = new ArrayList<>();
    SerchPerformanceAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_serch_performance;
    }

    @Override
    public void initView() {
        et_text = ((EditText) findViewById(R.id.et_text));
        lv_serch_performance = ((PullToRefreshListView) findViewById(R.id.lv_serch_performance));
        // BOTH allows pulling down to restart the search and pulling up to load the next block of
        // rows.
        lv_serch_performance.setMode(PullToRefreshBase.Mode.BOTH);
        rl_back = ((RelativeLayout) findViewById(R.id.back));
        back = ((ImageView) findViewById(R.id.title_back));
        back.setVisibility(View.VISIBLE);
        title = ((TextView) findViewById(R.id.title_name));
        title.setText("绩效");
        back_name = ((TextView) findViewById(R.id.tv_text_back));
        back_name.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        et_text.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        lv_serch_performance.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at offset 0 makes the success handler clear data before adding the
                // new rows.
                mPage = 0;
                Request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves the offset forward one block so the response is appended, e.g. from 10 to
                // 20.
                mPage+=PAGESIZE;
                Request();
            }
        });
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, one keystroke at a time, starts a new search from offset 0 using the
                // field's current text.
                mPage = 0;
                Request();
            }
        });
        lv_serch_performance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(SerchPerformanceActivity.this,PerformanceDetailActivity.class);
                // position counts the header row the pull-to-refresh list puts above the items, so
                // tapping the first item gives position 1, which maps to data index 0.
                intent.putExtra("POSTION",data.get(position-1));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the search field also reruns the current keyword from the first block.
            case R.id.et_text:
                mPage = 0;
                Request();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    //搜索人员，请求网络
    private void  Request(){
        // The request uses the keyword from the field and mPage as they are at the moment of the
        // call, so a later pull or keystroke changes what the next request sends.
        Request<String> request = NoHttp.createStringRequest(Contants.SERCH_PERFORMANCE, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID",""));
        request.add("keyword",et_text.getText().toString());
        request.add("pageNumber",mPage+"");
        request.add("pageSize",PAGESIZE+"");
        NoHttpData.getRequestInstance().add(SerchPerformanceActivity.this, 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("搜索绩效信息;" + response.get());
                PerformanceBean bean = JSONObject.parseObject((String) response.get(),PerformanceBean.class);
                // Only status "1" is treated as a successful search.
                if(bean.getStatus().equals("1")){
                    // The list is cleared only for a first-block response, so pull-up results are
                    // appended to rows already shown.
                    if (mPage == 0) data.clear();
                    data.addAll(bean.getData());
                    // A new adapter is bound on every response; the list view is given the same
                    // data list each time, now holding the merged rows.
                    adapter = new SerchPerformanceAdapter(mContext, data);
                    lv_serch_performance.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    // On any other status, data is replaced by whatever list the response carries,
                    // and the server's message is shown.
                    data = bean.getData();
                    adapter = new SerchPerformanceAdapter(mContext, data);
                    lv_serch_performance.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast(bean.getMsg());
                }
                // Ends the pull animation for both status branches, so the list can be pulled
                // again.
                lv_serch_performance.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                // On a network failure the rows already shown stay as they were; only the
                // indicator is stopped.
                ToastUtil.showToast("暂时数据，请检查网络或重新再试");
                lv_serch_performance.onRefreshComplete();
            }
        }, false, false);
    }
}
