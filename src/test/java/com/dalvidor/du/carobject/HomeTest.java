/*
 * Robolectric tests that drive the home tab, the car order list and the task tab against the test
 * backend, checking what the screens show for one user's known data. setUp creates a fresh user,
 * logs in with "1" as the fourth login argument, and stores four car orders spread over today,
 * this month and this year, so every period has a known sum. Most tests build MainActivity, take
 * the MainLineFragment view through StartTest.fragment, and poll with TestBackend.await, because
 * the screens fill from backend replies after setup returns. The chart test reads private
 * LineGraphicView fields by reflection, and the task-tab test calls a private ViewPager method the
 * same way.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.StartTest.fragment;
import static com.dalvidor.du.carobject.StartTest.freshUser;
import static com.dalvidor.du.carobject.StartTest.row;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.CarXiangQingActivity;
import com.dalvidor.du.carobject.activity.ChangNeiActivity;
import com.dalvidor.du.carobject.activity.CoupleBackActivity;
import com.dalvidor.du.carobject.activity.DepartmentManagerActivity;
import com.dalvidor.du.carobject.activity.KaoQinActivity;
import com.dalvidor.du.carobject.activity.MainLineActivity;
import com.dalvidor.du.carobject.activity.MeApplyActivity;
import com.dalvidor.du.carobject.activity.MemberStatisticsAvtivity;
import com.dalvidor.du.carobject.activity.MyAddressListActivity;
import com.dalvidor.du.carobject.activity.NewNoticeActivity;
import com.dalvidor.du.carobject.activity.NoticeActivity;
import com.dalvidor.du.carobject.activity.PerformanceActivity2;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoActivity;
import com.dalvidor.du.carobject.bean.MainLineListBean;
import com.dalvidor.du.carobject.fragment.MainLineFragment;
import com.dalvidor.du.carobject.fragment.RenWuFragment;
import com.dalvidor.du.carobject.view.LineGraphicView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** A7-A11: the home tab's totals, chart, badges and icons, the car order list, the task tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;
    private String userid;
    /**
     * Today's date as yyyy-MM-dd from the device clock, shared by setUp's order rows and by the
     * day-total and chart assertions.
     */
    private String today;

    /** A fresh user owning four car orders: two today, one earlier this month, one earlier this year. */
    @Before
    public void setUp() {
        TestBackend.ensure();
        app = RuntimeEnvironment.getApplication();
        userid = freshUser("123456").getString("id");
        TestBackend.login(app, userid, "123456", "1");
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Keeps this year and month but picks a different day: the 1st, or the 2nd when today is
        // the 1st. The row counts for the month but never for today.
        String month = today.substring(0, 8) + (today.endsWith("-01") ? "02" : "01");
        // Keeps the year, with day 15 of January, or of February when today falls in January. The
        // row lands outside the current month but inside the year.
        String year = today.substring(0, 5) + (today.substring(5, 7).equals("01") ? "02" : "01") + "-15";
        // Only status "1" rows count as finished. The amounts 100, 50.5, 20 and 9.5 give each
        // period a distinct total.
        row("carOrders", "userid", userid, "car_number", "京H10001", "mux", "本田雅阁", "nickname", "赵先生",
                "createDate", today + " 08:00", "status", "1", "money", "100");
        row("carOrders", "userid", userid, "car_number", "京H10002", "mux", "日产轩逸", "nickname", "钱女士",
                "createDate", today + " 10:30", "status", "0", "money", "50.5");
        row("carOrders", "userid", userid, "car_number", "京H10003", "mux", "别克君威", "nickname", "孙先生",
                "createDate", month + " 09:00", "status", "1", "money", "20");
        row("carOrders", "userid", userid, "car_number", "京H10004", "mux", "福特福克斯", "nickname", "李女士",
                "createDate", year + " 09:00", "status", "0", "money", "9.5");
    }

    private static View home(MainActivity main) {
        return fragment(main, MainLineFragment.class).getView();
    }

    @Test
    public void totalsForDayMonthYear() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = home(main);
        // For today, 100 + 50.5 = 150.5 in total, and only the status "1" order gives the finished
        // 100. That is two orders, one of them finished.
        assertTrue(TestBackend.await(() -> "150.5".equals(text(v, R.id.tv_all_money))));
        assertEquals("100", text(v, R.id.tv_car_money));
        assertEquals("2", text(v, R.id.tv_repair_num));
        assertEquals("1", text(v, R.id.tv_conplete_num));

        // The month tab adds the 20 order, giving 170.5 in total, 120 finished and three orders.
        // Only the month label is left visible.
        v.findViewById(R.id.tv_title_yue).performClick();
        assertTrue(TestBackend.await(() -> "170.5".equals(text(v, R.id.tv_all_money))));
        assertEquals("120", text(v, R.id.tv_car_money));
        assertEquals("3", text(v, R.id.tv_repair_num));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_yue).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_ri).getVisibility());

        // The year tab adds the 9.5 order, giving 180 in total, four orders and two finished.
        v.findViewById(R.id.tv_title_year).performClick();
        assertTrue(TestBackend.await(() -> "180".equals(text(v, R.id.tv_all_money))));
        assertEquals("4", text(v, R.id.tv_repair_num));
        assertEquals("2", text(v, R.id.tv_conplete_num));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_year).getVisibility());
    }

    @Test
    public void chartShowsLastSevenDaysOrOfflineToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LineGraphicView chart = (LineGraphicView) home(main).findViewById(R.id.line_graphic);
        // Both lists are fetched once by reference, so the await below sees them grow only if the
        // chart fills these same list objects.
        List<Double> values = ReflectionHelpers.getField(chart, "yRawData");
        List<String> dates = ReflectionHelpers.getField(chart, "xRawDatas");
        assertTrue(TestBackend.await(() -> values.size() == 7));
        // Index 6 is the last of the seven days: today's 150.5, labelled "MM-dd" by cutting the
        // year off today.
        assertEquals(150.5, values.get(6), 1e-9);
        assertEquals(today.substring(5), dates.get(6));
        // For a top value of 150.5 the chart is expected to settle on scale 31 and maxValue 155.
        assertEquals(31, (int) ReflectionHelpers.getField(chart, "scale"));
        assertEquals(155, (int) ReflectionHelpers.getField(chart, "maxValue"));

        // With no active network, the next MainActivity must show the offline toast instead of
        // loading.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowToast.showedToast("当前网络不可用，请检查网络或重新再试"));
    }

    @Test
    public void badgesCountUnreadAndAwaiting() {
        // Three leaves name this user as approver, but only the two with status "0" count. The
        // leave badge must read 2 while the expense badge stays hidden.
        row("leaves", "userid", "h2", "approverid", userid, "status", "0");
        row("leaves", "userid", "h3", "approverid", userid, "status", "0");
        row("leaves", "userid", "h3", "approverid", userid, "status", "1");
        // The fresh user has read no notice, so the notice badge must equal the size of the whole
        // notices table.
        int notices = TestBackend.ensure().table("notices").size();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View v = home(c.get());
        TextView leaves = (TextView) v.findViewById(R.id.tv_notRead_info1);
        assertTrue(TestBackend.await(() -> "2".equals(leaves.getText().toString())));
        assertEquals(View.VISIBLE, leaves.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_notRead_info2).getVisibility());
        assertEquals(String.valueOf(notices), text(v, R.id.tv_notRead_info));

        // every notice read: the next resume hides that badge
        for (Object n : TestBackend.ensure().table("notices")) {
            // Adds one noticeReads row per notice id for this user, leaving no unread notice for
            // the next query.
            row("noticeReads", "noticeid", ((JSONObject) n).getString("id"), "userid", userid);
        }
        c.pause().resume();
        assertTrue(TestBackend.await(() -> v.findViewById(R.id.tv_notRead_info).getVisibility() == View.GONE));

        // leaving before the badge reply comes: the reply reaches a detached tab without a crash
        c.pause().resume().pause().stop().destroy();
        // Lets pending backend replies arrive after destroy, so a crash in their handlers would
        // surface here.
        TestBackend.settle();
    }

    @Test
    public void iconsOpenTheirScreensAndOrgRowFollowsIsLead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = home(main);
        // With "1" as the fourth login argument, the organisation icon row is shown.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_third_img).getVisibility());
        // icons and screens are parallel arrays. A click on the icon at index i must start the
        // screen at index i, which started checks after each click.
        int[] icons = {R.id.iv_main_line, R.id.iv_ji_xiao, R.id.iv_gong_hao, R.id.iv_kao_qin, R.id.iv_leave,
                R.id.iv_bao_xiao, R.id.iv_address_list, R.id.iv_feed_back, R.id.iv_zu_zhi, R.id.iv_member_count,
                R.id.iv_chang_nei, R.id.iv_inform};
        Class<?>[] screens = {MainLineActivity.class, PerformanceActivity2.class, NoticeActivity.class,
                KaoQinActivity.class, MeApplyActivity.class, BaoXiaoActivity.class, MyAddressListActivity.class,
                CoupleBackActivity.class, DepartmentManagerActivity.class, MemberStatisticsAvtivity.class,
                ChangNeiActivity.class, NewNoticeActivity.class};
        for (int i = 0; i < icons.length; i++) {
            v.findViewById(icons[i]).performClick();
            started(main, screens[i]);
        }

        // Logging in again with "0" and building a new MainActivity must hide both the icon row
        // and the text row of the organisation line.
        TestBackend.login(app, userid, "123456", "0");
        View other = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.GONE, other.findViewById(R.id.ll_third_img).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ll_third_text).getVisibility());
    }

    @Test
    public void carOrderListOpensDetail() {
        MainLineActivity list = Robolectric.buildActivity(MainLineActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_main_line)).getRefreshableView();
        // Waits for at least five rows: the four seeded orders plus the pull-to-refresh header.
        assertTrue(TestBackend.await(() -> lv.getAdapter().getCount() >= 4 + 1));
        // newest first (the pull-to-refresh list adds a header row)
        int at = 0;
        // "9999" sorts after any "yyyy-MM-dd HH:mm" string, so the first order always passes. Each
        // later createDate must not be later than the one before it. Items that are not DataBean,
        // such as the header, are skipped. at keeps the adapter position of 京H10002, header
        // included, which is the position getView and performItemClick expect.
        String last = "9999";
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof MainLineListBean.DataBean) {
                MainLineListBean.DataBean r = (MainLineListBean.DataBean) lv.getAdapter().getItem(i);
                assertTrue(r.getCreateDate().compareTo(last) <= 0);
                last = r.getCreateDate();
                at = "京H10002".equals(r.getCar_number()) ? i : at;
            }
        }
        // The status "0" order must read 进行中 and show its nickname, model and creation time as
        // stored.
        View row = lv.getAdapter().getView(at, null, lv);
        assertEquals("京H10002", text(row, R.id.tv_car_num));
        assertEquals("进行中", text(row, R.id.tv_state));
        assertEquals("钱女士", text(row, R.id.tv_names));
        assertEquals("日产轩逸", text(row, R.id.main_names));
        assertEquals(today + " 10:30", text(row, R.id.tv_time));

        // The click must pass the whole order bean to CarXiangQingActivity under the extra key
        // "POSTION". Building the detail screen from that same intent must show the car number as
        // title and the model below it.
        lv.performItemClick(row, at, at);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CarXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        MainLineListBean.DataBean order = (MainLineListBean.DataBean) detail.getSerializableExtra("POSTION");
        assertEquals("京H10002", order.getCar_number());
        Activity car = Robolectric.buildActivity(CarXiangQingActivity.class, detail).setup().get();
        assertEquals("京H10002", text(car, R.id.title_name));
        assertEquals("日产轩逸", text(car, R.id.tv_car_name));
    }

    @Test
    public void taskTabsSwitchPagesAndIndicator() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking rbGroup switches MainActivity to the RenWuFragment page, which has no back
        // button.
        main.rbGroup.performClick();
        View v = fragment(main, RenWuFragment.class).getView();
        assertEquals("任务", text(v, R.id.title_name));
        assertEquals(View.GONE, v.findViewById(R.id.title_back).getVisibility());
        ViewPager pager = (ViewPager) v.findViewById(R.id.vp_show);
        TextView move = (TextView) v.findViewById(R.id.tv_move);
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        // The indicator width is the screen width less 20 pixels, split in four with integer
        // division. For example, a width of 480 gives 460 / 4 = 115.
        int quarter = (dm.widthPixels - 20) / 4;
        assertEquals(quarter, ((RelativeLayout.LayoutParams) move.getLayoutParams()).width);
        int blue = app.getResources().getColor(R.color.holo_blue_light);
        assertEquals(blue, ((TextView) v.findViewById(R.id.tv_first)).getCurrentTextColor());

        // Clicks the tabs in the order second, third, fourth, first, with pages[i] as the page
        // expected after each click. The clicked tab must turn blue, and the first tab is blue
        // only while page 0 is current.
        int[] tabs = {R.id.tv_second, R.id.tv_third, R.id.tv_four, R.id.tv_first};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            v.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(blue, ((TextView) v.findViewById(tabs[i])).getCurrentTextColor());
            assertEquals(blue == ((TextView) v.findViewById(R.id.tv_first)).getCurrentTextColor(), pages[i] == 0);
        }
        // the indicator follows a swipe: half way from page 0 to page 1
        ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "dispatchOnPageScrolled",
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(float.class, 0.5f),
                ReflectionHelpers.ClassParameter.from(int.class, 0));
        // Simulates a scroll to position 0 with offset 0.5 and 0 pixels. The leftMargin is the
        // offset times the quarter width, computed in floating point and then truncated. For
        // example, a width of 320 gives 300 / 4 = 75, and 0.5 × 75 = 37.5, which becomes 37.
        assertEquals((int) (0.5 * ((dm.widthPixels - 20) * 1.0 / 4)), ((RelativeLayout.LayoutParams) move.getLayoutParams()).leftMargin);
    }
}
