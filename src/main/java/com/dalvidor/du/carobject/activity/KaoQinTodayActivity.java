/*
 * Shows one day's clock-in and clock-out attendance for the user stored in preferences, and lets
 * the user pick another day. The date text in tv_data drives the screen: initView fills it with
 * today, request() posts it with the user id, and the success callback fills four sections from
 * the parsed KaoQinToday. request() runs from initData, from each onResume, and on every change to
 * tv_data's text, including the one the date picker makes. The parsed result is kept in beans and
 * bean, which the click handlers pass on to the detail, remark and complaint screens.
 */
package com.dalvidor.du.carobject.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.KaoQinToday;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles its own clicks through onClick, which dispatches on view id; the complaint links get
 * separate anonymous listeners, set per response.
 */
public class KaoQinTodayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout rl_back;
    private TextView title;
    private TextView textView;
    private TextView textView2;
    private TextView tv_qian_dao_state;
    private TextView tv_state;
    private TextView tv_complain;
    private TextView tv_state1;
    private TextView tv_complain1;
    private TextView tv_data;
    private TextView tv_ban_ci;
    private TextView tv_kai_qin_time;
    private TextView tv_text_back;
    private TextView tv_qian_tui_state;
    private TextView tv_dian_nao;
    private TextView tv_dian_nao1;
    private TextView tv_ip_address;
    private TextView tv_ip_address1;
    private ImageView iv_remark;
    private ImageView iv_pic;
    private ImageView iv_pic1;
    private LinearLayout ll_morning_come;
    private LinearLayout ll_evening_out;
    private TextView tv_look_all;
    private LinearLayout ll_for_one;
    private LinearLayout ll_for_two;
    private LinearLayout ll_for_third;
    private LinearLayout ll_for_four;


    @Override
    public int getLayoutId() {
        // The views looked up in initView must exist in this layout, or the casts and later calls
        // fail.
        return R.layout.kao_qin_today;
    }

    @Override
    public void initView() {
        // Looks up every view once, so later code can use the fields directly; the header back
        // icon and text are made visible here for this screen.
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("考勤记录");
        rl_back = (RelativeLayout) findViewById(R.id.back);
        tv_data = (TextView) findViewById(R.id.tv_data);
        // Uses the same yyyy-MM-dd shape that selectDate builds, so the server gets punchtime in
        // one format whether the date is today's or picked.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        tv_data.setText(str);
        ll_for_one = (LinearLayout) findViewById(R.id.ll_for_one);
        ll_for_two = (LinearLayout) findViewById(R.id.ll_for_two);
        ll_for_third = (LinearLayout) findViewById(R.id.ll_for_third);
        ll_for_four = (LinearLayout) findViewById(R.id.ll_for_four);
        tv_kai_qin_time = (TextView) findViewById(R.id.tv_kai_qin_time);
        tv_ban_ci = (TextView) findViewById(R.id.tv_ban_ci);
        textView = (TextView) findViewById(R.id.textView);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_dian_nao = (TextView) findViewById(R.id.tv_dian_nao);
        tv_ip_address = (TextView) findViewById(R.id.tv_ip_address);
        tv_complain = (TextView) findViewById(R.id.tv_complain);
        textView2 = (TextView) findViewById(R.id.textView2);
        tv_state1 = (TextView) findViewById(R.id.tv_state1);
        tv_dian_nao1 = (TextView) findViewById(R.id.tv_dian_nao1);
        tv_ip_address1 = (TextView) findViewById(R.id.tv_ip_address1);
        tv_complain1 = (TextView) findViewById(R.id.tv_complain1);
        iv_remark = (ImageView) findViewById(R.id.iv_remark);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_pic1 = (ImageView) findViewById(R.id.iv_pic1);
        ll_morning_come = (LinearLayout) findViewById(R.id.ll_morning_come);
        ll_evening_out = (LinearLayout) findViewById(R.id.ll_evening_out);
        tv_look_all = (TextView) findViewById(R.id.tv_look_all);
        tv_qian_tui_state = (TextView) findViewById(R.id.tv_qian_tui_state);
        // These two labels are fixed texts, but the complaint listeners read them back and send
        // them as the "state" extra, so changing them changes what the complaint screen receives.
        tv_qian_tui_state.setText("签退");
        tv_qian_dao_state = (TextView) findViewById(R.id.tv_qian_dao_state);
        tv_qian_dao_state.setText("签到");

    }

    @Override
    protected void initData() {
        // Loads the record for the date initView put in tv_data.
        request();
    }

    /**
     * beans holds the whole last response and stays null until the first success; bean holds its
     * data part and is only assigned when the status is "1".
     */
    KaoQinToday beans;
    KaoQinToday.DataBean bean;

    private void request() {
        // Builds a POST with two form fields: userId comes from the "USERID" preference, or an
        // empty string if none is saved, and punchtime is whatever date tv_data shows at call
        // time.
        Request<String> request = NoHttp.createStringRequest(Contants.ME_KAO_QIN_RECORD_TODAY, RequestMethod.POST);
        request.add("userId", SpUtil.getSp(this).getString("USERID", ""));
        request.add("punchtime", tv_data.getText().toString());
        // The request is queued with what = 25; the callbacks below run with the activity's views,
        // so they update the screen directly.
        NoHttpData.getRequestInstance().add(this, 25, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "当天考勤记录：" + response.get());
                // fastjson maps the response text onto KaoQinToday; status "1" means a record was
                // returned, and any other status hides the sections and shows the server's msg.
                beans = JSONObject.parseObject((String) response.get(), KaoQinToday.class);
                if (beans.getStatus().equals("1")) {
                    ll_for_one.setVisibility(View.VISIBLE);
                    ll_for_two.setVisibility(View.VISIBLE);
                    ll_for_third.setVisibility(View.VISIBLE);
                    ll_for_four.setVisibility(View.VISIBLE);
                    bean = beans.getData();
                    // The branches below set the views only for some values, so a blank one would
                    // keep the previous day's: clear them first.
                    iv_pic.setImageDrawable(null);
                    iv_pic1.setImageDrawable(null);
                    tv_dian_nao.setText("");
                    tv_dian_nao1.setText("");
                    tv_ip_address.setText("");
                    tv_ip_address1.setText("");
                    tv_state.setText("");
                    tv_state1.setText("");
                    tv_complain.setText("");
                    tv_complain1.setText("");
                    tv_complain.setOnClickListener(null);
                    tv_complain1.setOnClickListener(null);
                    // Dark grey is the neutral default; the punch-type branches below switch the
                    // time to light grey for a normal punch or red for late, early or missing
                    // ones.
                    textView.setTextColor(Color.parseColor("#333333"));
                    textView2.setTextColor(Color.parseColor("#333333"));
//                        上班打卡的相关数据
                    tv_kai_qin_time.setText(bean.getPunch_time());
                    tv_ban_ci.setText(bean.getDefaultfrequency());
                    // This shows the actual clock-in time; for a missed punch it is replaced
                    // further down with getWorkTime(), since there is no punch time to show.
                    textView.setText(bean.getPunch_workTime());
                    // Type "0" is shown as a computer punch and "1" as a phone punch; any other
                    // value leaves the icon, label and address blank from the reset above.
                    if (bean.getType().equals("0")) {
                        iv_pic.setImageResource(R.mipmap.me_kao_qin_pc);
                        tv_dian_nao.setText("电脑端");
                        tv_ip_address.setText(bean.getPunch_address());
                    } else if (bean.getType().equals("1")) {
                        iv_pic.setImageResource(R.mipmap.me_kao_qin_phone);
                        tv_dian_nao.setText("手机端");
                        tv_ip_address.setText(bean.getPunch_address());
                    }
//                        下班打卡的相关数据
                    textView2.setText(bean.getPunch_closeTime());
                    if (bean.getType_close().equals("0")) {
                        iv_pic1.setImageResource(R.mipmap.me_kao_qin_pc);
                        tv_dian_nao1.setText("电脑端");
                        tv_ip_address1.setText(bean.getPunch_address_close());
                    } else if (bean.getType_close().equals("1")) {
                        iv_pic1.setImageResource(R.mipmap.me_kao_qin_phone);
                        tv_dian_nao1.setText("手机端");
                        tv_ip_address1.setText(bean.getPunch_address_close());
                    }
//                        上班打卡的具体判断
                    if (bean.getPunch_type().equals("正常")) {//正常
                        tv_state.setText("");
                        tv_complain.setText("");
                        textView.setTextColor(Color.parseColor("#999999"));

                    } else if (bean.getPunch_type().equals("迟到")) {//迟到
                        tv_state.setText("迟到");
                        textView.setTextColor(Color.parseColor("#FF5964"));
                        // punch_refer is an appeal status: "0" makes the link clickable to file a
                        // complaint, "1" shows it pending, "2" shows nothing, and "3" shows it
                        // rejected; only "0" enables the view.
                        if (bean.getPunch_refer().equals("0")) {// 待申述
                            tv_complain.setText("申述");
                            tv_complain.setEnabled(true);
                            tv_complain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener reads tv_state, the label and the bean field
                                    // when clicked, not when it was set, so it sends whatever the
                                    // latest successful response stored. bean travels as an Intent
                                    // extra, so DataBean has to be a type putExtra accepts.
                                    Intent intent = new Intent(KaoQinTodayActivity.this, MeComPlainActivity.class);
                                    intent.putExtra("tv_states", tv_state.getText().toString());
                                    intent.putExtra("state", tv_qian_dao_state.getText().toString());
                                    intent.putExtra("datas", bean);
                                    startActivity(intent);
                                }
                            });
                        } else if (bean.getPunch_refer().equals("1")) {//待处理
                            tv_complain.setText("未处理");
                            tv_complain.setEnabled(false);
                        } else if (bean.getPunch_refer().equals("2")) {
                            tv_complain.setText("");
                            tv_complain.setEnabled(false);
                        } else if (bean.getPunch_refer().equals("3")) {//已拒绝
                            tv_complain.setText("已拒绝");
                            tv_complain.setEnabled(false);
                        }
                    } else if (bean.getPunch_type().equals("未打卡")) {//未打卡没有时间
                        tv_state.setText("未打卡");
                        textView.setText(bean.getWorkTime());
                        textView.setTextColor(Color.parseColor("#FF5964"));
                        // Same "0" to "3" mapping as punch_refer above: only "0" attaches a
                        // listener and enables the link.
                        if (bean.getPunch_nocard().equals("0")) {// 待申述
                            tv_complain.setText("申述");
                            tv_complain.setEnabled(true);
                            tv_complain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(KaoQinTodayActivity.this, MeComPlainActivity.class);
                                    intent.putExtra("tv_states", tv_state.getText().toString());
                                    intent.putExtra("state", tv_qian_dao_state.getText().toString());
                                    intent.putExtra("datas", bean);
                                    startActivity(intent);
                                }
                            });
                        } else if (bean.getPunch_nocard().equals("1")) {//待处理
                            tv_complain.setText("未处理");
                            tv_complain.setEnabled(false);
                        } else if (bean.getPunch_nocard().equals("2")) {
                            tv_complain.setText("");
                            tv_complain.setEnabled(false);
                        } else if (bean.getPunch_nocard().equals("3")) {//已拒绝
                            tv_complain.setText("已拒绝");
                            tv_complain.setEnabled(false);
                        }
                    }

