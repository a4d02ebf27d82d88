/*
 * Lists the user's feedback entries block by block and opens either an entry's detail or the
 * new-feedback screen. feedBack() posts the user id with mPage as the start offset and PAGESIZE as
 * the count. Its callback merges the rows into dataBean, which both the adapter and the item-click
 * handler read. onResume and pull-down reset mPage to 0, and pull-up advances it by PAGESIZE. Both
 * callbacks end with onRefreshComplete so the pull indicator stops.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.FeedBackAdapter;
import com.dalvidor.du.carobject.bean.FeedBackBean;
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

public class CoupleBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows asked for per request, and also the step a pull-up adds to the offset.
     */
    private static final int PAGESIZE = 10;
    private ImageView back, iv_add;
    private RelativeLayout rl_back;
    private TextView title, tv_back;
    private PullToRefreshListView lv_couple_back;
    /**
     * An offset in rows, not a page index. It goes 0, then 10, then 20 after two pull-ups, and is
     * sent as pageNumber.
     */
    private int mPage = 0;
    FeedBackAdapter adapter;
    /**
     * Shared by the adapter and the item-click handler, so list positions index into it.
     */
    List<FeedBackBean.DataBean> dataBean = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_couple_back;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("反馈");
        back.setVisibility(View.VISIBLE);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setImageResource(R.mipmap.fankui);
        iv_add.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_couple_back = (PullToRefreshListView) findViewById(R.id.lv_couple_back);
        // BOTH enables the pull-down (reload) and pull-up (next block) callbacks set in
        // initListener.
        lv_couple_back.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
    }

    private void feedBack() {
        Request request = NoHttp.createStringRequest(Contants.FIND_FEEDBACK, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // For the third block this sends pageNumber "20" and pageSize "10".
        request.add("pageNumber", "" + mPage);
        request.add("pageSize", PAGESIZE + "");
        NoHttpData.getRequestInstance().add(mContext, 98, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("反馈列表信息：" + response.get());
                FeedBackBean bean = JSONObject.parseObject((String) response.get(), FeedBackBean.class);
                // Offset 0 replaces the rows and a pull-up appends the rows of its block; a fresh
                // adapter is bound each time.
                if (bean.getStatus().equals("1")) {
                    if (mPage == 0) dataBean.clear();
                    dataBean.addAll(bean.getData());
                    adapter = new FeedBackAdapter(mContext, dataBean);
                    lv_couple_back.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // A status other than "1" shows the server message and leaves dataBean as it
                    // was.
                    ToastUtil.showToast(bean.getMsg());
                }
                lv_couple_back.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                lv_couple_back.onRefreshComplete();
                ToastUtil.showToast("请求数据失败！");
            }
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume (the first display too, and returning from the detail or new-feedback screen)
        // loads the list from the start, so new feedback and reply counts show.
        mPage = 0;
        feedBack();
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        lv_couple_back.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CoupleBackActivity.this, CoupleDetailActivity.class);
                // Position 1 is taken as the first row of dataBean, hence position - 1. The id is
                // passed under "feedbackid", the key CoupleDetailActivity reads.
                intent.putExtra("feedbackid", dataBean.get(position - 1).getFeedbackid());
                startActivity(intent);
            }
        });
        lv_couple_back.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 0;
                feedBack();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offset goes 0 → 10 → 20; the response is appended because mPage is no longer 0.
                mPage += PAGESIZE;
                feedBack();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_add://添加新反馈
                // On return, onResume reloads from offset 0, so a newly added entry is listed.
                Intent intent = new Intent(this, NewCoupleActivity.class);
                startActivity(intent);
                break;
        }
    }
}
