/*
 * Builds a new-employee form and POSTs it to the AddWorker endpoint, but only once every field has
 * a value. Four EditTexts hold free text, and department and job come back from DepartListActivity
 * and ZhiWuListActivity through onActivityResult. Sex and the two yes/no permissions come from
 * sheet dialogs, and the birthday comes from a DatePickerDialog. Each picker writes its choice
 * into a TextView, and request later reads those TextViews as the form state, while departId and
 * zhiwuId travel alongside them in fields. A department must be chosen before the job list can
 * open.
 */
package com.dalvidor.du.carobject.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dalvidor.du.carobject.R;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddWorkerActivity extends BaseActivity implements  View.OnClickListener {

    private TextView title_right;
    private ImageView back;
    private RelativeLayout rl_back;
    private LinearLayout ll_add_work_depart;
    private LinearLayout ll_add_work_zhiwu;
    private LinearLayout ll_add_work_sex;
    private LinearLayout ll_add_work_data;
    private TextView tv_work_sex;
    private TextView tv_add_work_birthday;
    private TextView tv_back;
    private TextView title;
    private TextView tv_work_bumen;
    private TextView tv_add_work_zhiwu;
    /**
     * Set before each startActivityForResult; onActivityResult switches on the code it is handed,
     * not on this field.
     */
    private int resquestCode;
    private EditText et_work_name;
    private EditText et_gonghao;
    private EditText editText;
    private EditText et_phone;
    /**
     * departName and jobName only hold what the starting intent passed; depart and zhiwu hold
     * later picks from the lists; departId and zhiwuId are filled by both paths and are the values
     * request sends.
     */
    String departName;
    String depart,departId;
    String zhiwu,zhiwuId;
    String jobName;
    private LinearLayout ll_login_ipad;
    private TextView tv_quanxian;
    private LinearLayout ll_jie_dan;
    private TextView tv_jiedan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_worker;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("添加员工");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        title_right = (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("完成");
        ll_add_work_depart = (LinearLayout) findViewById(R.id.ll_add_work_depart);
        ll_add_work_zhiwu = (LinearLayout) findViewById(R.id.ll_add_work_zhiwu);
        ll_add_work_sex = (LinearLayout) findViewById(R.id.ll_add_work_sex);
        ll_add_work_data = (LinearLayout) findViewById(R.id.ll_add_work_data);
        tv_work_sex = (TextView) findViewById(R.id.tv_work_sex);
        tv_add_work_birthday = (TextView) findViewById(R.id.tv_add_work_birthday);
        tv_work_bumen = (TextView) findViewById(R.id.tv_work_bumen);
        tv_add_work_zhiwu = (TextView) findViewById(R.id.tv_add_work_zhiwu);
        et_work_name = (EditText) findViewById(R.id.et_work_name);
        et_gonghao = (EditText) findViewById(R.id.et_gonghao);
        editText = (EditText) findViewById(R.id.editText);
        et_phone = (EditText) findViewById(R.id.et_phone);

        // The starting intent can pre-select a department and a job. Each label is only set when
        // its name extra is present, and without extras the ids stay null until the user picks
        // from a list.
        departName = getIntent().getStringExtra("departName");
        departId = getIntent().getStringExtra("departId");

        jobName = getIntent().getStringExtra("jobName");
        zhiwuId = getIntent().getStringExtra("zhiwuId");

        if (departName != null){
            tv_work_bumen.setText(departName);
        }

        if (jobName != null){
            tv_add_work_zhiwu.setText(jobName);
        }

        ll_login_ipad = (LinearLayout) findViewById(R.id.ll_login_ipad);
        tv_quanxian = (TextView) findViewById(R.id.tv_quanxian);
        ll_jie_dan = (LinearLayout) findViewById(R.id.ll_jie_dan);
        tv_jiedan = (TextView) findViewById(R.id.tv_jiedan);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // initListener must run after initView, since every view it wires is bound there.
        rl_back.setOnClickListener(this);
        title_right.setOnClickListener(this);
        ll_add_work_depart.setOnClickListener(this);
        ll_add_work_zhiwu.setOnClickListener(this);
        ll_add_work_sex.setOnClickListener(this);
        ll_add_work_data.setOnClickListener(this);
        ll_login_ipad.setOnClickListener(this);
        ll_jie_dan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_work_depart:
                // Clearing the job label forces a new job choice after a department change,
                // because the job list is loaded for one departId and request checks this label
                // before sending roleid.
                tv_add_work_zhiwu.setText("");
                Intent intent1 = new Intent(AddWorkerActivity.this, DepartListActivity.class);
                resquestCode = 1;
                startActivityForResult(intent1,resquestCode);
                break;

            case R.id.ll_add_work_zhiwu:
                // The check reads the department label rather than departId. A pre-filled or
                // picked department makes the label non-empty, and the job list then opens with
                // that departId.
                if (tv_work_bumen.getText().toString().length() == 0){
                    Toast.makeText(mContext, "部门列表不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent2 = new Intent(AddWorkerActivity.this, ZhiWuListActivity.class);
                    resquestCode = 2;
                    intent2.putExtra("departId", departId);
                    startActivityForResult(intent2, resquestCode);
                }
                break;

            case R.id.ll_add_work_sex:
                // The sheet offers two items; the listener copies the tapped item's text into
                // tv_work_sex, and request sends that text unchanged as sex.
                List<TieBean> strings = new ArrayList<>();
                strings.add(new TieBean("男"));
                strings.add(new TieBean("女"));

                DialogUIUtils.showSheet(mContext, strings, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        tv_work_sex.setText(text);
                    }
                }).show();
                break;

            case R.id.ll_login_ipad:
                // Same sheet pattern as sex; the chosen text lands in tv_quanxian, and request
                // turns it into the isLoginiPad flag.
                List<TieBean> quanList = new ArrayList<>();
                quanList.add(new TieBean("是"));quanList.add(new TieBean("否"));

                DialogUIUtils.showSheet(mContext, quanList, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        tv_quanxian.setText(text);
                    }
                }).show();
                break;

            case R.id.ll_jie_dan:
                // The chosen text lands in tv_jiedan, and request turns it into the isJoinOrder
                // flag.
                List<TieBean> jiedan = new ArrayList<>();
                jiedan.add(new TieBean("是"));jiedan.add(new TieBean("否"));
                DialogUIUtils.showSheet(mContext, jiedan, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        tv_jiedan.setText(text);
                    }
                }).show();
                break;


            case R.id.ll_add_work_data:
                initTimePicker();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                request(); // 请求接口
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match the ones set in onClick: 1 returns a department and 2 returns a job.
        // data is null when the user leaves a list with back without choosing, and then the form
        // stays as it was.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // The label shows depart, while departId is kept for the deptid parameter and
                    // for opening the job list.
                    depart = data.getStringExtra("depart");
                    departId = data.getStringExtra("departId");
                    tv_work_bumen.setText(depart);
                }

                break;
            case 2:
                if (data != null) {
                    try {
                        zhiwu = data.getStringExtra("zhiwu");
                        zhiwuId = data.getStringExtra("zhiwuId");
                    } catch (Exception e) {
                    }
                    tv_add_work_zhiwu.setText(zhiwu);
                }
                break;
        }
    }

    //选择生日时间
    private void initTimePicker() {
        // The dialog opens on the current date from Calendar.getInstance. These locals are only
        // starting values, and the callback parameters of the same names shadow them.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(AddWorkerActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so monthOfYear + 1 gives the calendar month,
                // and pad adds a leading zero below ten. For example, month index 2 with day 9
                // ends in "-03-09", and index 10 with day 12 ends in "-11-12".
                String dat = year + "-" + pad(monthOfYear + 1) + "-" + pad(dayOfMonth);
                tv_add_work_birthday.setText(dat);
            }

            private String pad(int number) {
                return number < 10 ? "0" + number : "" + number;
            }
        }, year, monthOfYear, dayOfMonth).show();
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    // 添加员工
    private void request() {
        // The request is created before validation, so any early return below simply drops it
        // unsent.
        Request<String> request = NoHttp.createStringRequest(Contants.AddWorker, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(AddWorkerActivity.this).getString("USERID", ""));

        //判断姓名
        if (et_work_name.getText().toString().length() == 0){
            ToastUtil.showToast("姓名不能为空");
            return;
        }else {
            request.add("nickname", et_work_name.getText().toString());
        }

        //判断工号
        if (et_gonghao.getText().toString().length() == 0){
            ToastUtil.showToast("工号不能为空");
            return;
        }else {
            request.add("username", et_gonghao.getText().toString());
        }

        //判断身份证号
        if (editText.getText().toString().length() == 0){
            ToastUtil.showToast("身份证号不能为空");
            return;
        }else {
            request.add("ID_number", editText.getText().toString());
        }

        //判断手机号
        if (et_phone.getText().toString().length() == 0){
            ToastUtil.showToast("手机号不能为空");
            return;
        }else {
            request.add("phone", et_phone.getText().toString());
        }

        //判断部门
        if (tv_work_bumen.getText().toString().length() == 0){
            ToastUtil.showToast("部门不能为空");
            return;
        }else {
            request.add("deptid", departId);
        }

        //判断职务
        if (tv_add_work_zhiwu.getText().toString().length() == 0){
            ToastUtil.showToast("职务不能为空");
            return;
        }else {
            request.add("roleid", zhiwuId);
        }

        //判断性别
        if (tv_work_sex.getText().toString().length() == 0){
            ToastUtil.showToast("性别不能为空");
            return;
        }else {
            request.add("sex", tv_work_sex.getText().toString());
        }

        //登陆iPad
        if (tv_quanxian.getText().toString().length() == 0){
            Toast.makeText(mContext, "是否有登陆iPad权限不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else {
            // Only the exact text "是" maps to "1". Any other non-empty text, which from the sheet
            // can only be the second item, maps to "0".
            if (tv_quanxian.getText().toString().equals("是")){
                request.add("isLoginiPad", "1");
            }else {
                request.add("isLoginiPad", "0");
            }
        }

        //判断是否有接单权限
        if (tv_jiedan.getText().toString().length() == 0){
            Toast.makeText(mContext, "是否接单权限不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else {
            // Same mapping as isLoginiPad: "是" sends "1" and the other sheet item sends "0".
            if (tv_jiedan.getText().toString().equals("是")){
                request.add("isJoinOrder", "1");
            }else {
                request.add("isJoinOrder", "0");
            }
        }

        //判断生日
        if (tv_add_work_birthday.getText().toString().length() == 0){
            ToastUtil.showToast("生日不能为空");
            return;
        }else {
            // The birthday is sent in the yyyy-MM-dd shape that the date picker callback writes.
            request.add("birth_date", tv_add_work_birthday.getText().toString());
        }

        // Reached only when every check has passed. On status "1" the server message is shown and
        // the screen finishes; other statuses keep the form filled and show the message through
        // ToastUtil.
        NoHttpData.getRequestInstance().add(this, 34, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("jjjjjjjj" + response.get());
                ResultBean resultBean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if (resultBean.getStatus().equals("1")) {
                    Toast.makeText(mContext, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    ToastUtil.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed request keeps every field and selection, so the user can tap the
                // right-hand title again to resend.
                Toast.makeText(mContext, "添加失败，请检查网络或重新再试", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
}