//                        下班打卡的具体判断
                    if (bean.getPunch_type_close().equals("正常")) {//正常
                        tv_state1.setText("");
                        tv_complain1.setText("");
                        textView2.setTextColor(Color.parseColor("#999999"));
                    } else if (bean.getPunch_type_close().equals("早退")) {//早退
                        tv_state1.setText("早退");
                        textView2.setTextColor(Color.parseColor("#FF5964"));
                        // punch_refer_close uses the same four appeal codes; the complaint sent
                        // from here carries the 签退 label instead of 签到.
                        if (bean.getPunch_refer_close().equals("0")) {// 待申述
                            tv_complain1.setText("申述");
                            tv_complain1.setEnabled(true);
                            tv_complain1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(KaoQinTodayActivity.this, MeComPlainActivity.class);
                                    intent.putExtra("tv_states", tv_state1.getText().toString());
                                    intent.putExtra("state", tv_qian_tui_state.getText().toString());
                                    intent.putExtra("datas", bean);
                                    startActivity(intent);
                                }
                            });
                        } else if (bean.getPunch_refer_close().equals("1")) {//待处理
                            tv_complain1.setText("未处理");
                            tv_complain1.setEnabled(false);
                        } else if (bean.getPunch_refer_close().equals("2")) {
                            tv_complain1.setText("");
                            tv_complain1.setEnabled(false);
                        } else if (bean.getPunch_refer_close().equals("3")) {//已拒绝
                            tv_complain1.setText("已拒绝");
                            tv_complain1.setEnabled(false);
                        }
                    } else if (bean.getPunch_type_close().equals("未打卡")) {//未打卡
                        tv_state1.setText("未打卡");
                        // With no clock-out punch, textView2 shows getCloseTime() instead of a
                        // punch time, in red.
                        textView2.setText(bean.getCloseTime());
                        textView2.setTextColor(Color.parseColor("#FF5964"));
                        // Same code mapping again, read from punch_nocard_close for a missed
                        // clock-out.
                        if (bean.getPunch_nocard_close().equals("0")) {// 待申述
                            tv_complain1.setText("申述");
                            tv_complain1.setEnabled(true);
                            tv_complain1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(KaoQinTodayActivity.this, MeComPlainActivity.class);
                                    intent.putExtra("tv_states", tv_state1.getText().toString());
                                    intent.putExtra("state", tv_qian_tui_state.getText().toString());
                                    intent.putExtra("datas", bean);
                                    startActivity(intent);
                                }
                            });
                        } else if (bean.getPunch_nocard_close().equals("1")) {//待处理
                            tv_complain1.setText("未处理");
                            tv_complain1.setEnabled(false);
                        } else if (bean.getPunch_nocard_close().equals("2")) {
                            tv_complain1.setText("");
                            tv_complain1.setEnabled(false);
                        } else if (bean.getPunch_nocard_close().equals("3")) {//已拒绝
                            tv_complain1.setText("已拒绝");
                            tv_complain1.setEnabled(false);
                        }
                    }
                } else {
                    // On any status other than "1" the four sections are hidden but their views
                    // keep the previous content, which shows again on the next successful load.
                    ll_for_one.setVisibility(View.GONE);
                    ll_for_two.setVisibility(View.GONE);
                    ll_for_third.setVisibility(View.GONE);
                    ll_for_four.setVisibility(View.GONE);
                    ToastUtil.showToast(beans.getMsg());
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed request only shows a toast; the sections, beans and bean keep their
                // previous state.
                Toast.makeText(KaoQinTodayActivity.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the screen, so changes made in the complaint, remark or detail
        // screens started here show up for the date currently shown.
        request();
    }

    @Override
    protected void initListener() {
        tv_look_all.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        ll_evening_out.setOnClickListener(this);
        ll_morning_come.setOnClickListener(this);
        iv_remark.setOnClickListener(this);
        // Every change to tv_data's text starts a new request, so picking a date in selectDate
        // reloads the record without any other call; only onTextChanged does work.
        tv_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                request();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remark:
                Intent intent1 = new Intent(KaoQinTodayActivity.this, RemarkActivity.class);
                // Remarks need a loaded response: the screen refuses while beans is still null or
                // when the last status was "0", and otherwise passes bean, which is the data from
                // the last status "1" response.
                if (beans == null || beans.getStatus().equals("0")) {
                    ToastUtil.showToast("当天还没签到，不能填写备注信息");
                } else {
                    intent1.putExtra("data", bean);
                    startActivity(intent1);
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_data:
                // The picked date is written into tv_data, and the text watcher then fires the
                // request.
                selectDate(tv_data);
                break;
            case R.id.ll_morning_come:
                Intent intent = new Intent(KaoQinTodayActivity.this, ShangQianDaoActivity.class);
                // bean is passed as is, so before the first successful response this extra is
                // null.
                intent.putExtra("data", bean);
                startActivity(intent);
                break;
            case R.id.ll_evening_out:
                Intent intent2 = new Intent(KaoQinTodayActivity.this, XiaWuQianDaoActivity.class);
                intent2.putExtra("data", bean);
                startActivity(intent2);
                break;
            case R.id.tv_look_all:
                // Opens the full record list with no extras.
                Intent intent4 = new Intent(KaoQinTodayActivity.this, MyRecordActivity.class);
                startActivity(intent4);
                break;
        }
    }

    private void selectDate(final TextView textView) {
        // The dialog always opens on the device's current date, not on the date tv_data currently
        // shows.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(KaoQinTodayActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so 1 is added before padding: monthOfYear 2 and
                // dayOfMonth 5 give "-03-05" after the year.
                String dat = year + "-" + padTwoDigits(monthOfYear + 1) + "-" + padTwoDigits(dayOfMonth);
                textView.setText(dat);
            }

            private String padTwoDigits(int value) {
                // Single-digit values get a leading zero, so 7 becomes "07" while 12 stays "12",
                // keeping the date string in yyyy-MM-dd form.
                return value < 10 ? "0" + value : value + "";
            }
        }, year, monthOfYear, dayOfMonth).show();
    }
}
