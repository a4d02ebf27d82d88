/*
 * Shows the signed-in user's profile, sends taps on six menu rows to other screens, and checks the
 * server for a newer app version. onCreateView inflates the layout, binds the rows and text views
 * in initView, and registers this fragment as the click listener for every row. It then calls
 * resquest to fetch the profile. onResume calls resquest again, so the profile is fetched once on
 * creation and again on each resume. checkVersion stores the server's version and download URL in
 * fields, and the update dialog's button reads the URL later.
 */
package com.dalvidor.du.carobject.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.KaoQinTodayActivity;
import com.dalvidor.du.carobject.activity.MyComplainActivity;
import com.dalvidor.du.carobject.activity.MyDataActivity;
import com.dalvidor.du.carobject.activity.MySettingActivity;
import com.dalvidor.du.carobject.activity.RecordActivity;
import com.dalvidor.du.carobject.bean.MyDataBean;
import com.dalvidor.du.carobject.bean.UpDateBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.AppUtils;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class MeFragment extends Fragment implements View.OnClickListener {


    View view;
    private RelativeLayout rl_ZiLiao;
    private RelativeLayout rl_Record;
    private RelativeLayout rl_Complain;
    private RelativeLayout rl_Setting;
    private RelativeLayout rl_upDate;
    private RelativeLayout rl_record;
    /**
     * Profile data from the last successful response, assigned before the status check on every
     * success.
     */
    MyDataBean.DataBean dataBean;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_gong_hao;
    private TextView tv_work;
    /**
     * Server version and download URL, set only when the update response carries code "1";
     * androidUrl is read later, when the dialog's update button is tapped.
     */
    private String androidVersion;
    private String androidUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.me_fragment, null);
        // initView must run first: initListener and the response callbacks both use the views it
        // binds.
        initView();
        initListener();
        initData();
        return view;

    }

    private void initData() {
        resquest();

    }

    /**
     * Posts the user id from shared preferences (key "USERID", or an empty string when unset)
     * under request code 23. The callback fills the four text views.
     */
    private void resquest() {
        Request<String> request = NoHttp.createStringRequest(Contants.PERSON_DATA, RequestMethod.POST);
        request.add("userid",SpUtil.getSp(getActivity()).getString("USERID",""));
        NoHttpData.getRequestInstance().add(getActivity(), 23, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "用户资料为：" + response.get());
                MyDataBean bean = JSONObject.parseObject((String) response.get(), MyDataBean.class);
                dataBean = bean.getData();
                // Only status "1" updates the text views; any other status leaves the previous
                // values and shows a failure toast.
                if (bean.getStatus().equals("1")) {
                    tv_name.setText(dataBean.getNickname());//姓名
                    tv_gong_hao.setText(dataBean.getUsername());//公号
                    tv_work.setText(dataBean.getName());//岗位
                    tv_phone.setText(dataBean.getPhone());//手机号码
                } else {
                    Toast.makeText(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        },false,false);
    }

    private void initView() {
        rl_ZiLiao = (RelativeLayout) view.findViewById(R.id.rl_my_data);
        rl_Record = (RelativeLayout) view.findViewById(R.id.rl_my_record);
        rl_Complain = (RelativeLayout) view.findViewById(R.id.rl_my_complain);
        rl_Setting = (RelativeLayout) view.findViewById(R.id.rl_my_setting_center);
        rl_upDate = (RelativeLayout) view.findViewById(R.id.rl_upDate);
        rl_record = (RelativeLayout) view.findViewById(R.id.rl_record);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_gong_hao = (TextView) view.findViewById(R.id.tv_gong_hao);
        tv_work = (TextView) view.findViewById(R.id.tv_work);
    }


    private void initListener() {
        rl_ZiLiao.setOnClickListener(this);
        rl_Record.setOnClickListener(this);
        rl_Complain.setOnClickListener(this);
        rl_Setting.setOnClickListener(this);
        rl_upDate.setOnClickListener(this);
        rl_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to its own screen, except rl_upDate, which runs the version check in
        // place.
        switch (v.getId()) {
            //个人资料
            case R.id.rl_my_data:
                Intent intent = new Intent(getActivity(), MyDataActivity.class);
                // The profile screen is started for a result with request code 3. The text views
                // are refreshed on return anyway, because onResume requests the profile again.
                startActivityForResult(intent,3);
                break;
            //考勤记录
            case R.id.rl_my_record:
                Intent intent1 = new Intent(getActivity(), KaoQinTodayActivity.class);
                startActivity(intent1);
                break;
            //我的投诉
            case R.id.rl_my_complain:
                Intent intent2 = new Intent(getActivity(), MyComplainActivity.class);
                startActivity(intent2);
                break;
            //恢复同步
            case R.id.rl_record:
                Intent intent3 = new Intent(getActivity(), RecordActivity.class);
                startActivity(intent3);
                break;
            //设置
            case R.id.rl_my_setting_center:
                Intent intent4 = new Intent(getActivity(), MySettingActivity.class);
                startActivity(intent4);
                break;
            //检查更新
            case R.id.rl_upDate:
                checkVersion();
                break;
            default:
                break;
        }
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {

        // Sends no parameters and uses request code 43. The reply is parsed into UpDateBean, whose
        // success flag is "code" rather than "status".
        Request<String> request = NoHttp.createStringRequest(Contants.UPDATA, RequestMethod.POST);
        NoHttpData.getRequestInstance().add(getActivity(), 43, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("updatashuju:" + response.get());
                UpDateBean bean = JSONObject.parseObject((String) response.get(), UpDateBean.class);

                // Any code other than "1" ends here without a message.
                if (bean.getCode().equals("1")) {
                    UpDateBean.DataBean dataNum = bean.getData();
                    androidVersion = dataNum.getAndroid();
                    androidUrl = dataNum.getAndroidUrl();
                    String versionNameLocal = AppUtils.getVersionName(getContext());
                    // This is a plain string comparison, not a numeric one. Local "1.0.1" against
                    // server "1.0.1" gives the toast; any difference, higher or lower, such as
                    // "1.0.1" against "1.0.0", opens the dialog.
                    if (versionNameLocal.equals(androidVersion)) {
                        Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("温馨提示");
                        builder.setMessage("发现了新版本，请及时更新");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_VIEW hands the stored URL to whatever app handles that
                                // URI, so the download happens outside this app.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(androidUrl));
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    }

                }

            }

            @Override
            public void onFailed(int what, Response response) {
                // Shows a toast when the version request cannot reach the server.
                Toast.makeText(getActivity(), "连接不到服务器", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the profile each time the fragment resumes, so changes made in other screens
        // appear on return.
        resquest();
    }
}
