/*
 * Exercises the expense-claim screens. Claims are created directly through the backend with fresh,
 * screens are opened or their started intents checked, and results are confirmed by reading the
 * claim back through call. The approval detail screen chooses its action rows from the numBao and
 * numKey preference values. Tests therefore set those with keep before opening it and read numBao
 * back with sp after an action. Each test logs in the user the flow needs: user 3 as claimant,
 * user 1 for approvals and user 2 for copies.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.ApplySupport.filter;
import static com.dalvidor.du.carobject.ApplySupport.fresh;
import static com.dalvidor.du.carobject.ApplySupport.listOf;
import static com.dalvidor.du.carobject.ApplySupport.loads;
import static com.dalvidor.du.carobject.ApplySupport.login;
import static com.dalvidor.du.carobject.ApplySupport.page;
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.ShenPiPersonActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoAgreeActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoApplyDetailActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoChaoSongActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoChaoSongDetailActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoNewApplyActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoNoAgreeActivity;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoShenPiDetailActivity;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashSet;

/** E16-E27: expense claims, their approval, copies and archive. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    /**
     * Returns a claim's detail response as raw text; tests check it with contains instead of
     * parsing it.
     */
    private static String detail(String id) {
        return call(Contants.APPLY_DETAILS_EXPENSE + "?expenseid=" + id);
    }

    /**
     * Stores a user preference; e23 and e25 use it to set numBao and numKey before opening the
     * approval detail.
     */
    private static void keep(String key, String value) {
        SpUtil.saveUserInfoString(RuntimeEnvironment.getApplication(), key, value);
    }

    @Test
    public void e16_hubTabsAndBadgeOfClaimsAwaitingMe() {
        login("1");
        // A claim by user 3 awaiting approval ensures the badge has at least one claim to count.
        fresh("expense", "3", "1", "E16 待审批");
        // The expected badge is the size of user 1's status-1 approval list. The page size of 1000
        // keeps that count from stopping at the end of one page.
        int waiting = JSON.parseObject(call("expense/approve", "userid", "1", "status", "1", "pageSize", "1000"))
                .getJSONArray("data").size();
        BaoXiaoActivity hub = open(BaoXiaoActivity.class);
        View badge = hub.findViewById(R.id.tv_notRead_num);
        assertTrue(TestBackend.await(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals(String.valueOf(waiting), text(hub, R.id.tv_notRead_num));
        tap(hub, R.id.ll_shen_pi);
        // Tapping the approval tab must move the pager to page 1, whose fragment carries the
        // approval title.
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.vp_show)).getCurrentItem());
        assertEquals("我的审批", text(page(hub, 1).getView(), R.id.title_name));
    }

    @Test
    public void e17_myClaimsNewestFirstAndFilteredByType() {
        login("3");
        fresh("expense", "3", "1", "E17 我的报销");
        BaoXiaoActivity hub = open(BaoXiaoActivity.class);
        Fragment mine = page(hub, 0);
        ListView lv = listOf(mine);
        // Row 0 must be the claim just created, which shows the list is newest first.
        assertEquals("交通费 12.50 审批中", rows(lv, R.id.tv_soft).get(0) + " " + rows(lv, R.id.tv_content).get(0)
                + " " + rows(lv, R.id.tv_state).get(0));
        // Choosing filter entry 1 must leave a single claim type in the list, and the detail
        // opened from it must be of that type.
        filter(mine, R.id.tv_text_soft, 1);
        // This waits until the first type is gone, so the check below cannot run against the
        // unfiltered rows.
        assertTrue(TestBackend.await(() -> !rows(lv, R.id.tv_soft).contains("交通费")));
        assertEquals(Collections.singleton("餐饮费"), new HashSet<>(rows(lv, R.id.tv_soft)));
        click(lv, 0);
        Intent i = started(hub, BaoXiaoApplyDetailActivity.class);
        assertTrue(detail(i.getStringExtra("expenseid")).contains("餐饮"));
    }

    @Test
    public void e17_myClaimsPagesAndFailures() {
        login("3");
        for (int i = 0; i < 20; i++) {
            // Twenty claims give the paging and failure checks in pagesAndFailures enough rows to
            // work with.
            fresh("expense", "3", "1", "E17 翻页 " + i);
        }
        BaoXiaoActivity hub = open(BaoXiaoActivity.class);
        ApplySupport.pagesAndFailures(page(hub, 0), "expense/mine", "3", "expenseid");
    }

    @Test
    public void e18_newClaimWithTypedAmountAndPickedApprover() {
        login("3");
        ActivityController<BaoXiaoNewApplyActivity> c = Robolectric.buildActivity(BaoXiaoNewApplyActivity.class).setup();
        BaoXiaoNewApplyActivity form = c.get();
        tap(form, R.id.ll_bao_xiao_state);
        // The type picked with pickSheet(3) must be stored as type 4, as checked at the end.
        pickSheet(3);
        ((TextView) form.findViewById(R.id.tv_money)).setText("88.8");
        ((EditText) form.findViewById(R.id.et_money_ease)).setText("E18 去客户处的打车费");
        tap(form, R.id.ll_shen_pi_people);
        pickPerson(open(form, ShenPiPersonActivity.class), "张伟");
        // The chosen approver's name is checked only after a pause and resume of the form.
        c.pause().resume();
        assertEquals("张伟", text(form, R.id.tv_shen_pi_people));
        tap(form, R.id.tv_title_right);
        assertEquals("报销申请已提交", toast("报销申请已提交"));
        assertTrue(form.isFinishing());
        // Page size 1 returns only the newest of user 3's claims, the one just submitted.
        JSONObject row = JSON.parseObject(call("expense/mine", "userid", "3", "pageSize", "1"))
                .getJSONArray("data").getJSONObject(0);
        // The typed "88.8" must be stored with two decimals as "88.80", with type 4 and status 1.
        assertEquals("E18 去客户处的打车费|4|88.80|1", row.getString("explain") + "|" + row.getString("type") + "|"
                + row.getString("money") + "|" + row.getString("status"));
    }

    @Test
    public void e19_myClaimPageOffersRecallAndCopy() {
        login("3");
        String id = fresh("expense", "3", "1", "E19 报销详情");
        // With stateId "1", the detail offers recall and copy as its two actions.
        BaoXiaoApplyDetailActivity d = open(BaoXiaoApplyDetailActivity.class, "expenseid", id, "stateId", "1");
        assertEquals("撤回 抄送", text(d, R.id.tv_text01) + " " + text(d, R.id.tv_text02));
        // loads is given the detail URL the screen is expected to request for this id.
        loads(d, Contants.APPLY_DETAILS_EXPENSE + "?expenseid=" + id);
        tap(d, R.id.tv_text02);
        assertEquals(id, started(d, BaoXiaoChaoSongActivity.class).getStringExtra("expenseid"));
    }

    @Test
    public void e20_recallClosesTheClaim() {
        login("3");
        String id = fresh("expense", "3", "1", "E20 撤回");
        BaoXiaoApplyDetailActivity d = open(BaoXiaoApplyDetailActivity.class, "expenseid", id, "stateId", "1");
        // Recall finishes the screen, and the backend detail must then read as recalled.
        tap(d, R.id.tv_text01);
        assertEquals("撤回成功", toast("撤回成功"));
        assertTrue(d.isFinishing());
        assertTrue(detail(id).contains("已撤回"));
    }

    @Test
    public void e21_copyToTheSecondPersonOfADepartment() {
        login("2");
        String id = fresh("expense", "2", "1", "E21 抄送");
        BaoXiaoChaoSongActivity cc = open(BaoXiaoChaoSongActivity.class, "expenseid", id);
        // The copy recipient is picked by name, and the claim's detail text must then contain that
        // name.
        pickPerson(cc, "王强");
        tap(cc, R.id.tv_title_right);
        assertEquals("抄送成功", toast("抄送成功"));
        assertTrue(detail(id).contains("王强"));
    }

    @Test
    public void e22_claimsToApproveOpenTheirApprovalPage() {
        login("1");
        String id = fresh("expense", "3", "1", "E22 待审批");
        BaoXiaoActivity hub = open(BaoXiaoActivity.class);
        tap(hub, R.id.ll_shen_pi);
        ListView lv = listOf(page(hub, 1));
        assertEquals("王强 12.50 审批中", rows(lv, R.id.tv_soft).get(0) + " " + rows(lv, R.id.tv_content).get(0)
                + " " + rows(lv, R.id.tv_state).get(0));
        click(lv, 0);
        // Opening a row from the approval list stores numBao "1". The approval page then shows its
        // ll_two action row.
        assertEquals("1", sp("numBao"));
        BaoXiaoShenPiDetailActivity d = open(hub, BaoXiaoShenPiDetailActivity.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_two).getVisibility());
        loads(d, Contants.SHENG_PI_XIANG_QING + "?expenseid=" + id);
    }

    @Test
    public void e23_approvalPageRowsFollowTheExpenseKeyNotTheLeaveKey() {
        login("1");
        String id = fresh("expense", "3", "1", "E23 审批详情");
        // numBao 3 with numKey 1 must show the copy-and-archive row. numBao 100 with numKey 3 must
        // hide both action rows. numKey is set with each value so the rows are shown to follow
        // numBao.
        keep("numBao", "3");
        keep("numKey", "1");
        BaoXiaoShenPiDetailActivity refused = open(BaoXiaoShenPiDetailActivity.class, "expenseid", id, "name", "王强");
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_three).getVisibility());
        assertEquals("抄送 归档", text(refused, R.id.tv_text1) + " " + text(refused, R.id.tv_text2));
        keep("numBao", "100");
        keep("numKey", "3");
        BaoXiaoShenPiDetailActivity done = open(BaoXiaoShenPiDetailActivity.class, "expenseid", id, "name", "王强");
        assertEquals(View.GONE, done.findViewById(R.id.ll_three).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.ll_two).getVisibility());
        loads(done, Contants.SHENG_PI_XIANG_QING + "?expenseid=" + id);
    }

    @Test
    public void e24_agreeAndDisagreeWithAnOpinion() {
        login("1");
        String yes = fresh("expense", "3", "1", "E24 同意");
        String no = fresh("expense", "3", "1", "E24 不同意");
        BaoXiaoAgreeActivity a = open(BaoXiaoAgreeActivity.class, "expenseid", yes);
        ((EditText) a.findViewById(R.id.et_tongyi_content)).setText("同意报销");
        tap(a, R.id.tv_title_right);
        assertEquals("已同意该申请", toast("已同意该申请"));
        assertTrue(a.isFinishing());
        // Agreeing stores numBao "2" and records both the decision and the typed opinion on the
        // claim.
        assertEquals("2", sp("numBao"));
        assertTrue(detail(yes).contains("已同意") && detail(yes).contains("同意报销"));
        // The refuse screen shows the claimant name passed in as the name extra.
        BaoXiaoNoAgreeActivity n = open(BaoXiaoNoAgreeActivity.class, "expenseid", no, "name", "王强");
        assertEquals("王强", text(n, R.id.tv_person_name));
        ((EditText) n.findViewById(R.id.et_noAgree)).setText("缺少发票");
        tap(n, R.id.tv_title_right);
        assertEquals("已拒绝该申请", toast("已拒绝该申请"));
        assertTrue(detail(no).contains("已拒绝") && detail(no).contains("缺少发票"));
    }

    @Test
    public void e25_archiveARefusedClaim() {
        login("1");
        String id = fresh("expense", "3", "1", "E25 归档");
        // The claim is refused through the backend with status 3, matching the numBao 3 set next,
        // so the screen offers archiving.
        call("expense/agree", "expenseid", id, "status", "3", "auditOpinion", "超标");
        keep("numBao", "3");
        BaoXiaoShenPiDetailActivity d = open(BaoXiaoShenPiDetailActivity.class, "expenseid", id, "name", "王强");
        tap(d, R.id.tv_text2);
        assertEquals("归档成功", toast("归档成功"));
        // After archiving, numBao becomes "100", the value e23 uses for a screen with no action
        // rows.
        assertEquals("100", sp("numBao"));
        assertTrue(d.isFinishing());
        assertTrue(detail(id).contains("已归档"));
    }

    @Test
    public void e26_e27_claimsCopiedToMeOpenTheCopyPage() {
        login("2");
        String id = fresh("expense", "3", "1", "E26 抄送给我");
        // User 2, the logged-in user, is added as a copy recipient through the backend, so the
        // claim appears in the copy tab.
        call("expense/addCopy", "expenseid", id, "chaosongid", "2");
        BaoXiaoActivity hub = open(BaoXiaoActivity.class);
        tap(hub, R.id.ll_chao_song);
        ListView lv = listOf(page(hub, 2));
        // Copy rows show the claimant and the amount, with no state column.
        assertEquals("王强 12.50", rows(lv, R.id.tv_soft).get(0) + " " + rows(lv, R.id.tv_content).get(0));
        click(lv, 0);
        loads(open(hub, BaoXiaoChaoSongDetailActivity.class), Contants.APPLY_DETAILS_EXPENSE + "?expenseid=" + id);
    }
}
