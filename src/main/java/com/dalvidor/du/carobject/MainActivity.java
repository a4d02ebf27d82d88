/*
 * Hosts a three-page ViewPager of fragments with a bottom tab bar kept in step with it, and runs
 * background work while the screen is alive. onCreate wires things in a fixed order: layout,
 * permission check, a timer that reports the last known network location to the server, push
 * setup, view injection, the task-count badge request and version check, the pager adapter, the
 * first tab, and the listeners. Tab clicks and page swipes both go through clear() and then
 * change(), so one tab ends up highlighted. onDestroy cancels the timer and takes the activity out
 * of AtyContainer, and a quick double back press closes every activity held there.
 */
package com.dalvidor.du.carobject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.JPush.ExampleUtil;
import com.dalvidor.du.carobject.adapter.MainAdapter;
import com.dalvidor.du.carobject.bean.RenWuNumBean;
import com.dalvidor.du.carobject.bean.UpDateBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.config.MyApplication;
import com.dalvidor.du.carobject.fragment.MainLineFragment;
import com.dalvidor.du.carobject.fragment.MeFragment;
import com.dalvidor.du.carobject.fragment.RenWuFragment;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.AppUtils;
import com.dalvidor.du.carobject.utils.AtyContainer;
import com.dalvidor.du.carobject.utils.PermissionUtil;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.view.NoScrollViewPager;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Fields marked with InjectView are filled by MainActivity$$ViewInjector.inject when
     * ButterKnife.inject runs, so they are null before that call in onCreate.
     */
    @InjectView(R.id.fl_content)
    NoScrollViewPager flContent;
    @InjectView(R.id.rb_local)
    LinearLayout rbLocal;
    @InjectView(R.id.rb_company)
    LinearLayout rbCompany;
    @InjectView(R.id.rb_group)
    RelativeLayout rbGroup;
    @InjectView(R.id.iv_home)
    ImageView ivhome;//线路
    @InjectView(R.id.tv_home)
    TextView tv_home;
    @InjectView(R.id.iv_zhuangtai)
    ImageView iv_zhuangtai;
    @InjectView(R.id.tv_zhuangtai)
    TextView tv_zhuangtai;
    @InjectView(R.id.iv_me)
    ImageView iv_me;
    @InjectView(R.id.tv_me)
    TextView tv_me;
    private List<Fragment> list;

    private List<Fragment> mBaseFragment;
    private Fragment mContent;

    private int position;
    //任务数量角标
    public TextView mMsgNumTv;
    public static boolean isForeground = false;
    /**
     * Each activity instance has one Timer, whose own background thread runs the location task; it
     * is cancelled in onDestroy, and a cancelled Timer cannot be scheduled again.
     */
    private Timer timer = new Timer();

    Location location;
    LocationManager mlocationmanager;
    String provider;
    /**
     * These boxed coordinates stay null until updateWithNewLocation receives its first fix, and
     * afterwards hold the last values sent.
     */
    Double lng;
    Double lat;
    Context context;
    private String androidCode;
    private String androidUrl;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars need API 19 (KITKAT); older versions skip both
        // flags and keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_main);
        // Asks for location permission up front, but getLocation checks the grant again on every
        // tick, so ticks that run before permission is granted send nothing.
        PermissionUtil.checkLocationPermission(this);

        //每15分钟获取一次位置信息
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's thread, so the lookup is posted to the UI
                // thread before it touches the location manager and the request queue.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLocation();
                    }
                });
            }
        };
        // A delay of 0 makes the first lookup run at once; the period of 900000 ms gives 15
        // minutes between later lookups.
        timer.schedule(timerTask, 0, 900000);


        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Injection must come before initView, initData, initStart and setListener, which all read
        // injected views; the badge in request() is found with findViewById and only needs the
        // layout set above.
        ButterKnife.inject(this);
        initView();
        initData();
        initStart();
        setListener();
        // Registering here pairs with removeActivity in onDestroy, and lets onKeyUp finish this
        // activity together with the others.
        AtyContainer.getInstance().addActivity(this);
    }

    /**
     * 获取位置信息
     */
    private void getLocation() {
        // Uses the application context's location service; the lookup goes ahead when either fine
        // or coarse location is granted, and otherwise this tick does nothing.
        mlocationmanager = (LocationManager) MyApplication.mContext.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //获得当前可用的位置提供器
            //查找服务信息
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置为最大精度
            criteria.setAltitudeRequired(false);//不要求海拔信息
            criteria.setBearingRequired(false);//不要求方位信息
            criteria.setCostAllowed(false); //是否允许付费
            criteria.setPowerRequirement(Criteria.POWER_LOW); //电量要求
            provider = mlocationmanager.getBestProvider(criteria, true);
            // The cached fix is read from the network provider; a null result, such as when no fix
            // is cached yet, means nothing is posted on this tick.
            location = mlocationmanager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                updateWithNewLocation(location);
                Log.i("", "位置信息：" + location);
            }
        }
    }

    /**
     * Shows a prompt only when the GPS provider is off; the confirm button opens the system
     * location settings with request code 0, and the neutral button just closes the dialog. With
     * GPS on, nothing happens.
     */
    private void initGPS() {
        //判断用户的手机的GPS是否开启
        LocationManager locationManager = (LocationManager) MyApplication.mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gpsEnabled) {
            // 转到设置界面，打开GPS

            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);// 创建构造器

            dialog.setMessage("请打开GPS");// 设置提示内容

            dialog.setPositiveButton("确定",// 设置positive Button

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);// 转到设置界面打开GPS

                            startActivityForResult(intent, 0);

                        }

                    });

            dialog.setNeutralButton("取消",

                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            arg0.dismiss();// 关闭对话框

                        }

                    });

            dialog.show();// 显示对话框

        }

    }

    /**
     * Copies the fix into lat and lng and posts them with the stored user id to the GPS location
     * endpoint; the reply is only logged, and a failure is ignored.
     */
    private void updateWithNewLocation(Location location) {
        String LocationContent = "";
        // With a null location the coordinate fields keep their previous values, and those are
        // what get posted.
        if (location != null) {
            lat = location.getLatitude(); // 纬度
            lng = location.getLongitude(); // 经度
            LocationContent = "Latitude：" + lat
                    + "\n" + "Longitude：" + lng;
            Log.i("", "经纬度数据：" + LocationContent);
        }

        Request request = NoHttp.createStringRequest(Contants.GPSLOCATION, RequestMethod.POST);
        request.add("latitude", lat);
        request.add("longitude", lng);
        // The user id is read from SharedPreferences under USERID; if none is stored, an empty
        // string is sent.
        request.add("userid", SpUtil.getSp(MainActivity.this).getString("USERID", ""));
        NoHttpData.getRequestInstance().add(MainActivity.this, 99, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "主页面位置信息：" + response.get());
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    /**
     * The page order from getData fixes the indices that change() and onPageSelected rely on: 0
     * for MainLineFragment, 1 for RenWuFragment and 2 for MeFragment.
     */
    private void initData() {

        list = getData();
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), list);
        flContent.setAdapter(adapter);
    }

    private List<Fragment> getData() {
        // Assigns the field as well as returning it, so initData stores the same list again.
        list = new ArrayList<>();

        MainLineFragment mainLine = new MainLineFragment();
        RenWuFragment renWu = new RenWuFragment();
        MeFragment my = new MeFragment();

        list.add(mainLine);
        list.add(renWu);
        list.add(my);
        return list;
    }

    /**
     * Stores the activity as context, then starts the badge request and the version check; both
     * answers arrive later through their listeners.
     */
    private void initView() {
        context = MainActivity.this;
        request();
        checkVersion();
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // A POST with no parameters; the reply is JSON, parsed into UpDateBean.
        Request request = NoHttp.createStringRequest(Contants.UPDATA, RequestMethod.POST);
        NoHttpData.getRequestInstance().add(MainActivity.this, 43, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("updatashuju:" + response.get());
                UpDateBean bean = JSONObject.parseObject((String) response.get(), UpDateBean.class);
                String code = bean.getCode();
                // Only code "1" counts as a usable answer; any other code shows nothing at all.
                if (code.equals("1")) {
                    UpDateBean.DataBean dataNum = bean.getData();
                    androidCode = dataNum.getAndroid();
                    androidUrl = dataNum.getAndroidUrl();

                    //获取版本号
                    String version = AppUtils.getVersionName(MainActivity.this);
                    // This is plain string equality, so any difference prompts an update: a local
                    // "1.0.2" against a server "1.0.1" still shows the dialog, and only an exact
                    // match gives the up-to-date toast.
                    if (version.equals(androidCode)) {
                        //已经是最新版本
                        Toast.makeText(MainActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    } else {
                        //弹出对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("发现了新版本，请及时更新");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // androidUrl is the field set from this response and is read when the
                        // button is pressed; ACTION_VIEW hands the link to whichever app handles
                        // it.
                        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //打开新版本的下载地址
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidUrl));
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Every failed request, whatever the cause, shows the same cannot-reach-server
                // toast.
                Toast.makeText(MainActivity.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    /**
     * 请求任务数量
     */
    private void request() {
        // The badge is found with findViewById rather than by injection, and again on each call;
        // request() runs from initView in onCreate and again from onResume, so a first launch
        // sends two requests.
        mMsgNumTv = (TextView) findViewById(R.id.tv_renwu_msg_num);
        Request request = NoHttp.createStringRequest(Contants.REN_WU_NUM, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(MainActivity.this).getString("USERID", ""));
        NoHttpData.getRequestInstance().add(MainActivity.this, 34, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "任务数量：" + response.get());
                RenWuNumBean bean = JSONObject.parseObject((String) response.get(), RenWuNumBean.class);
                // A nonzero count shows the badge with white text and the number (a count of 3
                // shows "3"); zero hides it with GONE so it takes no space. A failed request
                // leaves the badge as it was.
                if (bean.getData() != 0) {
                    mMsgNumTv.setVisibility(View.VISIBLE);
                    mMsgNumTv.setText(String.valueOf(bean.getData()));
                    mMsgNumTv.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                } else if (bean.getData() == 0) {
                    mMsgNumTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    /**
     * Resets all three tabs to black text and normal icons; change() only sets the selected tab,
     * so this must run first or the previous tab would stay highlighted.
     */
    public void clear() {
        tv_home.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_zhuangtai.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_me.setTextColor(ContextCompat.getColor(this, R.color.black));
        ivhome.setImageResource(R.mipmap.main_line_dibu_nomal);
        iv_zhuangtai.setImageResource(R.mipmap.ren_wu_dibu_nomal);
        iv_me.setImageResource(R.mipmap.me_dibu_nomal);
    }

    /**
     * 初始化底部导航栏状态
     */
    public void initStart() {
        clear();
        // Starts on the first tab and on page 0.
        change(R.id.rb_company);
        flContent.setCurrentItem(0);
    }

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private void setListener() {
        //设置底部按钮的监听
        rbCompany.setOnClickListener(this);
        rbGroup.setOnClickListener(this);
        rbLocal.setOnClickListener(this);

        // Swiping to a page calls clear() and then change() with that page's tab id, so the bar
        // follows page changes that did not come from a tab click.
        flContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                clear();
                // Positions follow the order from getData; a position outside 0 to 2 leaves every
                // tab cleared.
                switch (position) {
                    case 0:
                        change(R.id.rb_company);
                        break;
                    case 1:
                        change(R.id.rb_group);
                        break;
                    case 2:
                        change(R.id.rb_local);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //点击切换fragment
    public void change(int resId) {
        // Maps each tab container id to its highlighted icon, the minghuang text colour and a page
        // index: rb_company to 0, rb_group to 1 and rb_local to 2. Any other id changes nothing.
        switch (resId) {
            case R.id.rb_company:
                ivhome.setImageResource(R.mipmap.main_line_dibu);
                tv_home.setTextColor(ContextCompat.getColor(this, R.color.minghuang));
                flContent.setCurrentItem(0);
                break;
            case R.id.rb_group:
                iv_zhuangtai.setImageResource(R.mipmap.ren_wu_dibu);
                tv_zhuangtai.setTextColor(ContextCompat.getColor(this, R.color.minghuang));
                flContent.setCurrentItem(1);
                break;
            case R.id.rb_local:
                iv_me.setImageResource(R.mipmap.me_dibu);
                tv_me.setTextColor(ContextCompat.getColor(this, R.color.minghuang));
                flContent.setCurrentItem(2);
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            // Example: a first press at 10000 ms gives a gap of 10000, which is over 2000, so the
            // hint shows and firstTime becomes 10000. A press at 11500 has a gap of 1500 and
            // closes all activities; a press at 12500 would show the hint again.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                // Consuming the event stops the default back handling from closing the activity on
                // the first press.
                return true;
            } else {
                AtyContainer.getInstance().finishAllActivity();
            }
        }
        // After finishAllActivity, the event still goes on to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further location ticks once the activity is gone.
        timer.cancel();
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * 自定义的JPush 的广播接收器
     */
    private MessageReceiver mMessageReceiver;
    /**
     * The two literals are joined into one constant; it must equal the action used by whatever
     * sends the local broadcast.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.dalvidor.wg.baideli" + ".MESSAGE_RECEIVED_ACTION";

    /**
     * Registers MessageReceiver with the in-process LocalBroadcastManager, so only broadcasts sent
     * through that manager within this app reach it, filtered to MESSAGE_RECEIVED_ACTION.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only the custom action is handled. The text is built from the message and, when
                // not empty, the extras, read under the KEY_MESSAGE and KEY_EXTRAS keys; any
                // exception while reading them is caught and ignored.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the same clear-then-change sequence as onPageSelected, with the clicked tab's id,
        // which is one of the three ids change() handles.
        clear();
        change(v.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the task-count badge each time the screen comes back to the foreground.
        request();
    }

    /**
     * Created on the main thread while the activity is constructed, so the Handler uses the main
     * looper; a message with what 1 shows the badge with the static unReadMsgNum.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMsgNumTv.setVisibility(View.VISIBLE);
                        mMsgNumTv.setText(String.valueOf(unReadMsgNum));
                    }
                });
            }
        }
    };

    /**
     * Static, so it is shared by all instances; mHandler reads it when a what 1 message arrives.
     */
    public static int unReadMsgNum = 0;
}
