/*
 * Robolectric tests of the appeal screens for sign-in and sign-out punches, the list of a user's
 * appeals and an appeal's detail. setUp logs in as user 1. punch reads a day's record as JSON
 * text, which each test parses into the bean its screen expects, and appeal wraps it with the
 * state texts into the launching Intent. pick drives the drop-down that the screen opened last.
 * The paging test adds 11 appeals for user 3, logs in as that user and removes the rows again in a
 * finally block.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.click;
import static com.dalvidor.du.carobject.TestBackend.count;
import static com.dalvidor.du.carobject.TestBackend.data;
import static com.dalvidor.du.carobject.TestBackend.post;
import static com.dalvidor.du.carobject.TestBackend.pull;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static com.dalvidor.du.carobject.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.ComplainActivity;
import com.dalvidor.du.carobject.activity.MeComPlainActivity;
import com.dalvidor.du.carobject.activity.MyComplainActivity;
import com.dalvidor.du.carobject.activity.MyComplainActivityDetail;
import com.dalvidor.du.carobject.bean.KaoQinCheckBean;
import com.dalvidor.du.carobject.bean.KaoQinToday;
import com.dalvidor.du.carobject.bean.MyComplainBean;
import com.dalvidor.du.carobject.view.SpinerPopWindow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * C6-C10: appealing a sign-in or sign-out punch, the list of my appeals with its filters and an appeal's
 * detail. The appeals are made on user 1's punches of 2 days ago (late sign-in) and 4 days ago (early
 * sign-out); the seeded refused appeal is that of 8 days ago.
 */
@RunWith(RobolectricTestRunner.class)
public class AppealTest {

    @Before
    public void setUp() {
        TestBackend.ensure();
        // Every test starts logged in as user 1, the owner of the punches being appealed.
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
    }

    /** User 1's punch record of that day, as the attendance screens get it. */
    private static String punch(int daysAgo) {
        // LocalDate.toString gives yyyy-MM-dd, so 4 days before 2024-05-10 is "2024-05-06". The
        // "data" field comes back as JSON text, so callers can parse it into different bean
        // classes.
        return post("attendance/recordDay", "userId", "1", "punchtime", LocalDate.now().minusDays(daysAgo).toString())
                .getString("data");
    }

    private static Intent appeal(Class<?> cls, java.io.Serializable record, String state, String states) {
        // The screens read the record from "datas", the punch kind from "state" and the status
        // label from "tv_states".
        return new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("datas", record).putExtra("state", state).putExtra("tv_states", states);
    }

