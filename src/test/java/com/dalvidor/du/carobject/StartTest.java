/*
 * Covers app start-up and the main screen: splash routing by the stored auto-login flag, login
 * checks and the preferences they save, tab switching and double-back exit, the task badge, the
 * version check, the location report, the crash screen and the lost-network toast. setUp logs user
 * 1 in. Tests that write first copy that user with freshUser() or add rows with row(), both while
 * holding the backend's monitor, then log in as the copy. Results are read from views, toasts,
 * shared preferences, started Intents and the backend rows.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.LoginActivity;
import com.dalvidor.du.carobject.activity.QuestionShowActivity;
import com.dalvidor.du.carobject.activity.SplashActivity;
import com.dalvidor.du.carobject.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** A1-A6, A18-A20: start routing, login, the main tab host, task badge, version check, location report, crash screen, network broadcast. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The Robolectric application, used for preferences, system services, permissions and
     * broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        TestBackend.ensure();
        app = RuntimeEnvironment.getApplication();
        TestBackend.login(app, "1", "123456", "1");
    }

    /** A fresh user row (copy of user 1 with another staff number and password), for tests that write. */
    static JSONObject freshUser(String password) {
        Backend b = TestBackend.ensure();
        // Clone and insert happen while holding the backend's monitor, as row() does for its
        // inserts.
        synchronized (b) {
            JSONObject u = (JSONObject) b.first("users", "id", "1").clone();
            // locationTime is dropped so the location test can wait for it to become non-null.
            u.remove("locationTime");
            u.put("password", password);
            b.insert("users", u);
            // The staff number comes from the id the row holds after insert, so id 42 gives
            // username 942, which the login test types in.
            u.put("username", "9" + u.getString("id"));
            return u;
        }
    }

    /**
     * kv alternates String keys and values, so it needs an even length. The inserted row is
     * returned so tests can change its fields later.
     */
    static JSONObject row(String table, Object... kv) {
        Backend b = TestBackend.ensure();
        JSONObject r = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        synchronized (b) {
            return b.insert(table, r);
        }
    }

    /**
     * Returns the first attached fragment of class c, failing the test if there is none.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    @Test
    public void splashRoutesToLoginOrMain() {
        // An empty isAuto routes to login and finishes the splash; "1" routes to main and keeps
        // the flag.
        SpUtil.saveUserInfoString(app, "isAuto", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper for a second runs the splash's posted routing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        SpUtil.saveUserInfoString(app, "isAuto", "1");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(splash, MainActivity.class);
        assertEquals("1", SpUtil.getSp(app).getString("isAuto", ""));
    }

    @Test
    public void loginStoresUserAndOpensMain() {
        JSONObject u = freshUser("pw2024");
        // The isLead set on the copied row is the value login should save.
        u.put("isLead", "0");
        // Clearing the preferences first lets the failed login be shown to save no USERID.
        SpUtil.getSp(app).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // empty fields and a wrong password: a message, and the screen stays
        login.findViewById(R.id.btn_login).performClick();
        // The account is checked first, then the password, then the backend's answer.
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.et_account)).setText(u.getString("username"));
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestBackend.await(() -> "工号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtil.getSp(app).getString("USERID", ""));

        ((TextView) login.findViewById(R.id.et_password)).setText("pw2024");
        login.findViewById(R.id.btn_login).performClick();
        // A correct login finishes the screen, opens main, and stores id, password, isLead and
        // isAuto "1" for the next splash.
        assertTrue(TestBackend.await(login::isFinishing));
        started(login, MainActivity.class);
        assertEquals(u.getString("id"), SpUtil.getSp(app).getString("USERID", ""));
        assertEquals("pw2024", SpUtil.getSp(app).getString("PASSWORD", ""));
        assertEquals("0", SpUtil.getSp(app).getString("isLead", ""));
        assertEquals("1", SpUtil.getSp(app).getString("isAuto", ""));
    }

    /** A3 and A20 (JPush's setDebugMode/init run against the stand-in as the screen comes up). */
    @Test
    public void mainTabsSwitchAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int yellow = app.getResources().getColor(R.color.minghuang);
        assertEquals("首页", text(main, R.id.tv_home));
        assertEquals("任务", text(main, R.id.tv_zhuangtai));
        assertEquals("我的", text(main, R.id.tv_me));
        // flContent is the pager. rbGroup, rbLocal and rbCompany select pages 1, 2 and 0, and the
        // selected tab's label turns the minghuang colour.
        assertEquals(0, main.flContent.getCurrentItem());
        assertEquals(yellow, main.tv_home.getCurrentTextColor());
        main.rbGroup.performClick();
        assertEquals(1, main.flContent.getCurrentItem());
        assertEquals(yellow, main.tv_zhuangtai.getCurrentTextColor());
        assertFalse(yellow == main.tv_home.getCurrentTextColor());
        main.rbLocal.performClick();
        assertEquals(2, main.flContent.getCurrentItem());
        assertEquals(yellow, main.tv_me.getCurrentTextColor());
        main.rbCompany.performClick();
        assertEquals(0, main.flContent.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back only toasts; a second back finishes the screen.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void taskBadgeCountsOpenTasks() {
        JSONObject u = freshUser("123456");
        String id = u.getString("id");
        // Two open tasks with status 0 and one finished; the badge counts the two.
        JSONObject t1 = row("tasks", "userid", id, "status", "0", "car_number", "京T00001");
        JSONObject t2 = row("tasks", "userid", id, "status", "0", "car_number", "京T00002");
        row("tasks", "userid", id, "status", "1", "car_number", "京T00003");
        TestBackend.login(app, id, "123456", "1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = (TextView) c.get().findViewById(R.id.tv_renwu_msg_num);
        assertTrue(TestBackend.await(() -> "2".equals(badge.getText().toString())));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // both finished: the next resume hides the badge
        t1.put("status", "1");
        t2.put("status", "1");
        c.pause().resume();
        assertTrue(TestBackend.await(() -> badge.getVisibility() == View.GONE));
    }

    @Test
    public void versionCheckToastsOrOffersUpdate() throws Exception {
        // The app row holds the current version. With it unchanged, main's start-up check toasts
        // that the app is up to date.
        JSONObject appRow = TestBackend.ensure().db.getJSONObject("app");
        String version = appRow.getString("android");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> ShadowToast.showedToast("已经是最新版本")));

        // A higher version makes the Me page's update row offer a dialog; finally restores the
        // value for the other tests.
        appRow.put("android", "9.9");
        try {
            main.rbLocal.performClick();
            View me = fragment(main, com.dalvidor.du.carobject.fragment.MeFragment.class).getView();
            me.findViewById(R.id.rl_upDate).performClick();
            assertTrue(TestBackend.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog));
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("发现了新版本，请及时更新", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The positive button opens androidUrl with ACTION_VIEW.
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(appRow.getString("androidUrl"), view.getDataString());
        } finally {
            appRow.put("android", version);
        }
    }

    @Test
    public void locationReportReachesBackend() {
        JSONObject u = freshUser("123456");
        TestBackend.login(app, u.getString("id"), "123456", "1");
        // The first main screen asks for coarse and fine location together. After fine is granted
        // and a network fix is set, a second main screen reports the fix.
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits on the copied row's locationTime, removed in freshUser, to know the report
        // arrived.
        assertTrue(TestBackend.await(() -> u.getString("locationTime") != null));
        assertEquals(39.9042, u.getDoubleValue("latitude"), 1e-6);
        assertEquals(116.4074, u.getDoubleValue("longitude"), 1e-6);
    }

    @Test
    public void uncaughtErrorOpensQuestionScreen() {
        // Invoking the default uncaught handler directly makes the app start the question screen,
        // with the error text in the question extra.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("空指针了"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionShowActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("question").contains("空指针了"));
        QuestionShowActivity q = Robolectric.buildActivity(QuestionShowActivity.class, intent).setup().get();
        assertEquals("出问题了", text(q, R.id.title_name));
        assertTrue(text(q, R.id.tv_question_show).contains("IllegalStateException: 空指针了"));
    }

    @Test
    public void lostNetworkBroadcastToasts() {
        // A disconnected Wi-Fi NetworkInfo goes out in a CONNECTIVITY_ACTION broadcast, and idling
        // the looper delivers it to the app's receiver.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, down);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络已断开连接", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowToast.getLatestToast());
    }
}
