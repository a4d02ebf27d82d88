/*
 * Runs the app once from a cleared preference store through SplashActivity and LoginActivity into
 * MainActivity, logging in as account 1001 and mostly printing what the home screen shows rather
 * than asserting it. The only assertions are that the splash starts the login screen, that login
 * finishes, and that it starts MainActivity. Each screen is built from the intent the previous one
 * started. The printed lines report the backend URL, the stored USERID and isLead, tab labels,
 * today's totals, chart data, badges, the organisation row and the toast count.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvidor.du.carobject.activity.LoginActivity;
import com.dalvidor.du.carobject.activity.SplashActivity;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.fragment.MainLineFragment;
import com.dalvidor.du.carobject.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app as Android would (MyApplication, then the launcher SplashActivity) on a fresh install, logs in
 * with the seeded account 1001 / 123456 and prints what the main screen shows. Against a running backend stand-in:
 * {@code mvn -B test -Dtest=Launch -Dcarobject.server=http://127.0.0.1:8080/}; without that property it starts one.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void splashLoginMain() {
        TestBackend.ensure();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the preferences removes any saved login, as on a fresh install, so the splash
        // is expected to go to the login screen.
        SpUtil.getSp(app).edit().clear().commit();
        System.out.println("backend: " + Contants.BASE_URL);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by one second runs the splash's delayed work. The next started
        // activity must then be LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        System.out.println("splash -> " + toLogin.getComponent().getShortClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText("1001");
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Polls until the login screen finishes. On a timeout, the failure message carries the
        // latest toast text.
        assertTrue("login did not finish: " + ShadowToast.getTextOfLatestToast(), TestBackend.await(login::isFinishing));
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        System.out.println("login 1001 -> " + toMain.getComponent().getShortClassName() + ", USERID="
                + SpUtil.getSp(app).getString("USERID", "") + ", isLead=" + SpUtil.getSp(app).getString("isLead", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        View home = StartTest.fragment(main, MainLineFragment.class).getView();
        List<?> chart = ReflectionHelpers.getField(home.findViewById(R.id.line_graphic), "yRawData");
        // Waits for seven chart values and no showing progress dialog. The result is not asserted,
        // so after a timeout the lines below still print whatever the screen holds.
        TestBackend.await(() -> chart.size() == 7 && !loading());
        System.out.println("tabs: " + text(main, R.id.tv_home) + " | " + text(main, R.id.tv_zhuangtai) + " | "
                + text(main, R.id.tv_me));
        System.out.println("today: total " + text(home, R.id.tv_all_money) + ", finished " + text(home, R.id.tv_car_money)
                + ", car orders " + text(home, R.id.tv_repair_num) + ", finished orders " + text(home, R.id.tv_conplete_num));
        System.out.println("7-day chart: " + ReflectionHelpers.getField(home.findViewById(R.id.line_graphic), "xRawDatas")
                + " " + chart);
        System.out.println("badges: tasks " + badge(main.findViewById(R.id.tv_renwu_msg_num)) + ", notices "
                + badge(home.findViewById(R.id.tv_notRead_info)) + ", leaves " + badge(home.findViewById(R.id.tv_notRead_info1))
                + ", expenses " + badge(home.findViewById(R.id.tv_notRead_info2)));
        System.out.println("organisation row: " + (home.findViewById(R.id.ll_third_img).getVisibility() == View.VISIBLE
                ? "shown" : "hidden"));
        System.out.println("toasts: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());
    }

    private static boolean loading() {
        // Scans every dialog Robolectric recorded as shown. It returns true while any
        // ProgressDialog among them is still showing, and false when none is, including when no
        // dialog was shown at all.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static String badge(View v) {
        // Returns "hidden" when the view is GONE or INVISIBLE, otherwise its text. The cast means
        // only TextView ids may be passed.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "hidden";
    }
}
