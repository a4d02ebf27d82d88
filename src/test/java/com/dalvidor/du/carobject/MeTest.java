/*
 * Robolectric tests of the me tab and the profile, phone change, settings with logout, password
 * change and the agreement page, each run against the test backend. Tests that change a user's
 * data first make one with StartTest.freshUser and log in as that user. They then read the change
 * back from the returned row and from a newly built screen. Texts that only appear after a reply
 * are wrapped in assertTrue(TestBackend.await(...)), while checks that the screen makes on its own
 * are asserted right after the click. The same user-1 login is set up before each test.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.StartTest.fragment;
import static com.dalvidor.du.carobject.StartTest.freshUser;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.text;
import static com.dalvidor.du.carobject.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.AmendCallActivity;
import com.dalvidor.du.carobject.activity.KaoQinTodayActivity;
import com.dalvidor.du.carobject.activity.LoginActivity;
import com.dalvidor.du.carobject.activity.MyComplainActivity;
import com.dalvidor.du.carobject.activity.MyDataActivity;
import com.dalvidor.du.carobject.activity.MySettingActivity;
import com.dalvidor.du.carobject.activity.RecordActivity;
import com.dalvidor.du.carobject.activity.SettingPswdActivity;
import com.dalvidor.du.carobject.activity.XieYiHtml;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.fragment.MeFragment;
import com.dalvidor.du.carobject.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A12-A17: the me tab, my profile, change phone, settings and logout, change password, the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Set anew before each test; it is the context passed to login and to the shared preferences
     * lookup.
     */
    private Application app;

    @Before
    public void setUp() {
        TestBackend.ensure();
        app = RuntimeEnvironment.getApplication();
        TestBackend.login(app, "1", "123456", "1");
    }

    @Test
    public void meTabShowsUserAndOpensRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rbLocal selects the me tab; fragment() then finds the MeFragment that the tab shows.
        main.rbLocal.performClick();
        View v = fragment(main, MeFragment.class).getView();
        // The other fields are read only once the name has arrived, so they are checked against
        // the loaded profile.
        assertTrue(TestBackend.await(() -> "张伟".equals(text(v, R.id.tv_name))));
        assertEquals("1001", text(v, R.id.tv_gong_hao));
        assertEquals("服务顾问主管", text(v, R.id.tv_work));
        assertEquals("13800000001", text(v, R.id.tv_phone));

        // rows[i] must start screens[i]. The started intent is checked right after each click, so
        // each click is matched to its own screen.
        int[] rows = {R.id.rl_my_data, R.id.rl_my_record, R.id.rl_my_complain, R.id.rl_record, R.id.rl_my_setting_center};
        Class<?>[] screens = {MyDataActivity.class, KaoQinTodayActivity.class, MyComplainActivity.class,
                RecordActivity.class, MySettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            started(main, screens[i]);
        }

        // the record screen loads last month, as its title says
        Calendar last = Calendar.getInstance();
        // Calendar.add moves back over the year boundary, so a run in January expects December of
        // the previous year, formatted as yyyy-MM.
        last.add(Calendar.MONTH, -1);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertEquals("上月绩效", text(record, R.id.title_name));
        assertTrue(shadowOf((WebView) record.findViewById(R.id.wv_record)).getLastLoadedUrl()
                .endsWith("date=" + new SimpleDateFormat("yyyy-MM").format(last.getTime())));
    }

    @Test
    public void profileShowsTenFields() {
        // User 1 shows 是 for both the permission and order-taking flags. User 3 below shows 否 for
        // both.
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "张伟".equals(text(data, R.id.tv_me_data_name))));
        assertEquals("1001", text(data, R.id.tv_me_data_num));
        assertEquals("服务顾问主管", text(data, R.id.tv_me_data_work));
        assertEquals("服务部", text(data, R.id.tv_me_data_org));
        assertEquals("13800000001", text(data, R.id.tv_me_data_phone));
        assertEquals("110101198001010011", text(data, R.id.tv_me_data_icard));
        assertEquals("男", text(data, R.id.tv_me_data_sex));
        assertEquals("是", text(data, R.id.tv_me_data_permission));
        assertEquals("是", text(data, R.id.tv_me_data_jiedan));
        assertEquals("汽车服务有限公司", text(data, R.id.tv_me_data_company));

        TestBackend.login(app, "3", "123456", "0");
        MyDataActivity other = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "王强".equals(text(other, R.id.tv_me_data_name))));
        assertEquals("否", text(other, R.id.tv_me_data_permission));
        assertEquals("否", text(other, R.id.tv_me_data_jiedan));
    }

    @Test
    public void phoneRowChangesPhone() {
        // The new number is written to a fresh user, so the seeded users that other tests read
        // keep their phone numbers. The fresh user's phone starts as 13800000001.
        JSONObject u = freshUser("123456");
        TestBackend.login(app, u.getString("id"), "123456", "1");
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "13800000001".equals(text(data, R.id.tv_me_data_phone))));
        data.findViewById(R.id.rl_me_call).performClick();
        // The phone row is started for a result, so the profile can take the new number back when
        // the form closes.
        ShadowActivity.IntentForResult started = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(AmendCallActivity.class.getName(), started.intent.getComponent().getClassName());

        // the stand-in refuses an empty number
        AmendCallActivity amend = Robolectric.buildActivity(AmendCallActivity.class, started.intent).setup().get();
        amend.findViewById(R.id.tv_title_right).performClick();
        assertTrue(TestBackend.await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
        // A refused change leaves the form open, so the user can correct the number.
        assertFalse(amend.isFinishing());

        type(amend, R.id.et_call, "13912345678");
        amend.findViewById(R.id.tv_title_right).performClick();
        assertTrue(TestBackend.await(amend::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The backend stores the new number on the user's row.
        assertEquals("13912345678", u.getString("phone"));
        // Robolectric does not pass a result between two separately built activities, so the
        // change form's result code and intent are handed to the profile by hand.
        shadowOf(data).receiveResult(started.intent, shadowOf(amend).getResultCode(), shadowOf(amend).getResultIntent());
        assertEquals("13912345678", text(data, R.id.tv_me_data_phone));

        // A newly built profile loads the number from the backend again. This shows the change was
        // saved, not only shown on screen.
        MyDataActivity again = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "13912345678".equals(text(again, R.id.tv_me_data_phone))));
    }

    @Test
    public void settingsOpenPasswordAndLogout() {
        // The main screen is built first so that the test can check that logout finishes it as
        // well.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertEquals("设置", text(setting, R.id.title_name));
        setting.findViewById(R.id.rl_amend_pswd).performClick();
        started(setting, SettingPswdActivity.class);

        setting.findViewById(R.id.exit).performClick();
        // Logout stores isAuto as "0", opens the login screen and finishes both the settings and
        // main screens.
        assertEquals("0", SpUtil.getSp(app).getString("isAuto", ""));
        started(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordChangeChecksAndLoginTakesNewOne() {
        // A fresh user with password old111 keeps the seeded passwords of other users unchanged.
        JSONObject u = freshUser("old111");
        TestBackend.login(app, u.getString("id"), "old111", "1");
        SettingPswdActivity pswd = Robolectric.buildActivity(SettingPswdActivity.class).setup().get();
        type(pswd, R.id.et_former_password, "nope");
        pswd.findViewById(R.id.tv_title_right).performClick();
        // The wrong old password is refused without waiting for a reply, so the screen checks it
        // against the password it already has.
        assertEquals("原始密码不对！", ShadowToast.getTextOfLatestToast());
        type(pswd, R.id.et_former_password, "old111");
        type(pswd, R.id.et_new_password, "new222");
        type(pswd, R.id.et_again_new_password, "new223");
        pswd.findViewById(R.id.tv_title_right).performClick();
        // The two new passwords differ only in their last digit. That mismatch alone is enough for
        // the refusal.
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        type(pswd, R.id.et_again_new_password, "new222");
        pswd.findViewById(R.id.tv_title_right).performClick();
        assertTrue(TestBackend.await(pswd::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new222", u.getString("password"));

        // a second change starts from the stored new password
        SettingPswdActivity second = Robolectric.buildActivity(SettingPswdActivity.class).setup().get();
        // Succeeds only if the screen compares against the stored new password new222, not the
        // old111 it started with.
        type(second, R.id.et_former_password, "new222");
        type(second, R.id.et_new_password, "new333");
        type(second, R.id.et_again_new_password, "new333");
        second.findViewById(R.id.tv_title_right).performClick();
        assertTrue(TestBackend.await(second::isFinishing));
        assertEquals("new333", u.getString("password"));
    }

    @Test
    public void agreementLinkLoadsServedPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_xieyi).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(XieYiHtml.class.getName(), intent.getComponent().getClassName());
        // The intent the link started is built directly, so the page's title and loaded URL can be
        // read.
        XieYiHtml page = Robolectric.buildActivity(XieYiHtml.class, intent).setup().get();
        assertEquals("用户协议", text(page, R.id.title_name));
        String url = shadowOf((WebView) page.findViewById(R.id.web_show)).getLastLoadedUrl();
        // The page must load exactly the URL in that constant.
        assertEquals(Contants.MAIN_LINE_REPAIR_LIST_DETAIL, url);
    }
}
