/*
 * Searches employees by keyword as the user types. Every text change in et_text runs serch(),
 * which posts the saved user id and the current text. A "1" reply whose keyword still matches the
 * box replaces both the result list and the ListView adapter. Tapping a row opens
 * WorkerInfoActivity for that employee's userid, and the back row finishes the screen.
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
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.SerchAdapter;
import com.dalvidor.du.carobject.bean.SerchBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public class WorkerListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout rl_back;
    private TextView tv_back;
    private TextView title;
    ListView lv_work_manager;
    /**
     * Results of the latest accepted search; null until one is accepted.
     */
    List<SerchBean.DataBean> dataBean;
    private EditText et_text;

    @Override
    public int getLayoutId() {
        return R.layout.activity_serch_work_list;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("员工搜索");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_work_manager = (ListView) findViewById(R.id.lv_work_manager);
        et_text = (EditText) findViewById(R.id.et_text);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        lv_work_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(WorkerListActivity.this, WorkerInfoActivity.class);
                // The position indexes dataBean directly, which holds because the adapter is built
                // from the same list in serch(). Before the first successful search no adapter is
                // set, so there are no rows to click.
                intent.putExtra("workerId", dataBean.get(position).getUserid());
                startActivity(intent);
            }
        });

        //EditText内容改变监听事件
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                serch();
            }
        });
    }

//    查询员工
    private void serch() {
        Request request = NoHttp.createStringRequest(Contants.SERCHWorker, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // Captured per request so the reply handler can tell which keyword it answers. For
        // example, typing "a" then "ab" sends two requests; if the reply for "a" arrives after the
        // box reads "ab", it fails the match and is dropped.
        final String keyword = et_text.getText().toString();
        request.add("keyword", keyword);
        NoHttpData.getRequestInstance().add(this, 54, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("搜索内容：" + response.get());
                SerchBean bean = JSONObject.parseObject((String) response.get(), SerchBean.class);
                if (bean.getStatus().equals("1") && keyword.equals(et_text.getText().toString())) {
                    // The list field and the adapter are replaced together so that list positions
                    // and dataBean stay in step. On a non-"1" status, or a late reply for a keyword
                    // no longer in the box, the previous results stay shown.
                    dataBean = bean.getData();
                    SerchAdapter adapter = new SerchAdapter(mContext, dataBean);
                    lv_work_manager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // rl_back, whose id this is, is the only view that has this activity as its click
            // listener.
            case R.id.back:
                finish();
                break;
        }
    }
}
