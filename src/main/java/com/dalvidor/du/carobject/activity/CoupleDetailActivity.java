/*
 * Shows one feedback entry with its replies and lets the user post a reply. The entry id comes
 * from the "feedbackid" extra read in initView. getFeedBackDetail() posts it with offset mPage and
 * count PAGESIZE, fills the header views from the returned feedback object and merges the replies
 * into datas. The reply button checks that object's allow flag before sure() posts the text. On
 * success, sure() clears the input, toggles the soft keyboard and reloads from offset 0.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.CoupleDetailAdapter;
import com.dalvidor.du.carobject.bean.CoupleDetailBean;
import com.dalvidor.du.carobject.bean.ResultBean;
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

public class CoupleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as pageSize. At this size the first request asks for up to 100000 replies, and one
     * pull-up moves the offset to 100000.
     */
    private static final int PAGESIZE = 100000;
    private ImageView back;
    private RelativeLayout rl_back;
    private TextView title, tv_back;
    private TextView tv_feedback_num, tv_feed_back_detail_title;
    /**
     * Read in initView, before initData starts the request that sends it. sure() sends it again
     * with each reply.
     */
    String feedbackid;
    private TextView tv_feedback_detail_data, tv_feed_back_detail_content;
    private PullToRefreshListView lv_couple_detail;
    /**
     * Offset in rows, sent as pageNumber; 0 means a reload that replaces datas.
     */
    private int mPage = 0;
    private Button btn_sure;
    private EditText et_feed_content;
    CoupleDetailAdapter adapter;
    CoupleDetailBean bean;
    List<CoupleDetailBean.DataBean> datas = new ArrayList<>();
    /**
     * Stays null until the first detail response is parsed. onClick uses that null to tell a
     * not-yet-loaded screen.
     */
    CoupleDetailBean.FeedbackBean feedbackBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_couple_back_detail;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("反馈详情");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        tv_feedback_num = (TextView) findViewById(R.id.tv_feedback_num);
        feedbackid = getIntent().getStringExtra("feedbackid");
        tv_feed_back_detail_title = (TextView) findViewById(R.id.tv_feed_back_detail_title);
        tv_feedback_detail_data = (TextView) findViewById(R.id.tv_feedback_detail_data);
        tv_feed_back_detail_content = (TextView) findViewById(R.id.tv_feed_back_detail_content);
        lv_couple_detail = (PullToRefreshListView) findViewById(R.id.lv_couple_detail);
        lv_couple_detail.setMode(PullToRefreshBase.Mode.BOTH);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        et_feed_content = (EditText) findViewById(R.id.et_feed_content);
    }

    @Override
    protected void initData() {
        getFeedBackDetail();

    }

    private void getFeedBackDetail() {
        Request request = NoHttp.createStringRequest(Contants.FEEDBACK_DETAIL, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("feedbackid", feedbackid);
        request.add("pageNumber", "" + mPage);
        request.add("pageSize", PAGESIZE + "");
        LogUtils.i("ddddd:" + feedbackid);
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("评论详情：" + response.get());
                // Kept in a field, so the latest parsed response stays available after the
                // callback.
                bean = JSONObject.parseObject((String) response.get(), CoupleDetailBean.class);

                // The header texts are set from the feedback object on every response, ahead of
                // the status check.
                feedbackBean = bean.getFeedback();
                tv_feed_back_detail_title.setText(feedbackBean.getTitle());
                tv_feedback_detail_data.setText(feedbackBean.getCreateDate());
                tv_feed_back_detail_content.setText(feedbackBean.getContent());
                tv_feedback_num.setText(feedbackBean.getNumcount());

                if (bean.getStatus().equals("1")) {
                    // Offset 0 replaces the replies and a pull-up appends those of its offset.
                    if (mPage == 0) datas.clear();
                    datas.addAll(bean.getData());
                    // A new adapter is bound each time over the same datas list.
                    adapter = new CoupleDetailAdapter(mContext, datas);
                    lv_couple_detail.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    // A status other than "1" shows the server message and leaves datas unchanged.
                    ToastUtil.showToast(bean.getMsg());
                }
                lv_couple_detail.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failure only stops the pull indicator and shows a toast; the list keeps what
                // it had.
                lv_couple_detail.onRefreshComplete();
                ToastUtil.showToast("请求数据失败！");
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        lv_couple_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 0;
                getFeedBackDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves the offset on by PAGESIZE.
                mPage += PAGESIZE;
                getFeedBackDetail();
            }
        });
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // feedbackBean is set only after the detail response arrives; until then a tap
                // does nothing. An allow value of "0" blocks replying, and any other value lets
                // sure() run.
                if (feedbackBean == null) {
                    break;
                }
                if (feedbackBean.getAllow().equals("0")) {
                    ToastUtil.showToast("您没有权限对该评论进行回复！");
                } else {
                    sure();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void sure() {
        Request request = NoHttp.createStringRequest(Contants.FEEDBACK_REPLY, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("feedbackid", feedbackid);
        // userid and feedbackid are already added, but an empty input returns here before content
        // is added or anything is sent. Only the length is checked, so whitespace-only text is
        // still posted.
        if (et_feed_content.getText().toString().length()==0){
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        request.add("content", et_feed_content.getText().toString());
        // 33 is the what code handed back to this listener.
        NoHttpData.getRequestInstance().add(this, 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("评论内容：" + response.get());
                ResultBean bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    // Clearing only on success keeps the typed text for a retry when the post
                    // fails or is refused.
                    et_feed_content.setText("");

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Reloads the detail from the first page so the new reply appears.
                    mPage = 0;
                    getFeedBackDetail();

                } else {
                    // A refused reply shows the server message and keeps the text in the input.
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A network failure leaves both the input and the list untouched.
                Toast.makeText(mContext, "回复失败，请检查网络或重新再试", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
}
