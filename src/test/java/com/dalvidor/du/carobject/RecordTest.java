/*
 * Exercises one user's attendance screens: the day record with its date picker, remark and
 * check-in and check-out details, then the paged history list whose rows open matching details and
 * remarks, and finally the two appeal forms. setUp logs user 2 in and adds one punch that has only
 * a phone check-out. Two helpers do the repeated setup: one builds the day screen moved to a given
 * day, the other draws the history row for a punch id. Tests then tap, wait for replies with
 * TestBackend.await, and check views, toasts and the stored backend record.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.AttendanceSupport.day;
import static com.dalvidor.du.carobject.AttendanceSupport.record;
import static com.dalvidor.du.carobject.AttendanceSupport.remark;
import static com.dalvidor.du.carobject.LineSupport.own;
import static com.dalvidor.du.carobject.TestBackend.count;
import static com.dalvidor.du.carobject.TestBackend.data;
import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.pickDay;
import static com.dalvidor.du.carobject.TestBackend.pull;
import static com.dalvidor.du.carobject.TestBackend.settle;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.dalvidor.du.carobject.activity.AfterQianDaoActivity;
import com.dalvidor.du.carobject.activity.DownShenShuActivity;
import com.dalvidor.du.carobject.activity.KaoQinTodayActivity;
import com.dalvidor.du.carobject.activity.MeComPlainActivity;
import com.dalvidor.du.carobject.activity.MyRecordActivity;
import com.dalvidor.du.carobject.activity.MyRemarkActivity;
import com.dalvidor.du.carobject.activity.QianDaoActivity;
import com.dalvidor.du.carobject.activity.RemarkActivity;
import com.dalvidor.du.carobject.activity.ShangQianDaoActivity;
import com.dalvidor.du.carobject.activity.ShenShuActivity;
import com.dalvidor.du.carobject.activity.XiaWuQianDaoActivity;
import com.dalvidor.du.carobject.bean.MyRecordBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * D7-D16: a day's record with its date picker, remark and details; the history list, its rows' remark
 * and details, and the check-in and check-out appeals. User 2 (李娜): yesterday punch 13 (late from the
 * PC, left early on the phone with a pending appeal), then 14 (normal, out at the PC), 15 (late, appealed
 * here), 16 (left early from the PC, appealed here).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Where the seeded phone check-outs happened; compared with the address views of check-out
     * details.
     */
    private static final String OUT_ADDRESS = "北京市朝阳区建国路88号汽车服务中心";
    /**
     * The device label and address that PC punches show.
     */
    private static final String PC = "公司前台电脑 192.168.1.20";

    @Before
    public void setUp() {
        TestBackend.ensure();
        // Every screen in this class loads the punches of the logged-in user 2.
        TestBackend.login(RuntimeEnvironment.getApplication(), "2", "123456", "0");
        // five days ago: no check-in, checked out on the phone
        own("punches", "punchId", LineSupport.row("punchId", "d7", "userid", "2", "punch_time", day(5),
                "defaultfrequency", "维修班 08:30-17:30", "workTime", "08:30", "closeTime", "17:30", "punch_closeTime", "17:40",
                "punch_type", "", "punch_type_close", "正常", "type", "", "type_close", "1", "punch_address", "",
                "punch_address_close", OUT_ADDRESS, "punch_refer", "0", "punch_refer_close", "0", "punch_nocard", "0",
                "punch_nocard_close", "0"));
    }

    /** The day record screen, moved to the day so many days ago. */
    private static KaoQinTodayActivity dayRecord(int daysAgo) {
        // The screen's own first load is settled before the date is changed.
        KaoQinTodayActivity t = Robolectric.buildActivity(KaoQinTodayActivity.class).setup().get();
        settle();
        tap(t, R.id.tv_data);
        pickDay(daysAgo);
        // Waiting until the label shows the picked day, then settling, gives that day's reply time
        // to fill the views before the caller reads them.
        assertTrue(TestBackend.await(() -> day(daysAgo).equals(text(t, R.id.tv_data))));
        settle();
        return t;
    }

    private static ActivityController<MyRecordActivity> history() {
        // Returns the controller rather than the activity, so tests can pause and resume the list
        // and check what it shows on return.
        ActivityController<MyRecordActivity> c = Robolectric.buildActivity(MyRecordActivity.class).setup();
        settle();
        return c;
    }

    private static PullToRefreshListView list(Activity a) {
        return a.findViewById(R.id.lv_record);
    }

    /** The history row of that punch, as the list draws it. */
    private static View row(Activity a, String punchId) {
        return row(a, punchId, null);
    }

    /** The same, drawn into a recycled row. */
    private static View row(Activity a, String punchId, View recycled) {
        // data() gives the list's adapter. Rows are matched by punch id because their position
        // depends on paging and sort order.
        ListAdapter ad = data(list(a).getRefreshableView());
        for (int i = 0; i < ad.getCount(); i++) {
            if (((MyRecordBean.DataBean) ad.getItem(i)).getPunchId().equals(punchId)) {
                // Passing a non-null recycled view makes the adapter rebind it, the way the list
                // reuses rows while scrolling.
                return ad.getView(i, recycled, list(a).getRefreshableView());
            }
        }
        // Fails the test when the punch is not among the loaded rows.
        throw new AssertionError("no row for punch " + punchId);
    }

    @Test
    public void d7DayRecordFollowsThePickedDate() {
        KaoQinTodayActivity t = dayRecord(2);
        // On this day the check-in was on the phone and the check-out on the PC.
        assertEquals(day(2), text(t, R.id.tv_kai_qin_time));
        assertEquals("维修班 08:30-17:30", text(t, R.id.tv_ban_ci));
        assertEquals("08:20", text(t, R.id.textView));
        assertEquals("手机端", text(t, R.id.tv_dian_nao));
        assertEquals("电脑端", text(t, R.id.tv_dian_nao1));
        assertEquals(PC, text(t, R.id.tv_ip_address1));

        tap(t, R.id.tv_data);
        pickDay(1);
        // Yesterday is punch 13: a late check-in that can still be appealed, and an early
        // check-out whose appeal is pending.
        assertTrue(TestBackend.await(() -> "08:41".equals(text(t, R.id.textView))));
        assertEquals("迟到", text(t, R.id.tv_state));
        assertEquals("申述", text(t, R.id.tv_complain));
        assertEquals("早退", text(t, R.id.tv_state1));
        assertEquals("未处理", text(t, R.id.tv_complain1));
        // The appeal link passes which half is appealed as the state extra.
        tap(t, R.id.tv_complain);
        assertEquals("签到", started(t, MeComPlainActivity.class).getStringExtra("state"));

        tap(t, R.id.tv_data);
        pickDay(5);
        // Five days ago is the setUp punch. With no check-in the status reads 未打卡, and device and
        // address are blank rather than left over from the previous day.
        assertTrue(TestBackend.await(() -> "未打卡".equals(text(t, R.id.tv_state))));
        assertEquals("", text(t, R.id.tv_dian_nao));
        assertEquals("", text(t, R.id.tv_ip_address));

        tap(t, R.id.tv_data);
        // A day without a punch hides the record block and shows a toast, while the look-all link
        // still opens the history.
        pickDay(1000);
        assertTrue(TestBackend.await(() -> t.findViewById(R.id.ll_for_one).getVisibility() == View.GONE));
        assertEquals("当天没有考勤记录", ShadowToast.getTextOfLatestToast());
        tap(t, R.id.tv_look_all);
        started(t, MyRecordActivity.class);
    }

    @Test
    public void d8RemarkOnADay() {
        // With no punch that day, the remark icon refuses with a toast.
        KaoQinTodayActivity t = dayRecord(1000);
        tap(t, R.id.iv_remark);
        assertEquals("当天还没签到，不能填写备注信息", ShadowToast.getTextOfLatestToast());

        // Yesterday the remark screen preloads the stored text. After editing and submitting, it
        // finishes and the backend holds the new text for punch 13.
        t = dayRecord(1);
        tap(t, R.id.iv_remark);
        RemarkActivity r = open(t, RemarkActivity.class);
        EditText content = r.findViewById(R.id.tv_content);
        assertTrue(TestBackend.await(() -> "下午去配件厂取件".equals(content.getText().toString())));
        content.setText("下午去配件厂取件，16点返回");
        tap(r, R.id.tv_title_right);
        assertTrue(TestBackend.await(r::isFinishing));
        assertEquals("备注提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("下午去配件厂取件，16点返回", remark("13"));
    }

    @Test
    public void d9DayCheckInDetail() {
        KaoQinTodayActivity t = dayRecord(1);
        // The check-in half opens its detail, and its appeal link passes both the half and the
        // status.
        tap(t, R.id.ll_morning_come);
        ShangQianDaoActivity d = open(t, ShangQianDaoActivity.class);
        assertEquals("08:41", text(d, R.id.tv_time));
        assertEquals("迟到", text(d, R.id.tv_states));
        assertEquals("电脑端", text(d, R.id.tv_duan_kou));
        assertEquals(PC, text(d, R.id.tv_qian_dao_address));
        tap(d, R.id.tv_shen_shu);
        Intent i = started(d, MeComPlainActivity.class);
        assertEquals("签到", i.getStringExtra("state"));
        assertEquals("迟到", i.getStringExtra("tv_states"));
    }

    @Test
    public void d10DayCheckOutDetailShowsTheCheckOutDevice() {
        KaoQinTodayActivity t = dayRecord(1);
        // The check-out detail must show the phone check-out's device and address, not the
        // check-in's PC values.
        tap(t, R.id.ll_evening_out);
        XiaWuQianDaoActivity d = open(t, XiaWuQianDaoActivity.class);
        assertEquals("17:20", text(d, R.id.tv_time));
        assertEquals("签退", text(d, R.id.tv_qian_state));
        assertEquals("早退", text(d, R.id.tv_states));
        assertEquals("未处理", text(d, R.id.tv_shen_shu));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_info).getVisibility());
        assertEquals("手机端", text(d, R.id.tv_duan_kou));
        assertEquals(OUT_ADDRESS, text(d, R.id.tv_qian_dao_address));
    }

    @Test
    public void d11HistoryPagesByOffsetWithoutRepeats() throws Exception {
        MyRecordActivity two = history().get();
        // Row 13 is drawn first and its view is then reused for d7. Because d7 has no check-in,
        // device and address must be reset to empty instead of keeping row 13's values.
        View recycled = row(two, "d7", row(two, "13"));
        assertEquals("", ((android.widget.TextView) recycled.findViewById(R.id.tv_dian_nao)).getText().toString());
        assertEquals("", ((android.widget.TextView) recycled.findViewById(R.id.tv_ip_address)).getText().toString());

        // User 1 has enough punches for more than one page; the first load shows ten.
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
        ActivityController<MyRecordActivity> c = history();
        MyRecordActivity a = c.get();
        assertEquals(10, count(list(a).getRefreshableView()));
        // Comparing the punch_time of the first and tenth rows checks that the list is newest
        // first.
        assertTrue(((MyRecordBean.DataBean) data(list(a).getRefreshableView()).getItem(0)).getPunch_time()
                .compareTo(((MyRecordBean.DataBean) data(list(a).getRefreshableView()).getItem(9)).getPunch_time()) > 0);
        // After loading more, every punch id must be distinct: the set's size equals the row
        // count, so no page was added twice.
        pull(list(a), true);
        int all = count(list(a).getRefreshableView());
        assertTrue(all >= 12 && all <= 13);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < all; i++) {
            ids.add(((MyRecordBean.DataBean) data(list(a).getRefreshableView()).getItem(i)).getPunchId());
        }
        assertEquals(all, ids.size());
        // Pulling the other way reloads from the start, back to ten rows.
        pull(list(a), false);
        assertEquals(10, count(list(a).getRefreshableView()));
        // A pause and resume must not add a second copy of the rows.
        c.pause().resume();
        settle();
        assertEquals(10, count(list(a).getRefreshableView()));
        // back twice before the first reply, then a pull down that fails: each row once, none lost
        c.pause().resume().pause().resume();
        settle();
        assertEquals(10, count(list(a).getRefreshableView()));
        // A failing reload keeps the ten rows already shown.
        TestBackend.failing("attendance/record", () -> pull(list(a), false));
        assertEquals(10, count(list(a).getRefreshableView()));

        // An unknown user id brings the backend's message up as a toast.
        TestBackend.login(RuntimeEnvironment.getApplication(), "99", "123456", "0");
        history();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void d12RemarkOnAHistoryRowRefusesEmpty() {
        MyRecordActivity a = history().get();
        // A row with no remark opens an empty form. Submitting it empty is refused with a toast,
        // and the screen stays.
        row(a, "14").findViewById(R.id.iv_remark).performClick();
        MyRemarkActivity r = open(a, MyRemarkActivity.class);
        settle();
        EditText content = r.findViewById(R.id.tv_content);
        assertEquals("", content.getText().toString());
        tap(r, R.id.tv_title_right);
        assertEquals("备注信息不能为空！", ShadowToast.getTextOfLatestToast());
        content.setText("月底盘点");
        tap(r, R.id.tv_title_right);
        assertTrue(TestBackend.await(r::isFinishing));
        assertEquals("月底盘点", remark("14"));
    }

    @Test
    public void d13HistoryCheckInDetailLinksToAppeal() {
        MyRecordActivity a = history().get();
        // Punch 13's check-in has no appeal, so its history detail hides the info block. Its
        // appeal link passes the row's bean under data.
        row(a, "13").findViewById(R.id.ll_morning_come).performClick();
        QianDaoActivity d = open(a, QianDaoActivity.class);
        assertEquals("08:41", text(d, R.id.tv_time));
        assertEquals("迟到", text(d, R.id.tv_states));
        assertEquals("电脑端", text(d, R.id.tv_duan_kou));
        assertEquals(View.GONE, d.findViewById(R.id.ll_info).getVisibility());
        tap(d, R.id.tv_shen_shu);
        Intent i = started(d, ShenShuActivity.class);
        assertEquals("签到", i.getStringExtra("state"));
        assertEquals("13", ((MyRecordBean.DataBean) i.getSerializableExtra("data")).getPunchId());
    }

    @Test
    public void d14HistoryCheckOutDetailShowsTheCheckOutDevice() {
        MyRecordActivity a = history().get();
        // As on the day screen, the check-out detail reads the check-out device and address.
        row(a, "13").findViewById(R.id.ll_evening_out).performClick();
        AfterQianDaoActivity d = open(a, AfterQianDaoActivity.class);
        assertEquals("17:20", text(d, R.id.tv_time));
        assertEquals("早退", text(d, R.id.tv_states));
        assertEquals("未处理", text(d, R.id.tv_shen_shu));
        assertEquals("手机端", text(d, R.id.tv_duan_kou));
        assertEquals(OUT_ADDRESS, text(d, R.id.tv_qian_dao_address));
    }

    @Test
    public void d15CheckInAppeal() {
        ActivityController<MyRecordActivity> c = history();
        MyRecordActivity a = c.get();
        row(a, "15").findViewById(R.id.tv_complain).performClick();
        // Pausing the list matches leaving it for the appeal form; the later resume brings it back
        // before the row is redrawn.
        c.pause();
        ShenShuActivity s = open(a, ShenShuActivity.class);
        assertEquals("迟到", text(s, R.id.tv_states));
        ((EditText) s.findViewById(R.id.complain_info)).setText("路上修车耽误");
        tap(s, R.id.tv_title_right);
        assertTrue(TestBackend.await(s::isFinishing));
        // Once the appeal is sent, the stored record's punch_refer flag turns to "1".
        assertEquals("1", record("2", 3).getString("punch_refer"));

        // back on the list, the record's check-in detail shows the pending appeal and its text
        c.resume();
        settle();
        // The row is drawn again after the resume so it reflects the new appeal.
        row(a, "15").findViewById(R.id.ll_morning_come).performClick();
        QianDaoActivity d = open(a, QianDaoActivity.class);
        assertEquals("未处理", text(d, R.id.tv_shen_shu));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_info).getVisibility());
        assertTrue(TestBackend.await(() -> "路上修车耽误".equals(text(d, R.id.complain_info))));
    }

    @Test
    public void d16CheckOutAppealShowsTheCheckOutDevice() {
        ActivityController<MyRecordActivity> c = history();
        MyRecordActivity a = c.get();
        // tv_complain1 is the appeal link of the check-out half.
        row(a, "16").findViewById(R.id.tv_complain1).performClick();
        c.pause();
        DownShenShuActivity s = open(a, DownShenShuActivity.class);
        assertEquals("早退", text(s, R.id.tv_states));
        // The appeal form shows the check-out's own device and address, here the PC.
        assertEquals("电脑端", text(s, R.id.tv_duan_kou));
        assertEquals(PC, text(s, R.id.tv_qian_dao_address));
        ((EditText) s.findViewById(R.id.complain_info)).setText("去客户处交车");
        tap(s, R.id.tv_title_right);
        assertTrue(TestBackend.await(s::isFinishing));
        // The check-out appeal sets punch_refer_close, separate from the check-in's punch_refer.
        assertEquals("1", record("2", 4).getString("punch_refer_close"));

        c.resume();
        settle();
        row(a, "16").findViewById(R.id.ll_evening_out).performClick();
        AfterQianDaoActivity d = open(a, AfterQianDaoActivity.class);
        assertEquals("未处理", text(d, R.id.tv_shen_shu));
        assertTrue(TestBackend.await(() -> "去客户处交车".equals(text(d, R.id.complain_info))));
    }
}
