/*
 * Drives three statistics-related screens under Robolectric against the test backend, with user 1
 * stored as logged in and isLead set to "1" before each test. Each screen is built with setup(),
 * and its state is then read back: the URL last loaded into a WebView, the pager's fragments and
 * their figures, or the activity the screen started. settle and tap wait until the app's pending
 * requests are answered and their callbacks have run, so no assertion reads a view before its
 * reply is in.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.AttendanceSupport.day;
import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.pickDay;
import static com.dalvidor.du.carobject.TestBackend.settle;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvidor.du.carobject.activity.AgainGetOutActivity;
import com.dalvidor.du.carobject.activity.KaoQinRecordActivity;
import com.dalvidor.du.carobject.activity.MemberStatisticsAvtivity;
import com.dalvidor.du.carobject.activity.QianTuiActivity;
import com.dalvidor.du.carobject.activity.RecordActivity;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.fragment.member_statistics.JinRiFragment;
import com.dalvidor.du.carobject.fragment.member_statistics.JinYearFragment;
import com.dalvidor.du.carobject.fragment.member_statistics.JinYueFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** D17 the monthly attendance page, D18 member statistics, D19 and D20 the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void setUp() {
        // ensure has to run before any activity is built, because it starts the backend and sets
        // the carobject.server property.
        TestBackend.ensure();
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
    }

    @Test
    public void d17MonthlyPageLastMonthThenPickedMonth() {
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class).setup().get();
        WebView web = r.findViewById(R.id.wv_record);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // %tY-%<tm gives the year and two-digit month of last. In January, the -1 month step rolls
        // back into December, so the string also carries the previous year.
        String lastMonth = String.format("%tY-%<tm", last);
        assertEquals("上月绩效", text(r, R.id.title_name));
        // The page opens on last month, and its URL carries the stored user id 1 and that
        // year-month string.
        assertEquals(Contants.RECORD_DATAIL + "userid=1&date=" + lastMonth, shadowOf(web).getLastLoadedUrl());

        // the month of the late punch two days ago
        tap(r, R.id.iv_add);
        // pickDay(2) chooses the day two days back in the date dialog that the tap opened. Near
        // the start of a month that day falls in the previous month, which is why the expected
        // month comes from the same day rather than from today.
        pickDay(2);
        // Only the first seven characters of day(2) are compared, so the title and the date
        // parameter must carry the picked month, not the day.
        String month = day(2).substring(0, 7);
        assertEquals(month + "绩效", text(r, R.id.title_name));
        assertEquals(Contants.RECORD_DATAIL + "userid=1&date=" + month, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void d18MemberStatisticsForDayMonthAndYear() {
        MemberStatisticsAvtivity a = Robolectric.buildActivity(MemberStatisticsAvtivity.class).setup().get();
        // settle waits until every pager page's requests are answered, so each fragment's views
        // hold figures before they are read.
        settle();
        ViewPager pager = a.findViewById(R.id.vp_show);
        assertEquals("今日", pager.getAdapter().getPageTitle(0));
        assertEquals(3, pager.getAdapter().getCount());
        View today = null;
        // Every fragment the manager holds is checked, and the size check that follows pins the
        // count at three.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            // every card figure up to now is in the balance, whatever the period
            assertEquals("13470.0", ((TextView) v.findViewById(R.id.tv_card_yu_e)).getText().toString());
            // Only a lower bound of one is checked for the card-holder count, not an exact number.
            assertTrue(Integer.parseInt(((TextView) v.findViewById(R.id.tv_ban_card_people)).getText().toString()) >= 1);
            assertTrue(f instanceof JinRiFragment || f instanceof JinYueFragment || f instanceof JinYearFragment);
            // today keeps the view of the day fragment. If no JinRiFragment were held it would
            // stay null, and the reads below would throw.
            today = f instanceof JinRiFragment ? v : today;
        }
        assertEquals(3, a.getSupportFragmentManager().getFragments().size());
        assertEquals("5000.0", ((TextView) today.findViewById(R.id.tv_ban_card)).getText().toString());
        assertEquals("0.0", ((TextView) today.findViewById(R.id.tv_ji_ci_ban_card)).getText().toString());
        assertEquals("980.0", ((TextView) today.findViewById(R.id.tv_xu_fei)).getText().toString());
        assertEquals("1", ((TextView) today.findViewById(R.id.tv_xin_add_people)).getText().toString());
        assertEquals("0", ((TextView) today.findViewById(R.id.tv_jici_bancard_people)).getText().toString());
        assertEquals("1", ((TextView) today.findViewById(R.id.tv_xufei_people)).getText().toString());
    }

    @Test
    public void d19d20ScreensNothingStartsOpenWhenStarted() {
        // KaoQinRecordActivity is built directly from an intent with no extras, and its back
        // control finishes it.
        KaoQinRecordActivity k = Robolectric.buildActivity(KaoQinRecordActivity.class).setup().get();
        assertEquals("记录", text(k, R.id.title_name));
        tap(k, R.id.title_back);
        assertTrue(k.isFinishing());

        QianTuiActivity q = Robolectric.buildActivity(QianTuiActivity.class).setup().get();
        // open asserts that the intent the tap started aims at AgainGetOutActivity, then builds
        // that screen and settles its replies.
        tap(q, R.id.tv_again_getout);
        open(q, AgainGetOutActivity.class);
    }
}
