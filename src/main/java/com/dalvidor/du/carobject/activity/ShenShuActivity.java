/*
 * Shows one attendance record, passed as the serializable "data" extra, and lets the user submit
 * an explanation for it. initData fills the time, status, terminal icon and address labels from
 * the record. The right title button POSTs punchId, the stored USERID, the typed text and a
 * punchtype to Contants.KAO_QIN_IN_SHEN_SHU. The punchtype comes from the status label that
 * initData set. A reply with status "1" shows the server message and closes the screen.
 */
package com.dalvidor.du.carobject.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.ComplainBean;
import com.dalvidor.du.carobject.bean.MyRecordBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/*
 * 异常申述
 ****/

public class ShenShuActivity extends BaseActivity implements View.OnClickListener {


    private TextView textBack;
    private TextView title;
    private TextView tv_title_right;
    private ImageView titleback;
    private RelativeLayout back;
    private TextView tv_time;
    private TextView tv_qian_state;
    private TextView tv_states;
    private TextView tv_duan_kou;
    private TextView tv_times;
    private ImageView pic_pc_phone;
    private TextView tv_qian_dao_address;
    private EditText complain_info;
    private LinearLayout ll_info;
    /**
     * The record being explained; later requests read punchId from it.
     */
    MyRecordBean.DataBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shen_shu;
    }

    @Override
    public void initView() {
        //头标题的控件
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("申述");
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("提交");
        titleback = (ImageView) findViewById(R.id.title_back);
        titleback.setVisibility(View.VISIBLE);
        //返回键
        back = (RelativeLayout) findViewById(R.id.back);
        //签到时间
        tv_time = (TextView) findViewById(R.id.tv_time);
        //签到状态
        tv_qian_state = (TextView) findViewById(R.id.tv_qian_state);
        //签到状态 正常 迟到 晚到
        tv_states = (TextView) findViewById(R.id.tv_states);
        //签到的时间
        tv_times = (TextView) findViewById(R.id.tv_times);
        //终端
        tv_duan_kou = (TextView) findViewById(R.id.tv_duan_kou);
        //终端位置
        tv_qian_dao_address = (TextView) findViewById(R.id.tv_qian_dao_address);
        //终端图样
        pic_pc_phone = (ImageView) findViewById(R.id.pic_pc_phone);
        //异常隐藏
        ll_info = (LinearLayout) findViewById(R.id.ll_info);

        complain_info = (EditText) findViewById(R.id.complain_info);

    }

    @Override
    protected void initData() {
        // The extra must be present: if it is null, the getPunch_type call on the next line throws
        // a NullPointerException.
        bean = (MyRecordBean.DataBean) getIntent().getSerializableExtra("data");
        Log.i("", "bean下午数据 " + bean.getPunch_type());
        tv_qian_state.setText("签到");
        tv_time.setText(bean.getPunch_workTime());
        // Only three punch types are handled; a normal record clears the status text and hides
        // ll_info, and any unmatched value leaves the label as the layout set it.
        if (bean.getPunch_type().equals("未打卡")) {
            tv_states.setText("未打卡");
        } else if (bean.getPunch_type().equals("迟到")) {
            tv_states.setText("迟到");
        } else if (bean.getPunch_type().equals("正常")) {
            tv_states.setText("");
            ll_info.setVisibility(View.GONE);
        }
        tv_times.setText(bean.getPunch_time());
        // Type "0" gives the computer icon and label, "1" the phone icon and label; any other
        // value leaves the icon, label and address unset.
        if (bean.getType().equals("0")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_pc);
            tv_duan_kou.setText("电脑端");
            tv_qian_dao_address.setText(bean.getPunch_address());
        } else if (bean.getType().equals("1")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_phone);
            tv_duan_kou.setText("手机端");
            tv_qian_dao_address.setText(bean.getPunch_address());
        }
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //finish
                finish();
                break;
            case R.id.tv_title_right:
                request();
                //提交
                break;
        }
    }

    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.KAO_QIN_IN_SHEN_SHU, RequestMethod.POST);
        request.add("punchId", bean.getPunchId());
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("content", complain_info.getText().toString());
        // Because punchtype is read back from the label, a record shown as normal (empty label)
        // sends no punchtype at all.
        if (tv_states.getText().toString().equals("迟到")) {
            request.add("punchtype", "迟到");
        } else if (tv_states.getText().toString().equals("未打卡")) {
            request.add("punchtype", "未打卡");
        }
        // The what code 45 is returned to the callbacks, and the context ties the request to this
        // screen.
        NoHttpData.getRequestInstance().add(this, 45, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "提交的数据" + response.get());
                // This local bean hides the record field of the same name inside the callback.
                ComplainBean bean = JSONObject.parseObject((String) response.get(), ComplainBean.class);
                // Any other status does nothing visible, and the screen stays open.
                if (bean.getStatus().equals("1")) {
                    Toast.makeText(ShenShuActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(ShenShuActivity.this, "上班申述失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
}
