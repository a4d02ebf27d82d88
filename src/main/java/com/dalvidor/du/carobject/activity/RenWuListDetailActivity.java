/*
 * Shows the detail of one task and lets the user accept or finish it. initView reads the task id
 * ("ids") and a status ("stutas") from the intent. A status of "0" reveals the accept panel and
 * "2" reveals the finish panel. request posts the id to the detail endpoint and fills the text
 * views from the reply, and it runs from initData and again on every onStart, so coming back to
 * this screen reloads the detail. Accepting posts the same id to another endpoint. Finishing hands
 * the id to WanChengActivity and passes its result code 2 back to this screen's caller.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.AcceptBean;
import com.dalvidor.du.carobject.bean.RenWuListDetailBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class RenWuListDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_over;
    private TextView tv_pingjia;
    private ImageView titleBack;
    private TextView titlename;
    private RelativeLayout back;
    /**
     * Filled only by request's success callback from the reply's data bean; until then they keep
     * whatever the layout gives them.
     */
    TextView tv_num, tv_name, tv_gongshi, tv_gongshi_price, tv_money, tv_modify_group, tv_modify_person, tv_modify_soft, tv_remark;

    private RelativeLayout rl_list_detail;
    private RelativeLayout rl_work_accept;
    private RelativeLayout rl_work_over;
    /**
     * Null until a detail reply with status "1" arrives; onClick checks it before opening the
     * work-order page.
     */
    RenWuListDetailBean.DataBean dataBeen;
    /**
     * ids is the task id sent by both request and accept and forwarded to WanChengActivity; states
     * only decides which action panel initView reveals.
     */
    String ids, states;
    private TextView textBack;
    /**
     * Holds the last parsed accept reply; it is assigned only inside accept's success callback.
     */
    AcceptBean bean;
    private TextView tv_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ren_wu_list_detail;
    }

    @Override
    public void initView() {

        // Adds a TextView sized to fill its parent to the window on top of the layout set from
        // getLayoutId, so it sits above the other views.
        TextView view = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(view, layoutParams);
        titlename = (TextView) findViewById(R.id.title_name);
        back = (RelativeLayout) findViewById(R.id.back);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setVisibility(View.VISIBLE);
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setVisibility(View.VISIBLE);
        ids = getIntent().getStringExtra("ids");
        // The status is read under the key "stutas", so the sender must use exactly that spelling.
        states = getIntent().getStringExtra("stutas");
        Log.i(TAG, "initView++state:" + states);
        titlename.setText("任务详情");

        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gongshi = (TextView) findViewById(R.id.tv_gongshi);
        tv_gongshi_price = (TextView) findViewById(R.id.tv_gongshi_price);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_modify_group = (TextView) findViewById(R.id.tv_modify_group);
        tv_modify_person = (TextView) findViewById(R.id.tv_modify_person);
        tv_modify_soft = (TextView) findViewById(R.id.tv_modify_soft);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        rl_list_detail = (RelativeLayout) findViewById(R.id.rl_list_detail);
        rl_work_accept = (RelativeLayout) findViewById(R.id.rl_work_accept);
        rl_work_over = (RelativeLayout) findViewById(R.id.rl_work_over);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_over = (TextView) findViewById(R.id.tv_over);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        // Only "0" and "2" change anything here: "0" shows the accept panel and "2" the finish
        // panel. Any other value, such as "1", leaves both panels as the layout sets them, so
        // neither action can be reached.
        if (states.equals("0")) {
            rl_work_accept.setVisibility(View.VISIBLE);
        } else if (states.equals("2")) {
            rl_work_over.setVisibility(View.VISIBLE);
        }
        Log.i("", "TaskId" + ids);
    }

    @Override
    protected void initData() {
        request();

    }

    @Override
    protected void onStart() {
        super.onStart();
        request();
    }

    private void request() {
        // The 99 is the request code that the callbacks receive as what; the reply is read as a
        // String and parsed by hand with fastjson.
        Request<String> request = NoHttp.createStringRequest(Contants.REN_WU_LIST_DETAIL, RequestMethod.POST);
        request.add("id", ids);
        NoHttpData.getRequestInstance().add(this, 99, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("", "任务详情：" + response.get());
                LogUtils.i("idsssss" + ids);
                RenWuListDetailBean bean = JSONObject.parseObject(response.get(), RenWuListDetailBean.class);
                // Status "1" means the server found the task. Any other status shows the server's
                // message and closes the screen, as there is nothing to display.
                if (bean.getStatus().equals("1")) {
                    dataBeen = bean.getData();
                    tv_num.setText(dataBeen.getRepair_number());
                    tv_name.setText(dataBeen.getRepair_name());
                    tv_gongshi.setText(dataBeen.getWork_hours());
                    tv_gongshi_price.setText(dataBeen.getWork_hours_price());
                    tv_money.setText(dataBeen.getWork_hours_money());
                    tv_modify_group.setText(dataBeen.getDep_name());
                    tv_modify_person.setText(dataBeen.getNickname());
                    tv_modify_soft.setText(dataBeen.getRepair_type());
                    tv_remark.setText(dataBeen.getRemarks());
                    tv_over.setText(dataBeen.getCompletion());
                    tv_pingjia.setText(dataBeen.getEvaluate());
                    tv_content.setText(dataBeen.getEvaluate_content());
                } else {
                    Toast.makeText(RenWuListDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    RenWuListDetailActivity.this.finish();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure only shows a toast and keeps the screen open with whatever it
                // already showed.
                Toast.makeText(RenWuListDetailActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        rl_list_detail.setOnClickListener(this);
        rl_work_accept.setOnClickListener(this);
        rl_work_over.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_list_detail:
                // dataBeen is set only after a successful detail response; before that a tap
                // does nothing, as the work-order page needs its zid.
                if (dataBeen == null) {
                    break;
                }
                Intent intent = new Intent(this, RenWuDetail.class);
                // The whole data bean goes along under the key "is", so the next screen needs no
                // request of its own.
                intent.putExtra("is", dataBeen);
                startActivity(intent);
                break;
            case R.id.rl_work_accept:
                accept();
                break;
            case R.id.rl_work_over:
                // Request code 1 here is the one onActivityResult matches on.
                Intent intent1 = new Intent(this, WanChengActivity.class);
                intent1.putExtra("data", ids);
                startActivityForResult(intent1, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from WanChengActivity with result code 2 counts as a finished task. This
        // screen then reports the same code 2 to its own caller and closes; any other result keeps
        // it open.
        if (requestCode == 1 && resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    private void accept() {

        // Posts the task id with request code 85. On status "1" it shows the message and closes
        // the screen; otherwise it shows the message and stays, so the user can try again.
        Request<String> resquest = NoHttp.createStringRequest(Contants.REN_WU_DETAIL_ACCEPT, RequestMethod.POST);
        resquest.add("id", ids);
        NoHttpData.getRequestInstance().add(this, 85, resquest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("", "接收任务数据" + response.get());
                bean = JSONObject.parseObject(response.get(), AcceptBean.class);
                if (bean.getStatus().equals("1")) {
                    Toast.makeText(RenWuListDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(RenWuListDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(RenWuListDetailActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
}