    /** Picks a line of the drop-down the screen opened last. */
    private static void pick(int pos) {
        // The latest popup must be a SpinerPopWindow. Calling onItemClick directly dismisses it
        // and hands the position to the screen's listener, as a real row tap would.
        SpinerPopWindow w = (SpinerPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.onItemClick(null, null, pos, pos);
    }

    @Test
    public void c6SignOutAppealShowsTheSignOutDeviceAndIsStored() {
        // The same record parses into the sign-out bean that ComplainActivity expects.
        KaoQinCheckBean.DataBean record = JSONObject.parseObject(punch(4), KaoQinCheckBean.DataBean.class);
        ComplainActivity a = Robolectric.buildActivity(ComplainActivity.class,
                appeal(ComplainActivity.class, record, "签退", "早退")).setup().get();
        assertEquals("17:30", text(a, R.id.tv_time));
        assertEquals("电脑端", text(a, R.id.tv_duan_kou));
        assertEquals("公司前台电脑 192.168.1.20", text(a, R.id.tv_qian_dao_address));
        type(a, R.id.complain_info, "客户临时来电，提前离开去接车");
        tap(a, R.id.tv_title_right);
        // Submission is asynchronous; the screen finishes once the server has answered.
        TestBackend.await(a::isFinishing);
        assertEquals("下班申述提交成功", ShadowToast.getTextOfLatestToast());
        // A stored sign-out appeal sets the record's punch_refer_close to "1"; the sign-in test
        // checks punch_refer instead.
        assertEquals("1", JSONObject.parseObject(punch(4)).getString("punch_refer_close"));
        // The appeal text is read back with type "1", which selects the sign-out appeal of that
        // punch.
        assertEquals("客户临时来电，提前离开去接车", post("attendance/appealContent", "punchcardid",
                record.getPunchId(), "userid", "1", "type", "1").getJSONObject("data").getString("content"));
    }

    @Test
    public void c7SignInAppealShowsTheSignInTime() {
        KaoQinToday.DataBean record = JSONObject.parseObject(punch(2), KaoQinToday.DataBean.class);
        MeComPlainActivity a = Robolectric.buildActivity(MeComPlainActivity.class,
                appeal(MeComPlainActivity.class, record, "签到", "迟到")).setup().get();
        assertEquals("09:17", text(a, R.id.tv_time));
        assertEquals("电脑端", text(a, R.id.tv_duan_kou));
        assertEquals("迟到", text(a, R.id.tv_states));
        type(a, R.id.complain_info, "地铁故障晚点");
        tap(a, R.id.tv_title_right);
        TestBackend.await(a::isFinishing);
        assertEquals("上班申述提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", JSONObject.parseObject(punch(2)).getString("punch_refer"));
    }

    @Test
    public void c8c9c10MyAppealsFilteredAndOneInDetail() {
        MyComplainActivity a = Robolectric.buildActivity(MyComplainActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_complain)).getRefreshableView();
        // Waits for at least the three seeded appeals before filtering.
        TestBackend.await(() -> count(lv) >= 3);
        assertEquals("我的考勤申请", text(a, R.id.title_name));

        // C9: only the refused ones
        tap(a, R.id.rl_state);
        // Entry 3 of the state drop-down selects refused appeals, and its label is shown in
        // tv_text_state.
        pick(3);
        assertEquals("已拒绝", text(a, R.id.tv_text_state));
        // Only the seeded refused appeal remains after the filter reloads the list.
        TestBackend.await(() -> count(lv) == 1);
        View row = data(lv).getView(0, null, lv);
        assertEquals("消迟到", ((TextView) row.findViewById(R.id.tv_xiao_type)).getText().toString());
        assertEquals("已拒绝", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        // C10: its detail
        click(lv, 0);
        Intent i = started(a, MyComplainActivityDetail.class);
        // The row's bean travels to the detail screen whole; status "2" is the refused state shown
        // below.
        assertEquals("2", ((MyComplainBean.DataBean) i.getSerializableExtra("data")).getStatus());
        // The detail screen is built from the captured Intent, as the system would start it.
        MyComplainActivityDetail d = Robolectric.buildActivity(MyComplainActivityDetail.class, i).setup().get();
        // The detail fields fill in asynchronously, so the state text is awaited first.
        TestBackend.await(() -> text(d, R.id.tv_state).length() > 0);
        assertEquals("上班", text(d, R.id.tv_ban_ci_work));
        assertEquals("09:00", text(d, R.id.tv_ban_ci_info));
        assertEquals("09:40", text(d, R.id.tv_punch_info));
        assertEquals("车辆故障，等待救援。", text(d, R.id.tv_apply_cause));
        assertEquals("张伟", text(d, R.id.tv_approver));
        assertEquals("已拒绝", text(d, R.id.tv_state));

        // refused sign-out appeals: none, the list empties and says so
        tap(a, R.id.rl_soft);
        pick(2);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // An empty result shows this toast and also clears the rows that the earlier filter left.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(lv));
    }

    @Test
    public void c8PullUpAddsTheNextAppealsAndAFailedPullStopsSpinning() {
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Each stored row is kept so that the finally block can remove exactly these.
            added.add(TestBackend.ensure().insert("appeals", JSONObject.parseObject("{\"punchId\":\"0\",\"userid\":\"3\","
                    + "\"type\":\"0\",\"punchtype\":\"迟到\",\"content\":\"堵车\",\"status\":\"0\",\"createDate\":\"2024-05-06\"}")));
        }
        try {
            // User 3 logs in with role "0"; the first load then shows 10 rows and a pull-up
            // fetches the 11th.
            TestBackend.login(RuntimeEnvironment.getApplication(), "3", "123456", "0");
            MyComplainActivity a = Robolectric.buildActivity(MyComplainActivity.class).setup().get();
            PullToRefreshListView plv = a.findViewById(R.id.lv_complain);
            // 11 rows with 10 shown means the first page stops at 10 and the rest waits for a
            // pull-up.
            TestBackend.await(() -> count(plv.getRefreshableView()) == 10);
            pull(plv, true);
            assertEquals(11, count(plv.getRefreshableView()));

            TestBackend.failing("attendance/appeals", () -> {
                // Puts the list into its refreshing state without scrolling, so the check below
                // shows that a failed pull ends the spinner.
                plv.setRefreshing(false);
                pull(plv, false);
                assertFalse(plv.isRefreshing());
                // a filter picked while the list cannot load tells the list its rows are gone
                tap(a, R.id.rl_state);
                pick(3);
                LineSupport.told(plv);
            });
        } finally {
            // Runs even when an assertion fails, so later tests see the appeals table without
            // these 11 rows.
            TestBackend.ensure().table("appeals").removeAll(added);
        }
    }
}
