/*
 * Robolectric tests for leave applications: the MeApplyActivity hub with its three pages, the
 * new-leave form, approval and refusal, archiving, copies, and screens opened without extras. Each
 * test logs in as one of the seeded users through ApplySupport.login and creates its own leave
 * with ApplySupport.fresh, so that leave heads the lists. It then drives screens with tap, click
 * and the pickers, and checks results both on screen and through direct backend calls made with
 * TestBackend.call. Detail screens read the stored "numKey" preference to choose which buttons to
 * show, and the agree and archive steps write it back, so tests that open those screens directly
 * set it first.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.ApplySupport.filter;
import static com.dalvidor.du.carobject.ApplySupport.fresh;
import static com.dalvidor.du.carobject.ApplySupport.listOf;
import static com.dalvidor.du.carobject.ApplySupport.loads;
import static com.dalvidor.du.carobject.ApplySupport.login;
import static com.dalvidor.du.carobject.ApplySupport.page;
import static com.dalvidor.du.carobject.ApplySupport.pickDateTime;
import static com.dalvidor.du.carobject.ApplySupport.pickPerson;
import static com.dalvidor.du.carobject.ApplySupport.pickSheet;
import static com.dalvidor.du.carobject.ApplySupport.sp;
import static com.dalvidor.du.carobject.ApplySupport.toast;
import static com.dalvidor.du.carobject.TestBackend.call;
import static com.dalvidor.du.carobject.TestBackend.click;
import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.rows;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.AgreeActivity;
import com.dalvidor.du.carobject.activity.ApplyDetailActivity;
import com.dalvidor.du.carobject.activity.ApplyDetailMeActivity;
import com.dalvidor.du.carobject.activity.ChaoSongDetailActivity;
import com.dalvidor.du.carobject.activity.ChaoSongPersonActivity;
import com.dalvidor.du.carobject.activity.CopyActivity;
import com.dalvidor.du.carobject.activity.CopyForMeActivity;
import com.dalvidor.du.carobject.activity.GuiDangActivity;
import com.dalvidor.du.carobject.activity.MeApplyActivity;
import com.dalvidor.du.carobject.activity.MeShenPiActivity;
import com.dalvidor.du.carobject.activity.NewApplyActivity;
import com.dalvidor.du.carobject.activity.NoAgreeActivity;
import com.dalvidor.du.carobject.activity.ShenPiDetailActivity;
import com.dalvidor.du.carobject.activity.ShenPiPersonActivity;
import com.dalvidor.du.carobject.adapter.ShenPiAdapter;
import com.dalvidor.du.carobject.adapter.ShenPiPersonAdapter;
import com.dalvidor.du.carobject.bean.ShenPiBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** E1-E13 and E28-E32: leave applications, their approval, copies and archive. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * Returns the raw reply of the apply-details endpoint for one leave. Tests only check that
     * this text contains a state label, a name or an opinion.
     */
    private static String detail(String id) {
        return call(Contants.APPLY_DETAILS + "?leaveid=" + id);
    }

    @Test
    public void e1_hubTabsAndBadgeOfLeavesAwaitingMe() {
        login("1");
        fresh("leave", "3", "1", "E1 待审批");
        // Counts the leaves awaiting user 1 straight from the backend, with a page size of 1000 so
        // that one page holds them all. The hub badge must match this count.
        int waiting = JSON.parseObject(call("leave/approve", "userid", "1", "status", "1", "pageSize", "1000"))
                .getJSONArray("data").size();
        MeApplyActivity hub = open(MeApplyActivity.class);
        View badge = hub.findViewById(R.id.tv_notRead_num);
        assertTrue(TestBackend.await(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals(String.valueOf(waiting), text(hub, R.id.tv_notRead_num));
        // Page 0 is titled 我的申请. Tapping the copy entry must move the pager to page 2, titled
        // 我的抄送.
        assertEquals("我的申请", text(page(hub, 0).getView(), R.id.title_name));
        tap(hub, R.id.ll_chao_song);
        assertEquals(2, ((ViewPager) hub.findViewById(R.id.vp_show)).getCurrentItem());
        assertEquals("我的抄送", text(page(hub, 2).getView(), R.id.title_name));
    }

    @Test
    public void e2_myLeavesNewestFirstAndFilteredByState() {
        login("3");
        fresh("leave", "3", "1", "E2 我的申请");
        MeApplyActivity hub = open(MeApplyActivity.class);
        Fragment mine = page(hub, 0);
        ListView lv = listOf(mine);
        // The leave just created is the newest, so it heads the list with its type shown as 事假.
        assertEquals("E2 我的申请", rows(lv, R.id.tv_content).get(0));
        assertEquals("事假", rows(lv, R.id.tv_soft).get(0));
        // Choosing option 4 of the state filter must leave only recalled rows. The await waits
        // until no 审批中 row remains; then every row must read 已撤回, and the recalled leave 下午外出办事
        // must be among them.
        filter(mine, R.id.tv_text_state, 4);
        assertTrue(TestBackend.await(() -> !rows(lv, R.id.tv_state).contains("审批中")));
        assertTrue(rows(lv, R.id.tv_content).contains("下午外出办事"));
        assertEquals(Collections.singleton("已撤回"), new HashSet<>(rows(lv, R.id.tv_state)));
        // Opening the first recalled row must pass stateId "4", and the backend details for its id
        // must say 已撤回.
        click(lv, 0);
        Intent i = started(hub, ApplyDetailActivity.class);
        assertEquals("4", i.getStringExtra("stateId"));
        assertTrue(detail(i.getStringExtra("leaveid")).contains("已撤回"));
    }

    @Test
    public void e3_e4_newLeaveWithPickedApprover() {
        login("3");
        ActivityController<NewApplyActivity> c = Robolectric.buildActivity(NewApplyActivity.class).setup();
        NewApplyActivity form = c.get();
        tap(form, R.id.ll_qing_jia_state);
        // Sheet entry 0 ends up stored as type "1", and the month argument 3 is stored as "03", as
        // the backend row checked below shows.
        pickSheet(0);
        tap(form, R.id.ll_start_time);
        pickDateTime(2030, 3, 4, 9, 0);
        tap(form, R.id.ll_end_time);
        pickDateTime(2030, 3, 5, 18, 30);
        ((EditText) form.findViewById(R.id.et_qing_jia_ease)).setText("E3 回家探亲");
        tap(form, R.id.ll_shen_pi_people);
        ShenPiPersonActivity picker = open(form, ShenPiPersonActivity.class);
        // Choosing 张伟 sets the static ShenPiPersonAdapter.auditUserId to "1". The form shows the
        // name only after the pause and resume that follow.
        pickPerson(picker, "张伟");
        assertEquals("1", ShenPiPersonAdapter.auditUserId);
        c.pause().resume();
        assertEquals("张伟", text(form, R.id.tv_shen_pi_people));
        tap(form, R.id.tv_title_right);
        assertEquals("请假申请已提交", toast("请假申请已提交"));
        assertTrue(form.isFinishing());
        // Reads the newest leave of user 3 from the backend. Its content, type, times and status
        // "1" must match what the form sent.
        JSONObject row = JSON.parseObject(call("leave/mine", "userid", "3", "pageSize", "1"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("E3 回家探亲|1|2030-03-04 09:00|2030-03-05 18:30|1", row.getString("content") + "|"
                + row.getString("type") + "|" + row.getString("startDate") + "|" + row.getString("endDate")
                + "|" + row.getString("status"));
    }

    @Test
    public void e3_emptyStartTimeShowsItsMessage() {
        login("3");
        NewApplyActivity form = open(NewApplyActivity.class);
        // Submitting an empty form stops at the start-time check. A toast appears, the form stays
        // open and the submit button stays enabled.
        tap(form, R.id.tv_title_right);
        assertEquals("请选择开始时间", toast("请选择开始时间"));
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.tv_title_right).isEnabled());
    }

    @Test
    public void e5_copyToTheSecondPersonOfADepartment() {
        login("2");
        String id = fresh("leave", "2", "1", "E5 抄送");
        ChaoSongPersonActivity cc = open(ChaoSongPersonActivity.class, "leaveid", id);
        // Copying to 王强 and confirming must show a toast and put the name into the leave's
        // details.
        pickPerson(cc, "王强");
        tap(cc, R.id.tv_title_right);
        assertEquals("抄送成功", toast("抄送成功"));
        assertTrue(detail(id).contains("王强"));
    }

    @Test
    public void e6_myLeavePageOffersRecallAndCopy() {
        login("3");
        String id = fresh("leave", "3", "1", "E6 申请详情");
        ApplyDetailActivity d = open(ApplyDetailActivity.class, "leaveid", id, "stateId", "1");
        // With stateId "1", the owner's page shows the two-button row, with recall first. Tapping
        // the second button must start the copy picker with the same leave id.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_two).getVisibility());
        assertEquals("撤回", text(d, R.id.tv_text01));
        loads(d, Contants.APPLY_DETAILS + "?leaveid=" + id);
        tap(d, R.id.tv_text02);
        assertEquals(id, started(d, ChaoSongPersonActivity.class).getStringExtra("leaveid"));
    }

    @Test
    public void e7_recallClosesTheLeave() {
        login("3");
        String id = fresh("leave", "3", "1", "E7 撤回");
        ApplyDetailActivity d = open(ApplyDetailActivity.class, "leaveid", id, "stateId", "1");
        // Recalling must show a toast, close the page and leave the backend state at 已撤回.
        tap(d, R.id.tv_text01);
        assertEquals("撤回成功", toast("撤回成功"));
        assertTrue(d.isFinishing());
        assertTrue(detail(id).contains("已撤回"));
    }

    @Test
    public void e8_leavesToApproveOpenTheirApprovalPage() {
        login("1");
        String id = fresh("leave", "3", "1", "E8 待审批");
        MeApplyActivity hub = open(MeApplyActivity.class);
        tap(hub, R.id.ll_shen_pi);
        ListView lv = listOf(page(hub, 1));
        assertEquals("E8 待审批", rows(lv, R.id.tv_content).get(0));
        assertEquals("王强 事假 审批中", rows(lv, R.id.tv_soft).get(0) + " " + rows(lv, R.id.tv_ease).get(0)
                + " " + rows(lv, R.id.tv_state).get(0));
        click(lv, 0);
        // Clicking an approval row stores numKey "1" before ShenPiDetailActivity opens, and that
        // page then shows its two-button row.
        assertEquals("1", sp("numKey"));
        ShenPiDetailActivity d = open(hub, ShenPiDetailActivity.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_two).getVisibility());
        loads(d, Contants.SHENPI_XIANGQIGN + "?leaveid=" + id);
    }

    @Test
    public void e8_approvalListPagesAndFailures() {
        login("1");
        // Adds twenty more leaves awaiting user 1, so that the approval list spans more than one
        // page for pagesAndFailures.
        for (int i = 0; i < 20; i++) {
            fresh("leave", "3", "1", "E8 翻页 " + i);
        }
        MeApplyActivity hub = open(MeApplyActivity.class);
        tap(hub, R.id.ll_shen_pi);
        ApplySupport.pagesAndFailures(page(hub, 1), "leave/approve", "1", "leaveid");
    }

    @Test
    public void e8_recalledStateOnARecycledApprovalRow() {
        ShenPiBean.DataBean waiting = new ShenPiBean.DataBean();
        waiting.setType("1");
        waiting.setStatus("1");
        ShenPiBean.DataBean recalled = new ShenPiBean.DataBean();
        recalled.setType("1");
        recalled.setStatus("4");
        // Uses no login or backend: the adapter gets a waiting row and a recalled row. Row 1 is
        // drawn into the view built for row 0, so the reused view must switch its state text to
        // 已撤回.
        ShenPiAdapter a = new ShenPiAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(waiting, recalled));
        assertEquals("已撤回", text(a.getView(1, a.getView(0, null, null), null), R.id.tv_state));
    }

    @Test
    public void e9_approvalPageRowsFollowTheStoredState() {
        login("1");
        String id = fresh("leave", "3", "1", "E9 审批详情");
        // With numKey "1", the page shows agree, disagree and copy and hides the archive row.
        // Disagree must forward both the leave id and the name extra to NoAgreeActivity.
        SpUtil.saveUserInfoString(RuntimeEnvironment.getApplication(), "numKey", "1");
        ShenPiDetailActivity d = open(ShenPiDetailActivity.class, "leaveid", id, "name", "王强");
        assertEquals("同意 不同意 抄送", text(d, R.id.tv_text01) + " " + text(d, R.id.tv_text02) + " "
                + text(d, R.id.tv_text03));
        assertEquals(View.GONE, d.findViewById(R.id.ll_three).getVisibility());
        loads(d, Contants.SHENPI_XIANGQIGN + "?leaveid=" + id);
        tap(d, R.id.tv_text02);
        Intent i = started(d, NoAgreeActivity.class);
        assertEquals(id + " 王强", i.getStringExtra("leaveid") + " " + i.getStringExtra("name"));
    }

    @Test
    public void e10_agreeAndDisagreeWithAnOpinion() {
        login("1");
        String yes = fresh("leave", "3", "1", "E10 同意");
        String no = fresh("leave", "3", "1", "E10 不同意");
        AgreeActivity a = open(AgreeActivity.class, "leaveid", yes);
        ((EditText) a.findViewById(R.id.et_tongyi_content)).setText("同意，注意安全");
        tap(a, R.id.tv_title_right);
        assertEquals("已同意该申请", toast("已同意该申请"));
        assertTrue(a.isFinishing());
        // Agreeing writes numKey "2", which is the value e11 sets to reach the archive row.
        assertEquals("2", sp("numKey"));
        assertTrue(detail(yes).contains("已同意") && detail(yes).contains("同意，注意安全"));
        NoAgreeActivity n = open(NoAgreeActivity.class, "leaveid", no, "name", "王强");
        assertEquals("王强", text(n, R.id.tv_person_name));
        ((EditText) n.findViewById(R.id.et_noAgree)).setText("本周人手不足");
        tap(n, R.id.tv_title_right);
        assertEquals("已拒绝该申请", toast("已拒绝该申请"));
        assertTrue(detail(no).contains("已拒绝") && detail(no).contains("本周人手不足"));
    }

    @Test
    public void e11_archiveAnAgreedLeave() {
        login("1");
        String id = fresh("leave", "3", "1", "E11 归档");
        // Agrees to the leave directly through the backend with status "2", so it can be archived
        // without using AgreeActivity.
        call("leave/agree", "leaveid", id, "status", "2", "auditOpinion", "同意");
        SpUtil.saveUserInfoString(RuntimeEnvironment.getApplication(), "numKey", "2");
        ShenPiDetailActivity d = open(ShenPiDetailActivity.class, "leaveid", id, "name", "王强");
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_three).getVisibility());
        assertEquals("归档", text(d, R.id.tv_text2));
        tap(d, R.id.tv_text2);
        assertEquals("归档成功", toast("归档成功"));
        // Archiving writes numKey "100", closes the page and leaves the backend state at 已归档.
        assertEquals("100", sp("numKey"));
        assertTrue(d.isFinishing());
        assertTrue(detail(id).contains("已归档"));
    }

    @Test
    public void e12_leavesCopiedToMeOpenTheCopyPage() {
        login("2");
        String id = fresh("leave", "3", "1", "E12 抄送给我");
        // Copies the leave to user 2 through the backend. On page 2 of the hub, tv_soft then shows
        // the applicant's name rather than the leave type.
        call("leave/addCopy", "leaveid", id, "chaosongid", "2");
        MeApplyActivity hub = open(MeApplyActivity.class);
        tap(hub, R.id.ll_chao_song);
        ListView lv = listOf(page(hub, 2));
        assertEquals("E12 抄送给我", rows(lv, R.id.tv_content).get(0));
        assertEquals("王强", rows(lv, R.id.tv_soft).get(0));
        click(lv, 0);
        assertEquals(id, started(hub, ChaoSongDetailActivity.class).getStringExtra("leaveid"));
    }

    @Test
    public void e13_copiedLeavePage() {
        login("2");
        String id = fresh("leave", "3", "1", "E13 抄送详情");
        call("leave/addCopy", "leaveid", id, "chaosongid", "2");
        ChaoSongDetailActivity d = open(ChaoSongDetailActivity.class, "leaveid", id);
        assertEquals("抄送详情", text(d, R.id.title_name));
        loads(d, Contants.APPLY_DETAILS + "?leaveid=" + id);
    }

    @Test
    public void e28_e32_screensNothingStartsOpenWithTheirTitleAndClose() {
        login("1");
        // Each entry holds a screen class, its expected title and the id of its back control;
        // CopyActivity uses title_back while the others use back. Each screen must open with no
        // extras and finish when back is tapped.
        Object[][] screens = {{ApplyDetailMeActivity.class, "申请详情", R.id.back}, {GuiDangActivity.class, "归档", R.id.back},
                {CopyActivity.class, "抄送", R.id.title_back}, {CopyForMeActivity.class, "抄送给我", R.id.back},
                {MeShenPiActivity.class, "我的审批", R.id.back}};
        for (Object[] s : screens) {
            // The cast is unchecked because the array holds Object, and every first element listed
            // is an Activity subclass.
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) s[0]);
            assertEquals(s[1], text(a, R.id.title_name));
            tap(a, (Integer) s[2]);
            assertTrue(s[1] + " stays open", a.isFinishing());
        }
    }
}
