/*
 * Drives the attendance screens under Robolectric against the test backend. Each test logs a user
 * in, builds KaoQinActivity, and either feeds the location manager a simulated network fix or
 * withholds one. It then taps buttons and compares the visible texts with the punch record read
 * back through record. The home helper does the shared setup and returns only after the screen has
 * shown its loaded data. Late and early-leave states are computed from the stored times rather
 * than fixed, because the clock at run time decides them. Detail screens are built from the
 * intents the home screen starts.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.AttendanceSupport.ADDRESS;
import static com.dalvidor.du.carobject.AttendanceSupport.day;
import static com.dalvidor.du.carobject.AttendanceSupport.record;
import static com.dalvidor.du.carobject.AttendanceSupport.remark;
import static com.dalvidor.du.carobject.TestBackend.call;
import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.settle;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.ComplainActivity;
import com.dalvidor.du.carobject.activity.KaoQinActivity;
import com.dalvidor.du.carobject.activity.KaoQinInActivity;
import com.dalvidor.du.carobject.activity.KaoQinOutActivity;
import com.dalvidor.du.carobject.activity.KaoQinTodayActivity;
import com.dalvidor.du.carobject.activity.RemarkTagActivity;
import com.dalvidor.du.carobject.bean.KaoQinCheckBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * D1-D6: the attendance home, check in and out with the device's location, the remark on today's punch
 * and today's check-in and check-out details. Today's record of user 3 is punched only by the first
 * test, that of user 2 only by the last, so no test depends on another's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttendanceSupport.AddressGeocoder.class)
public class AttendanceTest {

    /**
     * Set in setUp before each test; logins and permission grants in the tests are applied to it.
     */
    private Application app;

    @Before
    public void setUp() {
        // ensure is called first in each test, ahead of the login and call helpers the tests use.
        TestBackend.ensure();
        app = RuntimeEnvironment.getApplication();
    }

    /** The user's home, with location granted, a network fix and GPS on or off, once today's record is shown. */
    private KaoQinActivity home(String userid, boolean gps) {
        // The fourth login argument is "0" here, as for every login in this class.
        TestBackend.login(app, userid, "123456", "0");
        // The grant comes before the activity is built; d1LeavingStopsLocationUpdates relies on
        // one network request being registered at start, and d2d3WithoutAnAddressNothingIsSent
        // omits the grant to get no fix at all.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        KaoQinActivity a = Robolectric.buildActivity(KaoQinActivity.class).setup().get();
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // GPS is set per test: d2GpsOffAsksToOpenSettings passes false to reach the open-settings
        // prompt, while the fix itself always comes from the network provider enabled next.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // These coordinates go through the AddressGeocoder shadow configured on the class, and the
        // tests expect the resulting address to equal ADDRESS.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix and any posted work before the wait
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // day(0) in the check-in time field shows the loading response has been applied; returning
        // earlier would let callers assert on an unfilled screen.
        assertTrue(TestBackend.await(() -> day(0).equals(text(a, R.id.tv_qian_in_time))));
        return a;
    }

    /**
     * Visibility of a view on the home screen, as View.VISIBLE or View.GONE.
     */
    private static int vis(KaoQinActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void d1d2d3d5TodayCheckInDetailAndCheckOut() {
        // D1: nothing punched yet
        KaoQinActivity a = home("3", true);
        assertEquals("早班 09:00-18:00", text(a, R.id.tv_start_time));
        // Before any punch, the pending-work panel and the check-in button show, while the
        // check-in detail row and the check-out button stay hidden.
        assertEquals(View.VISIBLE, vis(a, R.id.work_lest));
        assertEquals(View.VISIBLE, vis(a, R.id.re_submit_in));
        assertEquals(View.GONE, vis(a, R.id.qian_dao));
        assertEquals(View.GONE, vis(a, R.id.re_submit_out));
        // Only the HH:mm shape of the clock is checked, since its value depends on when the test
        // runs.
        assertTrue(text(a, R.id.tv_time_change).matches("\\d\\d:\\d\\d"));
        // Only the intent started by the title's right action is checked here.
        tap(a, R.id.tv_title_right);
        started(a, KaoQinTodayActivity.class);

        // D2: check in with the geocoded address; late after the shift's 09:00
        tap(a, R.id.re_submit_in);
        // A visible check-out button together with a non-empty check-in state means the check-in
        // response was applied; settle is then called before the stored record is read.
        assertTrue(TestBackend.await(() -> vis(a, R.id.re_submit_out) == View.VISIBLE && !text(a, R.id.in_state).isEmpty()));
        settle();
        JSONObject p = record("3", 0);
        assertEquals(ADDRESS, p.getString("punch_address"));
        // The phone check-in must store type 1; the PC check-in in d6 sends type=0.
        assertEquals("1", p.getString("type"));
        // The expected state comes from the stored time: "09:05" compares greater than "09:00" and
        // must be late, while "08:59" or exactly "09:00" must be normal. Zero-padded HH:mm makes
        // string order match time order.
        assertEquals(p.getString("punch_workTime").compareTo("09:00") > 0 ? "迟到" : "正常", p.getString("punch_type"));
        assertEquals(p.getString("punch_type"), text(a, R.id.in_state));
        assertEquals(p.getString("punch_workTime"), text(a, R.id.work_time));
        assertEquals(ADDRESS, text(a, R.id.address));

        // D5: today's check-in detail
        tap(a, R.id.qian_dao);
        // The detail screen is built from what the check-in row started, so it receives the same
        // extras the app passes.
        KaoQinInActivity d = open(a, KaoQinInActivity.class);
        assertEquals(p.getString("punch_workTime"), text(d, R.id.tv_time));
        assertEquals("签到", text(d, R.id.tv_qian_state));
        assertEquals("手机端", text(d, R.id.tv_duan_kou));
        assertEquals(ADDRESS, text(d, R.id.tv_qian_dao_address));
        assertEquals(View.GONE, d.findViewById(R.id.ll_info).getVisibility());
        // Which branch runs depends on the run-time clock. Only a late check-in offers the appeal
        // action, and its intent must carry a punch bean whose punchId equals the stored record's.
        if ("迟到".equals(p.getString("punch_type"))) {
            assertEquals("迟到", text(d, R.id.tv_states));
            tap(d, R.id.tv_shen_shu);
            Intent i = started(d, ComplainActivity.class);
            assertEquals("签到", i.getStringExtra("state"));
            assertEquals("迟到", i.getStringExtra("tv_states"));
            assertEquals(p.getString("punchId"), ((KaoQinCheckBean.DataBean) i.getSerializableExtra("datas")).getPunchId());
        } else {
            assertEquals("", text(d, R.id.tv_states));
        }

        // D3: check out, then check out again
        tap(a, R.id.re_submit_out);
        // home_lest showing together with a non-empty out state marks the check-out as applied.
        assertTrue(TestBackend.await(() -> vis(a, R.id.home_lest) == View.VISIBLE && !text(a, R.id.out_state).isEmpty()));
        assertEquals("签退成功", ShadowToast.getTextOfLatestToast());
        p = record("3", 0);
        // This mirrors the late rule: "17:30" sorts before "18:00" and must be an early leave,
        // while "18:00" or later is normal.
        assertEquals(p.getString("punch_closeTime").compareTo("18:00") < 0 ? "早退" : "正常", p.getString("punch_type_close"));
        assertEquals(p.getString("punch_type_close"), text(a, R.id.out_state));
        assertEquals(ADDRESS, text(a, R.id.tv_address));
        assertEquals(View.VISIBLE, vis(a, R.id.qian_tui));
        assertEquals(View.GONE, vis(a, R.id.re_submit_out));
        // Resetting the toast means the wait below can only succeed on a toast raised by the
        // second check-out, not the first.
        ShadowToast.reset();
        // A second check-out through tv_again_getout is accepted and reports success again.
        tap(a, R.id.tv_again_getout);
        assertTrue(TestBackend.await(() -> "签退成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void d2GpsOffAsksToOpenSettings() {
        // User 1 with GPS reported off but a network fix present, so only the GPS check can block
        // the check-in.
        KaoQinActivity a = home("1", false);
        tap(a, R.id.re_submit_in);
        // The GPS toast is asserted at once, without any wait on the backend.
        assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's positive-button click start the settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The location settings screen is started for a result, not with a plain start.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void d4RemarkOnTodaysPunch() {
        KaoQinActivity a = home("1", true);
        // The remark is written through the backend first, so the remark screen must load it
        // rather than start blank. The reply is expected to contain the quoted status "1".
        String id = record("1", 0).getString("punchId");
        assertTrue(call("attendance/writeRemark?remarks=%E5%A4%96%E5%87%BA&punchId=" + id).contains("\"1\""));
        tap(a, R.id.iv_remark);
        RemarkTagActivity r = open(a, RemarkTagActivity.class);
        EditText content = r.findViewById(R.id.tv_content);
        assertTrue(TestBackend.await(() -> "外出".equals(content.getText().toString())));
        // Whitespace alone counts as empty: saving is refused with a toast and the screen stays
        // open.
        content.setText("   ");
        tap(r, R.id.tv_title_right);
        assertEquals("备注信息不能为空！", ShadowToast.getTextOfLatestToast());
        content.setText("上午在4S店培训");
        tap(r, R.id.tv_title_right);
        // The screen finishing marks a successful save; the backend must then return the new text
        // for the same punchId.
        assertTrue(TestBackend.await(r::isFinishing));
        assertEquals("备注提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("上午在4S店培训", remark(id));
    }

    @Test
    public void d4RemarkBlockedWhenTheLoadFails() {
        // User 99 makes the loading request answer with the user-not-found message.
        TestBackend.login(app, "99", "123456", "0");
        KaoQinActivity a = Robolectric.buildActivity(KaoQinActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
        // With no punch loaded, the remark tap repeats the load error and starts no activity.
        tap(a, R.id.iv_remark);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A one-slot array lets the lambda hand out the built activity, since a local variable
        // assigned inside a lambda must be effectively final.
        KaoQinActivity[] f = new KaoQinActivity[1];
        // The activity is built and settled inside the failing block so that its load sees the
        // failed loading call. Afterwards, the remark tap must show the generic request failure.
        TestBackend.failing("attendance/loading", () -> {
            f[0] = Robolectric.buildActivity(KaoQinActivity.class).setup().get();
            settle();
        });
        ShadowToast.reset();
        tap(f[0], R.id.iv_remark);
        assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(f[0]).getNextStartedActivity());
    }

    @Test
    public void d2d3WithoutAnAddressNothingIsSent() {
        // no location permission: no fix, so no address
        TestBackend.login(app, "1", "123456", "0");
        KaoQinActivity a = Robolectric.buildActivity(KaoQinActivity.class).setup().get();
        settle();
        // GPS is reported on so that both taps get past the GPS check and reach the
        // missing-address toast instead of the open-settings prompt.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(a, R.id.re_submit_in);
        assertEquals("无法获取当前位置,请打开GPS", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(a, R.id.re_submit_out);
        assertEquals("无法获取当前位置,请打开GPS", ShadowToast.getTextOfLatestToast());
        // No check-in time is stored, which shows that neither tap sent a punch.
        assertNull(record("1", 0).getString("punch_workTime"));
    }

    @Test
    public void d1LeavingStopsLocationUpdates() {
        TestBackend.login(app, "1", "123456", "0");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup takes the activity through resume, which must register exactly one
        // network-provider request; pausing through destroy must leave none.
        ActivityController<KaoQinActivity> c = Robolectric.buildActivity(KaoQinActivity.class).setup();
        LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
        settle();
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        c.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void d6TodaysCheckOutDetailShowsTheCheckOutDevice() {
        // user 2 checked in at the office PC (another client), then checks out on the phone
        String id = JSONObject.parseObject(call("attendance/loading?userid=2")).getJSONObject("data").getString("punchId");
        assertTrue(call("attendance/checkIn?type=0&punchaddress=PC&punchId=" + id).contains("签到成功"));
        KaoQinActivity a = home("2", true);
        assertEquals(View.VISIBLE, vis(a, R.id.re_submit_out));
        tap(a, R.id.re_submit_out);
        // A visible check-out detail row and a non-empty out time mean the check-out response was
        // applied.
        assertTrue(TestBackend.await(() -> vis(a, R.id.qian_tui) == View.VISIBLE && !text(a, R.id.out_time).isEmpty()));
        settle();
        tap(a, R.id.qian_tui);
        KaoQinOutActivity d = open(a, KaoQinOutActivity.class);
        JSONObject p = record("2", 0);
        // The check-out detail must show the phone as the device and the geocoded address of the
        // check-out, not the PC check-in's.
        assertEquals(p.getString("punch_closeTime"), text(d, R.id.tv_time));
        assertEquals("签退", text(d, R.id.tv_qian_state));
        assertEquals("手机端", text(d, R.id.tv_duan_kou));
        assertEquals(ADDRESS, text(d, R.id.tv_qian_dao_address));
        // The state line is empty unless the stored close type is an early leave.
        assertEquals("早退".equals(p.getString("punch_type_close")) ? "早退" : "", text(d, R.id.tv_states));
    }
}
