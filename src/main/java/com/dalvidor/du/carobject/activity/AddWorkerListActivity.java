/*
 * Collects a new worker record on one form and posts it to the server. Name and phone can be
 * filled from a contact picked in the system contacts app. Department and position come back from
 * list screens started for a result, and their names and ids are kept in fields for the upload.
 * Sex, iPad login and order taking come from two-item sheets, and the birthday comes from a date
 * picker. The title-bar right button runs request(), which stops at the first empty field, and the
 * screen closes only when the server replies with status "1". A position can be picked only after
 * a department, because the position list needs the department id.
 */
package com.dalvidor.du.carobject.activity;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.PhoneLookup;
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
import com.dalvidor.du.carobject.utils.PermissionUtil;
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

/**
 * Acts as its own click listener: initListener points every tappable view here, and onClick
 * switches on the view id.
 */
public class AddWorkerListActivity extends BaseActivity implements View.OnClickListener {
    private TextView back;
    private TextView title;
    private ImageView title_back;
    private RelativeLayout rl_back;
    private TextView title_right;
    private LinearLayout ll_add_work_depart;
    private LinearLayout ll_add_work_zhiwu;
    private LinearLayout ll_add_work_sex;
    private LinearLayout ll_add_work_data;
    private TextView tv_work_sex;
    private TextView tv_add_work_birthday;
    private TextView tv_work_bumen;
    private TextView tv_add_work_zhiwu;
    private TextView et_work_name;
    private EditText et_gonghao;
    private EditText editText;
    private EditText et_phone;
    /**
     * Set to 1 for the department list or 2 for the position list just before each is started.
     * onActivityResult switches on the code the system hands back, not on this field, and the
     * contacts picker passes 0 directly.
     */
    private int resquestCode;
    /**
     * Department name and id, and position name and id, are all set in onActivityResult. departId
     * is passed to the position list and sent as deptid, and zhiwuId is sent as roleid.
     */
    String depart;
    String zhiwu;
    String departId;
    String zhiwuId;
    private LinearLayout ll_login_ipad;
    private TextView tv_quanxian;
    private LinearLayout ll_jie_dan;
    private TextView tv_jiedan;
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_worker_list;
    }

    @Override
    public void initView() {
        PermissionUtil.checkContactsPermission(this);
        back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        title_back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        title.setText("添加员工");
        title_back.setVisibility(View.VISIBLE);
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
        et_work_name = (TextView) findViewById(R.id.et_work_name);
        et_gonghao = (EditText) findViewById(R.id.et_gonghao);
        editText = (EditText) findViewById(R.id.editText);
        et_phone = (EditText) findViewById(R.id.et_phone);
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
        rl_back.setOnClickListener(this);
        title_right.setOnClickListener(this);
        ll_add_work_depart.setOnClickListener(this);
        ll_add_work_zhiwu.setOnClickListener(this);
        ll_add_work_sex.setOnClickListener(this);
        ll_add_work_data.setOnClickListener(this);
        // Tapping the name field opens the contacts picker, so the name and phone can come from a
        // contact instead of being typed.
        et_work_name.setOnClickListener(this);
        ll_login_ipad.setOnClickListener(this);
        ll_jie_dan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                request();
                break;
            case R.id.ll_add_work_depart:
                // Clears the shown position, because positions are listed per department.
                // request() checks this text, so a new position must be picked after the
                // department changes.
                tv_add_work_zhiwu.setText("");
                Intent bumen = new Intent(AddWorkerListActivity.this, DepartListActivity.class);
                resquestCode = 1;
                startActivityForResult(bumen,resquestCode);
                break;
            case R.id.et_work_name:
                // 启动通讯录  返回数据需要setResult 与 onActivityResult方法
                Intent intent2 = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 0);
                break;
            case R.id.ll_add_work_zhiwu:
                // The shown department name serves as the sign that a department was picked,
                // because departId is set in the same onActivityResult branch that fills this
                // text.
                if (tv_work_bumen.getText().toString().length() == 0){
                    Toast.makeText(mContext, "部门列表不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    Intent zhiwu = new Intent(AddWorkerListActivity.this, ZhiWuListActivity.class);
                    resquestCode = 2;
                    zhiwu.putExtra("departId", departId);
                    startActivityForResult(zhiwu, resquestCode);
                }
                break;
            case R.id.ll_add_work_sex:
                final List<TieBean> strings = new ArrayList<>();
                strings.add(new TieBean("男"));
                strings.add(new TieBean("女"));
                // The text of the tapped item goes straight into the field; request() only checks
                // that it is not empty before sending it as sex.
                DialogUIUtils.showSheet(mContext, strings, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                      tv_work_sex.setText(text);
                    }
                }).show();
                break;
            case R.id.ll_login_ipad:
                final List<TieBean> strings1 = new ArrayList<>();
                // The chosen text is only displayed here. request() later turns "是" into "1" and
                // any other text into "0" for isLoginiPad.
                strings1.add(new TieBean("是"));
                strings1.add(new TieBean("否"));
                DialogUIUtils.showSheet(mContext, strings1, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        tv_quanxian.setText(text);
                    }
                }).show();
                break;
            case R.id.ll_jie_dan:
                final List<TieBean> strings2 = new ArrayList<>();
                strings2.add(new TieBean("是"));
                strings2.add(new TieBean("否"));
                // Same pattern as the iPad sheet, feeding isJoinOrder in request().
                DialogUIUtils.showSheet(mContext, strings2, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        tv_jiedan.setText(text);
                    }
                }).show();
                break;
            case R.id.ll_add_work_data:
                initTimePicker();
                break;
        }
    }

    /**  
     * 被调用activity结束后,返回数据  
     * <p/>  
     * data为返回的数据  
     * requestCode为之前设置的  
     * resultCode为结果码(注意这里不是手机通话录里面的联系人的id)  
     */    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code given at start: 0 from the contacts picker, 1 from the department list,
        // 2 from the position list.
        switch(requestCode) {
            //requestCode为0，即调通讯簿  
            case 0:
                if (data != null) {
                    Uri contactData = data.getData();
                    // contact[0] holds the display name and contact[1] the first phone number
                    // found.
                    String[] contact = getPhoneContacts(contactData);
                    et_work_name.setText(contact[0]);
                    // contact[1] is null when the contact has no phone number.
                    et_phone.setText(contact[1]);
                }
                break;
            case 1:
                // data is null when the user leaves a list with back without choosing, as for the
                // contacts picker above.
                if (data != null) {
                    depart = data.getStringExtra("depart");
                    departId = data.getStringExtra("departId");
                    tv_work_bumen.setText(depart);
                }
                break;
            case 2:
                if (data != null) {
                    zhiwu = data.getStringExtra("zhiwu");
                    zhiwuId = data.getStringExtra("zhiwuId");
                    tv_add_work_zhiwu.setText(zhiwu);
                }
                break;
            default:
                break;
        }
    }

    // 获取联系人名称和电话号码的方法，返回的是个长度为2的数组, [0] 联系人姓名, [1] 电话号码  
    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 gets the display name and slot 1 the first phone number. A slot stays null when
        // that value is not found.
        String[] contact = new String[2];
        //得到ContentResolver对象  
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标  
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Reads only the first row under the picked contact's URI, which the picker returns
            // for a single contact.
            cursor.moveToFirst();
            //取得联系人姓名  
            int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码  
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Selects the phone rows whose CONTACT_ID equals this id. When a contact has several
            // numbers, only the first row read is kept.
            Cursor phone = cr.query(CommonDataKinds.Phone.CONTENT_URI, null, CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                // 联系人可能没有电话号码
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            // A null cursor makes the whole result null, not an array of two nulls.
            return null;
        }
        return contact;

    }


    /**
     *  出生日期
     */
    private void initTimePicker() {
        // 记录当前的年月日作为对话框默认显示日期
        final Calendar c = Calendar.getInstance();
        // Today's date is the dialog's starting date. Calendar months count from 0, which matches
        // what DatePickerDialog expects.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(AddWorkerListActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // monthOfYear is 0-based, so 1 is added. For 5 March 1990 the picker gives
                        // 1990, 2, 5, and the field shows "1990-03-05".
                        String dat = year + "-" + pad(monthOfYear + 1) + "-"
                                + pad(dayOfMonth);
                        tv_add_work_birthday.setText(dat);
                    }

                    // Adds a leading zero to one-digit values, so 7 becomes "07" and 12 stays
                    // "12".
                    private String pad(int pre) {
                        if (pre < 10)
                            return "0" + pre;
                        else
                            return "" + pre;
                    }
                }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }
    // 日期格式转字符串
    private String getTime(Date date) {
        // Builds a new formatter on each call and uses the default time zone. For example, noon on
        // 5 March 1990 becomes "1990-03-05 12:00:00".
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        return format.format( date );
    }

    private void request() {
        // A new POST request to Contants.AddWorker is created on every tap of the done button.
        Request<String> request = NoHttp.createStringRequest(Contants.AddWorker, RequestMethod.POST);
        SharedPreferences spUtil = SpUtil.getSp(this);
        // The id saved under "USERID" in shared preferences. An empty string is sent when nothing
        // is stored.
        String user = spUtil.getString("USERID", "");
        request.add("userid",user);
        // Checks run in a fixed order: name, employee number, ID number, phone, department,
        // position, sex, iPad login, order taking, birthday. The first empty field shows a toast
        // and stops, so nothing is sent. request is built fresh on each call, so parameters added
        // before a failed check are dropped with it.
        if (et_work_name.getText().toString().length() == 0){
            ToastUtil.showToast("姓名不能为空");
        }else {
            request.add("nickname",et_work_name.getText().toString());
            if (et_gonghao.getText().toString().length() == 0){
                ToastUtil.showToast("工号不能为空");
            }else {
                request.add("username",et_gonghao.getText().toString());
                if (editText.getText().toString().length() == 0){
                    ToastUtil.showToast("身份证号不能为空");
                }else {
                    request.add("ID_number",editText.getText().toString());
                    if (et_phone.getText().toString().length() == 0){
                        ToastUtil.showToast("手机号不能为空");
                    }else {
                        request.add("phone",et_phone.getText().toString());
                        if (tv_work_bumen.getText().toString().length() == 0){
                            ToastUtil.showToast("部门不能为空");
                        }else {
                            // Sends the id that came back with the department, not the displayed
                            // name. The same applies to roleid below.
                            request.add("deptid",departId);
                            if (tv_add_work_zhiwu.getText().toString().length() == 0){
                                ToastUtil.showToast("职务不能为空");
                            }else {
                                request.add("roleid",zhiwuId);
                                if (tv_work_sex.getText().toString().length() == 0){
                                    ToastUtil.showToast("性别不能为空");
                                }else {
                                    request.add("sex",tv_work_sex.getText().toString());
                                    if (tv_quanxian.getText().toString().length() == 0){
                                        Toast.makeText(mContext, "是否有登陆iPad权限不能为空", Toast.LENGTH_SHORT).show();
                                    }else {
                                        // Only the exact text "是" maps to "1"; "否" or any other
                                        // text gives "0".
                                        if (tv_quanxian.getText().toString().equals("是")){
                                            request.add("isLoginiPad","1");
                                        }else {
                                            request.add("isLoginiPad","0");
                                        }
                                        if (tv_jiedan.getText().toString().length() == 0){
                                            Toast.makeText(mContext, "是否接单权限不能为空", Toast.LENGTH_SHORT).show();
                                        }else {
                                            if (tv_jiedan.getText().toString().equals("是")){
                                                request.add("isJoinOrder","1");
                                            }else {
                                                request.add("isJoinOrder","0");
                                            }
                                            if (tv_add_work_birthday.getText().toString().length() == 0){
                                                ToastUtil.showToast("生日不能为空");
                                            }else {
                                                request.add("birth_date",tv_add_work_birthday.getText().toString());
                                                NoHttpData.getRequestInstance().
                                                        add(this, 34, request, new HttpListener() {
                                                            @Override
                                                            public void onSucceed(int what, Response response) {
                                                                LogUtils.i("jjjjjjjj"+response.get());
                                                                // Parses the reply body into ResultBean. The status
                                                                // is compared as the string "1", not as a number.
                                                                ResultBean bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                                                                if (bean.getStatus().equals("1")){
                                                                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                                                    // On status "1" the server message is shown and the
                                                                    // form closes. Any other status shows the message
                                                                    // and leaves the form filled in so it can be
                                                                    // corrected.
                                                                    finish();
                                                                }else {
                                                                    ToastUtil.showToast(bean.getMsg());
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailed(int what, Response response) {
                                                                // A transport failure only shows a toast; the form
                                                                // keeps its values, so pressing done again resends
                                                                // them.
                                                                Toast.makeText(mContext, "添加失败，请检查网络或重新再试", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }, false, false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
