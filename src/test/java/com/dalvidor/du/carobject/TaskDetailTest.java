/*
 * Tests the task detail screen for user 2 (isLead "0"). It covers reading a finished task,
 * refusing a missing one, opening the task's work-order web pages, and the accept, finish and rate
 * flow that changes task 5 on the backend. The detail helper builds the screen from its ids and
 * stutas extras and waits for the reply. Results of started screens are fed back with
 * receiveResult, and each change is confirmed by re-opening the detail or posting to the backend
 * directly. The steps on task 5 stay in one test because each step needs the state the previous
 * one left behind.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.post;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static com.dalvidor.du.carobject.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalvidor.du.carobject.activity.PingJIaActivity;
import com.dalvidor.du.carobject.activity.RenWuDetail;
import com.dalvidor.du.carobject.activity.RenWuListDetailActivity;
import com.dalvidor.du.carobject.activity.WanChengActivity;
import com.dalvidor.du.carobject.bean.RepairListBean;
import com.dalvidor.du.carobject.config.Contants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * C1-C5: a task's detail, accepting and finishing it, its work-order pages and rating its repair.
 * Task 5 (and its repair 5) is changed only by the accept-finish-rate test.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    @Before
    public void setUp() {
        TestBackend.ensure();
        TestBackend.login(RuntimeEnvironment.getApplication(), "2", "123456", "0");
    }

    /**
     * Builds the detail screen with the two extras it reads, then waits until tv_num has text or
     * the screen is finishing. The first means the task arrived; the second happens, for example,
     * for the unknown id 999. The caller asserts which one occurred.
     */
    private static RenWuListDetailActivity detail(String id, String status) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RenWuListDetailActivity.class);
        i.putExtra("ids", id);
        i.putExtra("stutas", status);
        RenWuListDetailActivity a = Robolectric.buildActivity(RenWuListDetailActivity.class, i).setup().get();
        // await's result is ignored here: after its time limit the method returns anyway, and the
        // caller's assertions fail instead.
        TestBackend.await(() -> text(a, R.id.tv_num).length() > 0 || a.isFinishing());
        return a;
    }

    @Test
    public void c1TaskDetailShowsWorkHoursCompletionAndRating() {
        RenWuListDetailActivity a = detail("7", "1");
        assertEquals("WX0007", text(a, R.id.tv_num));
        assertEquals("钣金喷漆", text(a, R.id.tv_name));
        assertEquals("960", text(a, R.id.tv_money));
        assertEquals("维修部", text(a, R.id.tv_modify_group));
        assertEquals("李娜", text(a, R.id.tv_modify_person));
        assertEquals("钣金修复并喷漆，色差合格", text(a, R.id.tv_over));
        assertEquals("优秀", text(a, R.id.tv_pingjia));
        // With status "1", neither the accept row nor the finish row is shown.
        assertEquals(View.GONE, a.findViewById(R.id.rl_work_accept).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_work_over).getVisibility());

        RenWuListDetailActivity none = detail("999", "0");
        assertTrue(none.isFinishing());
        assertEquals("任务不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c3WorkOrderPagesOfTheTask() {
        // before the task's detail has come (here: it failed) there is no work order to open
        TestBackend.failing("task/detail", () -> {
            // While task/detail fails, the detail never fills, so tapping the work-order row must
            // start nothing. failing restores the old route in its finally block.
            RenWuListDetailActivity f = TestBackend.open(RenWuListDetailActivity.class, "ids", "1", "stutas", "2");
            tap(f, R.id.rl_list_detail);
            assertNull(shadowOf(f).getNextStartedActivity());
        });

        RenWuListDetailActivity a = detail("1", "2");
        tap(a, R.id.rl_list_detail);
        // RenWuDetail is built from the exact intent the detail screen started, so the URL ends
        // with that screen's task id, 1.
        ActivityController<RenWuDetail> c = Robolectric.buildActivity(RenWuDetail.class, started(a, RenWuDetail.class)).setup();
        WebView web = c.get().findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Contants.MAIN_LINE_LIST_DETAIL + "1", url);

        // a tapped link opens the work order's items instead
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/other");
        // Any overridden link loads the items page for the same id, whatever URL was tapped.
        assertEquals(Contants.MAIN_LINE_GONG_DAN_DETAILS + "1", shadowOf(web).getLastLoadedUrl());

        // leaving while the page loads closes its loading dialog
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void c2c4c5AcceptFinishAndRateTheRepair() {
        // Task 5 starts with status "0", which is the only state in this test that shows the
        // accept row.
        RenWuListDetailActivity a = detail("5", "0");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_work_accept).getVisibility());
        tap(a, R.id.rl_work_accept);
        TestBackend.await(a::isFinishing);
        assertEquals("接收任务成功", ShadowToast.getTextOfLatestToast());
        // pageNumber 0 with pageSize 100 fetches one large page, so task 5 is found among user 2's
        // status "2" tasks wherever it sorts.
        assertTrue(post("task/list", "userId", "2", "status", "2", "pageNumber", "0", "pageSize", "100")
                .toJSONString().contains("\"taskid\":\"5\""));

        // C4: the in-progress task is finished with a text
        a = detail("5", "2");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_work_over).getVisibility());
        tap(a, R.id.rl_work_over);
        Intent i = started(a, WanChengActivity.class);
        // The finish screen receives the task id as its data extra.
        assertEquals("5", i.getStringExtra("data"));
        WanChengActivity w = Robolectric.buildActivity(WanChengActivity.class, i).setup().get();
        tap(w, R.id.tv_title_right);
        assertEquals("完成情况不能为空！", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_content, "已更换四条轮胎，动平衡正常");
        tap(w, R.id.tv_title_right);
        TestBackend.await(w::isFinishing);
        // A successful finish sets result code 2. Handing that code to the detail screen through
        // receiveResult makes it finish.
        assertEquals(2, shadowOf(w).getResultCode());
        shadowOf(a).receiveResult(i, 2, null);
        assertTrue(a.isFinishing());
        // Re-opening task 5 with status "1" shows the text just submitted as its completion.
        assertEquals("已更换四条轮胎，动平衡正常", text(detail("5", "1"), R.id.tv_over));

        // C5: the finished repair may be rated once; a pick left on an earlier screen is not carried over
        assertEquals("1", post("line/canRate", "repairId", "5").getString("status"));
        RepairListBean.DataBean repair = new RepairListBean.DataBean();
        repair.setId("5");
        // PingJIaActivity reads a RepairListBean.DataBean under id; only the repair id 5 is set on
        // it.
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), PingJIaActivity.class).putExtra("id", repair);
        PingJIaActivity first = Robolectric.buildActivity(PingJIaActivity.class, rate).setup().get();
        tap(first, R.id.ll_cha);
        first.finish();
        // The second screen is built from the same intent after the first one's ll_cha tap and
        // finish. The stored rating then reads 优秀, so the earlier pick did not reach it.
        PingJIaActivity p = Robolectric.buildActivity(PingJIaActivity.class, rate).setup().get();
        tap(p, R.id.tv_title_right);
        assertEquals("评价内容不能为空！", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_content, "换胎很快");
        tap(p, R.id.tv_title_right);
        TestBackend.await(p::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("优秀", text(detail("5", "1"), R.id.tv_pingjia));
    }
}
