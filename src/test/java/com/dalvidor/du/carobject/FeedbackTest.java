/*
 * Runs the feedback screens, logged in before each test as user 1 with the last login flag "1",
 * and switches users where a test needs them. Lists are read through their adapters with count,
 * data and row. Feedback detail screens are built from an intent carrying feedbackid and returned
 * once their reply count has text or the wait gives up. Feedback rows inserted straight into the
 * backend table are removed in a finally block, so the table keeps only its seeded rows plus
 * feedback made through the app.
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

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.CoupleBackActivity;
import com.dalvidor.du.carobject.activity.CoupleDetailActivity;
import com.dalvidor.du.carobject.activity.NewCoupleActivity;
import com.dalvidor.du.carobject.bean.FeedBackBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * C11-C14: the feedback list, new feedback, a feedback's detail with its replies and replying to it.
 * Seeded feedback 1 is only read; replies go to feedback made by the test itself.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private Application app;

    @Before
    public void setUp() {
        TestBackend.ensure();
        app = RuntimeEnvironment.getApplication();
        TestBackend.login(app, "1", "123456", "1");
    }

    /**
     * Casts the adapter item, so the list's adapter must hold FeedBackBean.DataBean items.
     */
    private static FeedBackBean.DataBean row(ListView lv, int i) {
        return (FeedBackBean.DataBean) data(lv).getItem(i);
    }

    /**
     * The await result is not checked, so for an unknown id such as "999" the screen is still
     * returned and the caller asserts on the toast instead.
     */
    private CoupleDetailActivity detail(String feedbackid) {
        Intent i = new Intent(app, CoupleDetailActivity.class).putExtra("feedbackid", feedbackid);
        CoupleDetailActivity d = Robolectric.buildActivity(CoupleDetailActivity.class, i).setup().get();
        TestBackend.await(() -> text(d, R.id.tv_feedback_num).length() > 0);
        return d;
    }

    @Test
    public void c11c12NewFeedbackShowsOnTopOfTheListOnReturn() {
        ActivityController<CoupleBackActivity> c = Robolectric.buildActivity(CoupleBackActivity.class).setup();
        CoupleBackActivity a = c.get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_couple_back)).getRefreshableView();
        // The first load must finish before leaving, so the reload on resume is what has to bring
        // the new row to the top.
        TestBackend.await(() -> count(lv) > 0);

        tap(a, R.id.iv_add);
        // The new-feedback screen is built from the intent the list started.
        NewCoupleActivity n = Robolectric.buildActivity(NewCoupleActivity.class, started(a, NewCoupleActivity.class))
                .setup().get();
        // The title is validated before the content, so each empty field is reported in that
        // order.
        tap(n, R.id.tv_title_right);
        assertEquals("反馈标题不能为空", ShadowToast.getTextOfLatestToast());
        type(n, R.id.et_feedback_title, "洗手间缺少洗手液");
        tap(n, R.id.tv_title_right);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(n, R.id.et_feedback_content, "二楼洗手间的洗手液用完了。");
        tap(n, R.id.tv_title_right);
        TestBackend.await(n::isFinishing);
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());

        // A pause and resume simulate coming back from the new-feedback screen; the list must then
        // reload with the new feedback first.
        c.pause().resume();
        TestBackend.await(() -> count(lv) > 0 && "洗手间缺少洗手液".equals(row(lv, 0).getTitle()));
        assertEquals("张伟", row(lv, 0).getNickname());
        // A new feedback starts with a reply count of "0".
        assertEquals("0", row(lv, 0).getNumcount());
        click(lv, 0);
        assertEquals(row(lv, 0).getFeedbackid(), started(a, CoupleDetailActivity.class).getStringExtra("feedbackid"));
    }

    @Test
    public void c13FeedbackDetailWithItsReplies() {
        CoupleDetailActivity d = detail("1");
        assertEquals("车间空调不制冷", text(d, R.id.tv_feed_back_detail_title));
        assertEquals("2", text(d, R.id.tv_feedback_num));
        ListView lv = ((PullToRefreshListView) d.findViewById(R.id.lv_couple_detail)).getRefreshableView();
        assertEquals(2, count(lv));
        TextView name = data(lv).getView(0, null, lv).findViewById(R.id.tv_detail_name);
        assertEquals("张伟", name.getText().toString());

        // An unknown id must show the feedback-not-found toast.
        detail("999");
        assertEquals("反馈不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c14OnlyTheAuthorOrALeaderReplies() {
        assertEquals("1", post("feedback/add", "userid", "2", "title", "工具车轮子坏了", "content", "三号工具车有一个轮子卡住。")
                .getString("status"));
        // The new feedback's id is taken from the first row of user 2's list with page size 1.
        String id = post("feedback/list", "userid", "2", "pageNumber", "0", "pageSize", "1")
                .getJSONArray("data").getJSONObject(0).getString("feedbackid");

        // User 3 logs in with flag "0" and is not the author, so the reply is refused before its
        // content is checked.
        TestBackend.login(app, "3", "123456", "0");
        tap(detail(id), R.id.btn_sure);
        assertEquals("您没有权限对该评论进行回复！", ShadowToast.getTextOfLatestToast());

        TestBackend.login(app, "1", "123456", "1");
        CoupleDetailActivity d = detail(id);
        // The detail is refreshed by a pull-down before replying.
        pull(d.findViewById(R.id.lv_couple_detail), true);
        tap(d, R.id.btn_sure);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type(d, R.id.et_feed_content, "已安排更换。");
        tap(d, R.id.btn_sure);
        // A successful reply raises the count to "1", clears the input and leaves one row in the
        // list.
        TestBackend.await(() -> "1".equals(text(d, R.id.tv_feedback_num)));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(d, R.id.et_feed_content));
        assertEquals(1, count(((PullToRefreshListView) d.findViewById(R.id.lv_couple_detail)).getRefreshableView()));
    }

    @Test
    public void c11c13PullUpAddsTheNextFeedbackAndFailuresStopSpinning() {
        List<JSONObject> added = new ArrayList<>();
        // Eleven inserted rows, on top of the seeded ones, fill more than one 10-row first page.
        for (int i = 0; i < 11; i++) {
            added.add(TestBackend.ensure().insert("feedback", JSONObject.parseObject(
                    "{\"userid\":\"2\",\"title\":\"停车位不够\",\"content\":\"访客车位常被占用。\",\"createDate\":\"2024-05-06\"}")));
        }
        try {
            CoupleBackActivity a = Robolectric.buildActivity(CoupleBackActivity.class).setup().get();
            PullToRefreshListView plv = a.findViewById(R.id.lv_couple_back);
            TestBackend.await(() -> count(plv.getRefreshableView()) == 10);
            pull(plv, true);
            // After one pull-up the list holds at most 20 rows: with 13 rows in the table it shows
            // 13, and with 25 it shows 20.
            assertEquals(Math.min(20, TestBackend.ensure().table("feedback").size()), count(plv.getRefreshableView()));
            TestBackend.failing("feedback/list", () -> {
                // Refreshing is cleared first; a pull-up against the failing list call must then
                // end with refreshing off.
                plv.setRefreshing(false);
                pull(plv, false);
                assertFalse(plv.isRefreshing());
            });
        } finally {
            // Removing the rows in finally keeps them out of other tests even when an assertion
            // above fails.
            TestBackend.ensure().table("feedback").removeAll(added);
        }

        // the detail fails to load: it says so, a reply tap waits for it, a failed pull stops spinning
        TestBackend.failing("feedback/detail", () -> {
            ShadowToast.reset();
            CoupleDetailActivity d = TestBackend.open(CoupleDetailActivity.class, "feedbackid", "1");
            // A failed detail load shows its error toast as soon as the screen is built.
            assertEquals("请求数据失败！", ShadowToast.getTextOfLatestToast());
            // A reply tap with no detail loaded is made to show it does not throw, and no toast is
            // asserted. A failed pull on the detail list must also stop refreshing.
            tap(d, R.id.btn_sure);
            PullToRefreshListView plv = d.findViewById(R.id.lv_couple_detail);
            plv.setRefreshing(false);
            pull(plv, false);
            assertFalse(plv.isRefreshing());
        });
    }
}
