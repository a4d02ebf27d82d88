/*
 * Shows the current day's punch state from the server and lets the user send a first or closing
 * punch tagged with a reverse-geocoded address. initView registers a listener for network location
 * fixes. Each fix goes through updateWithNewLocation, which stores the first geocoder result in
 * lvAddress. request() is called from initData and onResume; it fetches the day's state into bean
 * and dataBean and switches the panels among three states. requestIn and requestOut need both
 * lvAddress and dataBean; they post the punch, redraw their panels locally, then call request()
 * again so the screen matches the server.
 */
package com.dalvidor.du.carobject.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.KaoQinCheckBean;
import com.dalvidor.du.carobject.bean.KaoQinCheckInBean;
import com.dalvidor.du.carobject.bean.KaoQinCheckOutBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One onClick method serves all eight views registered in initListener and dispatches on the view
 * id.
 */
public class KaoQinActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView tv_text_back;
    private ImageView title_back;
    private RelativeLayout back;
    private TextView tv_title_right;
    /**
     * Set by request() to 1 when there is no first punch, 2 when there is a first punch but no
     * closing punch, and 3 when both exist.
     */
    private int limit;
    private TextView tv_qian_in_time;
    private TextView tv_start_time;
    private TextView work_time;
    private TextView in_state;
    private TextView address;
    private TextView out_state;
    private TextView phone_ip;
    private TextView tv_address;
    private TextView out_time;
    private ImageView iv_remark;
    private TextView tv_again_getout;
    private ImageView phone_or_pc;
    private ImageView pic_phone;
    private TextView pc_phone_ip;
    private LinearLayout qian_dao;
    private LinearLayout qian_tui;
    private LinearLayout home_lest;
    private LinearLayout work_lest;
    private RelativeLayout re_submit_in;
    private RelativeLayout re_submit_out;
    /**
     * Replaced by every successful response of request(), whatever its status, and also read by
     * the remark button.
     */
    KaoQinCheckBean bean;
    /**
     * Payload of the last response whose status was "1". It supplies punchId to both punch
     * requests and is passed as extra "data" to the detail screens. It stays null until such a
     * response arrives and keeps its older value when a later response has another status.
     */
    KaoQinCheckBean.DataBean dataBean;
    protected Context context;
    /**
     * Shown in initView and dismissed by both callbacks of request(), so it closes after the first
     * reply.
     */
    private ProgressDialog dialog;
    /**
     * Both this and tv_time_changes get the same HH:mm time once, in initData.
     */
    private TextView tv_time_change;
    private TextView tv_time_changes;

    @Override
    public int getLayoutId() {
        return R.layout.kao_qin_fragment;
    }

    @Override
    public void initView() {
        context = this;
        // Cancelable is true, so the user can close the loading box if no reply ever arrives.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载中，请稍后...");
        dialog.setCancelable(true);
        dialog.show();
        title = (TextView) findViewById(R.id.title_name);
        title.setText("考勤");
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("记录");

        iv_remark = (ImageView) findViewById(R.id.iv_remark);

        tv_qian_in_time = (TextView) findViewById(R.id.tv_qian_in_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        work_time = (TextView) findViewById(R.id.work_time);
        in_state = (TextView) findViewById(R.id.in_state);
        address = (TextView) findViewById(R.id.address);
        out_state = (TextView) findViewById(R.id.out_state);
        phone_ip = (TextView) findViewById(R.id.phone_ip);
        tv_address = (TextView) findViewById(R.id.tv_address);
        out_time = (TextView) findViewById(R.id.out_time);
        tv_again_getout = (TextView) findViewById(R.id.tv_again_getout);

        tv_time_change = (TextView) findViewById(R.id.tv_time_change);
        tv_time_changes = (TextView) findViewById(R.id.tv_time_changes);

        phone_or_pc = (ImageView) findViewById(R.id.phone_or_pc);
        pc_phone_ip = (TextView) findViewById(R.id.pc_phone_ip);
        pic_phone = (ImageView) findViewById(R.id.pic_phone);

        qian_dao = (LinearLayout) findViewById(R.id.qian_dao);
        qian_tui = (LinearLayout) findViewById(R.id.qian_tui);
        home_lest = (LinearLayout) findViewById(R.id.home_lest);
        work_lest = (LinearLayout) findViewById(R.id.work_lest);
        re_submit_in = (RelativeLayout) findViewById(R.id.re_submit_in);
        re_submit_out = (RelativeLayout) findViewById(R.id.re_submit_out);

        // Kept in a field so onDestroy can remove the listener registered below. It is assigned
        // before the permission check, so it is set even when no permission is granted.
        mlocationmanager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // Either permission is enough. With neither, no fix is read and no listener is registered,
        // so lvAddress stays null and both punch requests stop at their lvAddress check.
        if (ActivityCompat.checkSelfPermission(KaoQinActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(KaoQinActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置为最大精度
            criteria.setAltitudeRequired(false);//不获取海拔信息
            criteria.setBearingRequired(false);//不获取方位信息
            criteria.setCostAllowed(false);//是否允许付费
            criteria.setPowerRequirement(Criteria.POWER_LOW);//对电量的要求
            provider = mlocationmanager.getBestProvider(criteria, true);
            //获取网络定位信息
            Location location = mlocationmanager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // 通过网络获取位置
            // The cached network fix can fill lvAddress before the first live update. When it is
            // null, only a toast appears; the listener below is still registered.
            if (location != null) {
                // 更新当前经纬度
                updateWithNewLocation(location);
                Log.i("", "位置信息：" + location);
            } else {
                Toast.makeText(this, "无法获取当前位置,请打开GPS", Toast.LENGTH_SHORT).show();
            }
            // A fix is delivered only after at least 3000 ms and at least 1 metre of movement. The
            // listener is removed in onDestroy.
            mlocationmanager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    3000l, 1f, locationListener); // 每3秒且移动1米以上时更新一次
        }
    }

    @Override
    protected void initData() {
        long sysTime = System.currentTimeMillis();
        // For example, 8:05 in the evening is shown as "20:05". The text is not refreshed later
        // while the screen stays open.
        CharSequence sysTimeStr = DateFormat.format("HH:mm", sysTime);
        tv_time_changes.setText(sysTimeStr);
        tv_time_change.setText(sysTimeStr);
        request();

    }

    @Override
    protected void initListener() {
        // Only these eight views forward taps to onClick; every other view on the layout ignores
        // them.
        tv_title_right.setOnClickListener(this);
        iv_remark.setOnClickListener(this);
        re_submit_in.setOnClickListener(this);
        re_submit_out.setOnClickListener(this);
        tv_again_getout.setOnClickListener(this);
        qian_dao.setOnClickListener(this);
        qian_tui.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Best enabled provider for the criteria set in initView: fine accuracy, low power, no cost.
     */
    String provider;
    LocationManager mlocationmanager;


    /**
     * GPS的使用
     */
    private void initGPS() {
        // Checks only GPS_PROVIDER and does nothing when it is enabled. Otherwise it shows a toast
        // and a dialog; confirm opens the system location settings with request code 0, and cancel
        // just closes the dialog.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
            //跳转到GPS设置界面的代码
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("请打开GPS");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                        }
                    }
            );
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // Opens the record screen without extras.
                Intent intent = new Intent(this, KaoQinTodayActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_remark:
                // bean holds the last parsed response from request(), null until one arrives. Status
                // "0" shows the server message instead of opening the remark screen.
                if (bean == null) {
                    ToastUtil.showToast("请求数据失败");
                } else if (bean.getStatus().equals("0")) {
                    ToastUtil.showToast(bean.getMsg());
                } else {
                    Intent intent2 = new Intent(this, RemarkTagActivity.class);
                    intent2.putExtra("data", dataBean);
                    startActivity(intent2);
                }
                break;
            // Even though fixes come from the network provider, the GPS provider must be enabled
            // before a first punch is sent. Otherwise the same settings dialog as in initGPS is
            // shown and requestIn is not called.
            case R.id.re_submit_in:
                LocationManager mlocationmanager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                // 判断GPS是否正常启动
                if (!mlocationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
                    //跳转到GPS设置界面的代码
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("请打开GPS");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 转到手机设置界面，用户设置GPS
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                                }
                            }
                    );
                    dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    requestIn();
                }
                break;
            // Closing-punch button, visible only in state 2. It uses the same GPS gate before
            // calling requestOut.
            case R.id.re_submit_out:
                LocationManager mlocationmanager2 = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                // 判断GPS是否正常启动
                if (!mlocationmanager2.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
                    //跳转到GPS设置界面的代码
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("请打开GPS");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 转到手机设置界面，用户设置GPS
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                                }
                            }
                    );
                    dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    requestOut();
                }
                break;
            // A second way to send the closing punch, with the same GPS gate; it re-posts using
            // whatever address lvAddress holds at that moment.
            case R.id.tv_again_getout:
                LocationManager mlocationmanager3 = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                // 判断GPS是否正常启动
                if (!mlocationmanager3.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
                    //跳转到GPS设置界面的代码
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("请打开GPS");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 转到手机设置界面，用户设置GPS
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                                }
                            }
                    );
                    dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    requestOut();
                }
                break;
            case R.id.qian_dao:
                // Passes dataBean, which is still null if no status "1" response has arrived yet.
                Intent intent1 = new Intent(this, KaoQinInActivity.class);
                intent1.putExtra("data", dataBean);
                startActivity(intent1);
                break;
            case R.id.qian_tui:
                // Opens the closing-punch detail screen with the same dataBean extra as qian_dao.
                Intent intent3 = new Intent(this, KaoQinOutActivity.class);
                intent3.putExtra("data", dataBean);
                startActivity(intent3);
                break;
            case R.id.back:
                // Closes only this screen; the location listener is removed in onDestroy.
                finish();
                break;
        }
    }

    /**
     * Only onLocationChanged does any work. Each fix is reverse-geocoded again, so lvAddress
     * follows the device as it moves.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
        }
    };
    /**
     * Last coordinates received. When a null fix is handled, these hold fixed fallback values
     * instead.
     */
    Double lat;
    Double lng;
    String locationProvider;
    Address lvAddress;

    /**
     * Stores the coordinates and then tries to turn them into an address. Only lvAddress is used
     * by other methods; the strings built here are only logged.
     */
    private void updateWithNewLocation(Location location) {
        String latLngStr;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            latLngStr = "Latitude：" + lat + "\nLongitude：" + lng;
            Log.i(TAG, "经纬度数据：" + latLngStr);
            //动态获取地址 经度 纬度
            Geocoder geocoder = new Geocoder(KaoQinActivity.this, Locale.getDefault());
            try {
                // Asks for at most 2 results; only the first is kept.
                List<Address> addresses = geocoder.getFromLocation(lat, lng, 2);
                Log.i(TAG, "addresses" + addresses);
                StringBuilder sb = new StringBuilder();
                // A null or empty result list leaves lvAddress unchanged, so a punch can still go
                // out with the address from an earlier fix.
                if (addresses != null && addresses.size() > 0) {
                    lvAddress = addresses.get(0);
                    sb.append(lvAddress.getAddressLine(1));
                    sb.append(lvAddress.getAddressLine(2));
                    Log.i(TAG, "updateWithNewLocation: " + sb.toString());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // No geocoding happens here, so the fallback coordinates never reach lvAddress.
            latLngStr = "no coordinate!";
            lat = 39.25631486;
            lng = 115.63478961;
        }
        Log.i("location", "经纬度为===" + latLngStr);
    }


    /**
     * Fetches the day's punch state and redraws the panels from it. It is called from initData,
     * from onResume and after each successful punch.
     */
    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.KAO_QIN_CHECK_LOADING, RequestMethod.POST);
        // The user id comes from shared preferences under key USERID and defaults to an empty
        // string when missing.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        NoHttpData.getRequestInstance().add(this, 32, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "查询当天的打卡进度:" + response.get());
                bean = JSONObject.parseObject((String) response.get(), KaoQinCheckBean.class);
                // Only status "1" fills dataBean and the panels; any other status shows the server
                // message and leaves the panels unchanged.
                if (bean.getStatus().equals("1")) {
                    dataBean = bean.getData();
                    tv_qian_in_time.setText(dataBean.getPunch_time());
                    tv_start_time.setText(dataBean.getDefaultfrequency());
                    // State is chosen from two fields. A null work time gives state 1, showing
                    // only the first-punch button. For example, work time "08:58" with a null
                    // close time gives state 2. Work time "08:58" with close time "18:03" falls to
                    // the else branch, state 3.
                    if (dataBean.getPunch_workTime() == null) {//未打卡
                        limit = 1;
                        qian_dao.setVisibility(View.GONE);
                        qian_tui.setVisibility(View.GONE);
                        home_lest.setVisibility(View.GONE);
                        work_lest.setVisibility(View.VISIBLE);
                        re_submit_in.setVisibility(View.VISIBLE);
                        re_submit_out.setVisibility(View.GONE);
                    } else if (dataBean.getPunch_workTime() != null && dataBean.getPunch_closeTime() == null) {//打卡未下班
                        limit = 2;
                        qian_dao.setVisibility(View.VISIBLE);
                        qian_tui.setVisibility(View.GONE);
                        home_lest.setVisibility(View.GONE);
                        work_lest.setVisibility(View.GONE);
                        re_submit_in.setVisibility(View.GONE);
                        re_submit_out.setVisibility(View.VISIBLE);
                        work_time.setText(dataBean.getPunch_workTime());
                        in_state.setText(dataBean.getPunch_type());
                        pic_phone.setImageResource(R.mipmap.me_kao_qin_phone);
                        pc_phone_ip.setText("手机端");
                        address.setText(dataBean.getPunch_address());
                    } else {//下班
                        limit = 3;
                        qian_dao.setVisibility(View.VISIBLE);
                        qian_tui.setVisibility(View.VISIBLE);
                        home_lest.setVisibility(View.VISIBLE);
                        work_lest.setVisibility(View.GONE);
                        re_submit_in.setVisibility(View.GONE);
                        re_submit_out.setVisibility(View.GONE);
                        work_time.setText(dataBean.getPunch_workTime());
                        in_state.setText(dataBean.getPunch_type());
                        pic_phone.setImageResource(R.mipmap.me_kao_qin_phone);
                        pc_phone_ip.setText("手机端");
                        address.setText(dataBean.getPunch_address());
                        out_time.setText(dataBean.getPunch_closeTime());
                        out_state.setText(dataBean.getPunch_type_close());
                        phone_or_pc.setImageResource(R.mipmap.me_kao_qin_phone);
                        phone_ip.setText("手机端");
                        tv_address.setText(dataBean.getPunch_address_close());
                    }
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
                // Dismissed on every reply, including non-"1" statuses and onFailed, so the
                // loading box never outlives the first response.
                dialog.dismiss();
            }

            @Override
            public void onFailed(int what, Response response) {
                // A network failure leaves bean and dataBean as they were. Before any success,
                // bean stays null, and the remark button reports the same failure text.
                ToastUtil.showToast("请求数据失败");
                dialog.dismiss();
            }
        }, false, false);
    }

    /**
     * Needs dataBean from a successful request() response and lvAddress from a successful geocode.
     * Without an address nothing is sent.
     */
    private void requestIn() {
        if (lvAddress == null) {
            Toast.makeText(this, "无法获取当前位置,请打开GPS", Toast.LENGTH_SHORT).show();
            return;
        }
        Request<String> request = NoHttp.createStringRequest(Contants.KAO_QIN_CHECK_IN, RequestMethod.POST);
        request.add("punchId", dataBean.getPunchId());
        request.add("punchaddress", lvAddress.getAddressLine(0));
        request.add("type", "1");
        NoHttpData.getRequestInstance().add(this, 54, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "签到数据++：" + lvAddress.getAddressLine(0));
                Log.i("", "签到数据：" + response.get());
                KaoQinCheckInBean bean = JSONObject.parseObject((String) response.get(), KaoQinCheckInBean.class);
                // On success the panels switch to state 2 straight away. Times come from the
                // response, but the shown address comes from local lvAddress; request() then
                // reloads the server's view.
                if (bean.getStatus().equals("1")) {
                    qian_dao.setVisibility(View.VISIBLE);
                    qian_tui.setVisibility(View.GONE);
                    home_lest.setVisibility(View.GONE);
                    work_lest.setVisibility(View.GONE);
                    re_submit_in.setVisibility(View.GONE);
                    re_submit_out.setVisibility(View.VISIBLE);
                    KaoQinCheckInBean.DataBean data = bean.getData();
                    work_time.setText(data.getPunch_workTime());
                    in_state.setText(data.getPunch_type());
                    pic_phone.setImageResource(R.mipmap.me_kao_qin_phone);
                    pc_phone_ip.setText("手机端");
                    address.setText(lvAddress.getAddressLine(0));
                    request();
                } else {
                    // Uses context, which initView set to this activity.
                    Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed send changes nothing on screen, so the first-punch button stays
                // available for another try.
                Toast.makeText(context, "签到失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    /**
     * Mirror of requestIn for the closing punch. It has the same lvAddress guard and the same
     * dependence on dataBean for punchId, but posts the closing fields punchaddressclose and
     * typeclose.
     */
    private void requestOut() {
        if (lvAddress == null) {
            Toast.makeText(this, "无法获取当前位置,请打开GPS", Toast.LENGTH_SHORT).show();
            return;
        }
        Request<String> request = NoHttp.createStringRequest(Contants.KAO_QIN_CHECK_OUT, RequestMethod.POST);
        request.add("punchId", dataBean.getPunchId());
        request.add("punchaddressclose", lvAddress.getAddressLine(0));
        request.add("typeclose", "1");
        NoHttpData.getRequestInstance().add(this, 54, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "签退数据：" + response.get());
                Log.i("", "签退数据++：" + lvAddress.getAddressLine(0));
                KaoQinCheckOutBean bean = JSONObject.parseObject((String) response.get(), KaoQinCheckOutBean.class);
                // On success the panels switch to state 3 and request() reloads from the server.
                // Any other status leaves the screen unchanged and shows no message.
                if (bean.getStatus().equals("1")) {
                    qian_dao.setVisibility(View.VISIBLE);
                    qian_tui.setVisibility(View.VISIBLE);
                    home_lest.setVisibility(View.VISIBLE);
                    work_lest.setVisibility(View.GONE);
                    re_submit_in.setVisibility(View.GONE);
                    re_submit_out.setVisibility(View.GONE);
                    KaoQinCheckOutBean.DataBean data = bean.getData();
                    out_time.setText(data.getPunch_closeTime());
                    out_state.setText(data.getPunch_type_close());
                    phone_or_pc.setImageResource(R.mipmap.me_kao_qin_phone);
                    phone_ip.setText("手机端");
                    tv_address.setText(lvAddress.getAddressLine(0));
                    request();
                    Toast.makeText(KaoQinActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // As with requestIn, a failure only shows a toast and leaves the panels in state
                // 2.
                Toast.makeText(KaoQinActivity.this, "签退失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);

    }

    @Override
    public void onResume() {
        // Reloads the state each time the screen returns to the foreground, for example after the
        // settings screen or a detail screen.
        super.onResume();
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops fixes from reaching updateWithNewLocation after the activity is destroyed.
        mlocationmanager.removeUpdates(locationListener);
    }
}
