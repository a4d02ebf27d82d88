package com.dalvidor.du.carobject.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.AtyContainer;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.LinkedList;
import java.util.List;

/**
 * Settings screen with back, change password and logout. Logout also triggers a one-off location
 * upload.
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private RelativeLayout exit;
    private RelativeLayout rl_amend_pswd;
    private RelativeLayout rl_back;
    private TextView tv_text_back;
    String pswd;
    private List<Activity> activityList = new LinkedList<Activity>();
    LocationManager mlocationmanager;//LocationManager - 用于获取手机的地理位置
    String provider;
    String addressStr;
    Double lat, lng;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("设置");
        rl_back = (RelativeLayout) findViewById(R.id.back);
        rl_amend_pswd= (RelativeLayout) findViewById(R.id.rl_amend_pswd);
        pswd = SpUtil.getSp(this).getString("PASSWORD", "");
        Log.i("", "initView");
        exit = (RelativeLayout) findViewById(R.id.exit);


    }


    @Override
    protected void initData() {
    }

    /**
     * Does nothing unless fine or coarse location permission is granted. With permission, it
     * uploads the last cached network position, or asks for GPS when no position is cached.
     */
    private void getLocation() {

        //LocationManager - 用于获取手机的地理位置
        mlocationmanager = (LocationManager) mContext.getSystemService(mContext.LOCATION_SERVICE);
        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//用户已经拒绝授权
        } else {//获取最佳位置提供器
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置精度
            criteria.setAltitudeRequired(false);//设置海拔
            criteria.setBearingRequired(false);//设置轴承
            criteria.setCostAllowed(false);//设置支持付款
            criteria.setPowerRequirement(Criteria.POWER_LOW);//设置省点模式
            provider = mlocationmanager.getBestProvider(criteria, true);//获得最好的定位效果
            // Returns a cached fix without waiting for a new one, and yields null when none is
            // cached.
            Location location = mlocationmanager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);//通过网络获得地理位置

            if (location != null) {//获得当前位置的经纬度Location
                updateWithNewLocation(location);
                Log.i("", "位置信息："+location);
            } else {//提示用户打开gps
                initGPS();
            }
        }

    }

    /**
     * Prompts only when the GPS provider is off and the screen is not finishing. Otherwise nothing
     * happens here and no location is uploaded.
     */
    private void initGPS() {
        // 获取地理位置管理器
        LocationManager locationManager = (LocationManager) mContext
                .getSystemService(mContext.LOCATION_SERVICE);
        // 判断gps是否开启
        boolean ok = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!ok && !isFinishing()) {
            //对话框弹出提示是否开启GPS
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("请打开GPS");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location settings. The user returns here after changing
                    // them.
                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called from getLocation only with a non-null location, so lat and lng are set before they
     * are unboxed below.
     */
    private void updateWithNewLocation(Location location) {//上传地理位置
        //获取经纬度
        if (location != null) {
            // 不为空,显示地理位置经纬度
            lat = location.getLatitude();
            lng = location.getLongitude();
            String address = "Latitude：" + lat + "\nLongitude："
                    + lng;
            Log.i(TAG, "经纬度数据："+address);
        }
        Request request;
        request = NoHttp.createStringRequest(Contants.GPSLOCATION, RequestMethod.POST);
        request.add("latitude", lat.doubleValue());
        request.add("longitude", lng.doubleValue());
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // Uses what code 99. The response is only logged.
        NoHttpData.getRequestInstance().add(this, 99, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {//请求结果成功
                Log.i(TAG, "上传经纬度数据：" + response.get());
            }

            // Upload failures are dropped without any message.
            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        rl_amend_pswd.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_amend_pswd:
                Intent intent = new Intent(this, SettingPswdActivity.class);
                startActivity(intent);
                break;
            // Logout closes every activity tracked by AtyContainer, sets "isAuto" to "0", and
            // opens the login screen.
            case R.id.exit:
                AtyContainer.getInstance().finishAllActivity();
                Intent intent1 = new Intent(this, LoginActivity.class);
                // Written before the login screen is started.
                SpUtil.saveUserInfoString(mContext, "isAuto", "0");
                startActivity(intent1);
                finish();
                // finish() only schedules teardown, so this location lookup still runs, with this
                // activity as context; being finishing, it shows no GPS prompt.
                getLocation();

                break;

            default:
                break;
        }

    }


}
