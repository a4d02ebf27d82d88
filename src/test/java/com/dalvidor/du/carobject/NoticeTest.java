/*
 * Robolectric tests of the notice board's three tabs, the notice page, publishing a notice and
 * paging on a pull up, run against the test backend. newest() queries the backend directly through
 * post, outside any screen, to find a user's latest notice in a given state. tabs() maps each
 * tab's fragment class to its list, since all three lists share one view id. Reading a notice
 * changes the reader's state, so reads are done as user 2 on a notice the test adds. The paging
 * test removes the notices and reads it inserted in a finally block, so the seeded counts other
 * tests expect are restored.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.click;
import static com.dalvidor.du.carobject.TestBackend.count;
import static com.dalvidor.du.carobject.TestBackend.data;
import static com.dalvidor.du.carobject.TestBackend.post;
import static com.dalvidor.du.carobject.TestBackend.pull;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.activity.NewNoticeActivity;
import com.dalvidor.du.carobject.activity.NoticeActivity;
import com.dalvidor.du.carobject.activity.NoticeDetailActivity;
import com.dalvidor.du.carobject.bean.AllNoticeBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.fragment.AllNoticeFragment;
import com.dalvidor.du.carobject.fragment.NotReadNoticeFragment;
import com.dalvidor.du.carobject.fragment.ReadNoticeFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * C15-C17: the notice board's three tabs, reading a notice (which marks it read for the reader) and
 * publishing one. User 1's reads are seeded and left alone; reading is tested as user 2 on a new notice.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Set before each test; used as the context for logins and new intents.
     */
    private Application app;

    @Before
    public void setUp() {
        TestBackend.ensure();
        app = RuntimeEnvironment.getApplication();
        TestBackend.login(app, "1", "123456", "1");
    }

    /** The newest notice this user has in that state ("1" unread, "2" read), or null. */
    private static JSONObject newest(String userid, String state) {
        // A page of size 1 at page 0 makes the first row the result. Any reply status other than
        // "1" makes the method return null.
        JSONObject r = post("notice/list", "userid", userid, "state", state, "pageNumber", "0", "pageSize", "1");
        return "1".equals(r.getString("status")) ? r.getJSONArray("data").getJSONObject(0) : null;
    }

    /** The list of each tab of the notice board, by its fragment's class. */
    private static Map<Class<?>, PullToRefreshListView> tabs(NoticeActivity a) {
        // The pager creates its fragments over time, so the test waits for all three. The wait's
        // result is not checked: with fewer fragments the map is smaller and a later get returns
        // null.
        TestBackend.await(() -> a.getSupportFragmentManager().getFragments().size() == 3);
        Map<Class<?>, PullToRefreshListView> tabs = new HashMap<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            tabs.put(f.getClass(), f.getView().findViewById(R.id.lv_all_notice));
        }
        return tabs;
    }

    @Test
    public void c15AllUnreadAndReadTabs() {
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_show);
        // Page 1 is the unread tab, between all and read.
        assertEquals("未读", pager.getAdapter().getPageTitle(1));
        Map<Class<?>, PullToRefreshListView> tabs = tabs(a);
        ListView all = tabs.get(AllNoticeFragment.class).getRefreshableView();
        ListView unread = tabs.get(NotReadNoticeFragment.class).getRefreshableView();
        ListView read = tabs.get(ReadNoticeFragment.class).getRefreshableView();
        TestBackend.await(() -> count(all) > 0 && count(unread) > 0 && count(read) > 0);
        // Every notice is either unread or read, so the all tab holds exactly the rows of the
        // other two. User 1 has two seeded reads.
        assertEquals(count(all), count(unread) + count(read));
        assertEquals(2, count(read));
        for (int i = 0; i < count(unread); i++) {
            assertEquals("0", ((AllNoticeBean.DataBean) data(unread).getItem(i)).getIsread());
        }
        AllNoticeBean.DataBean r = (AllNoticeBean.DataBean) data(read).getItem(0);
        assertEquals("车间安全生产规范", r.getTitle());
        assertEquals("1", r.getIsread());

        // The detail screen receives the notice id under the extra key "niticeId".
        click(read, 0);
        assertEquals(r.getNoticeid(), started(a, NoticeDetailActivity.class).getStringExtra("niticeId"));
    }

    @Test
    public void c16ANoticeOpensItsPageForTheReader() {
        // User 1 adds the notice, so for user 2 it is new and unread, and newest(2, unread)
        // returns it.
        assertEquals("1", post("notice/add", "userid", "1", "title", "消防演练通知", "content", "周五下午三点全员参加消防演练。")
                .getString("status"));
        String id = newest("2", "1").getString("noticeid");
        // The notice is opened as user 2, so user 1's seeded reads stay unchanged. The page URL
        // carries both the notice id and userid=2.
        TestBackend.login(app, "2", "123456", "0");
        Intent i = new Intent(app, NoticeDetailActivity.class).putExtra("niticeId", id);
        ActivityController<NoticeDetailActivity> c = Robolectric.buildActivity(NoticeDetailActivity.class, i).setup();
        WebView web = c.get().findViewById(R.id.web_view);
        assertEquals(Contants.NOTICE_DETAIL + "?noticeid=" + id + "&userid=2", shadowOf(web).getLastLoadedUrl());

        // leaving while the page loads closes its loading dialog
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        // The chrome client's progress of 50 shows the loading dialog. Tearing down the activity
        // midway must close that dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void c17PublishANotice() {
        NewNoticeActivity n = Robolectric.buildActivity(NewNoticeActivity.class).setup().get();
        tap(n, R.id.tv_title_right);
        // An empty title is refused first, then an empty content. Both are refused before anything
        // is sent.
        assertEquals("公告标题不能为空", ShadowToast.getTextOfLatestToast());
        type(n, R.id.et_title, "月底盘点安排");
        tap(n, R.id.tv_title_right);
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        type(n, R.id.et_content, "30日下午配件库盘点，暂停领料。");
        tap(n, R.id.tv_title_right);
        TestBackend.await(n::isFinishing);
        assertEquals("公告发布成功", ShadowToast.getTextOfLatestToast());
        // The published notice is new to user 3, so it becomes that user's newest unread notice.
        assertEquals("月底盘点安排", newest("3", "1").getString("title"));
    }

    @Test
    public void c15PullUpAddsTheNextPageOnEveryTab() {
        List<Object> notices = new ArrayList<>();
        List<Object> reads = new ArrayList<>();
        // 22 notices are added, and user 3 reads those with an even i. That makes 11 read and 11
        // unread, on top of the seeded ones, so every tab has more than one page of 10.
        for (int i = 0; i < 22; i++) {
            // insert returns the stored row with its id assigned. That id links each read row to
            // its notice.
            JSONObject n = TestBackend.ensure().insert("notices", JSONObject.parseObject(
                    "{\"userid\":\"1\",\"title\":\"周例会\",\"content\":\"周一九点开会。\",\"createDate\":\"2024-05-06\"}"));
            notices.add(n);
            if (i % 2 == 0) {
                reads.add(JSONObject.parseObject("{\"userid\":\"3\",\"noticeid\":\"" + n.getString("id") + "\"}"));
            }
        }
        TestBackend.ensure().table("noticeReads").addAll(reads);
        try {
            TestBackend.login(app, "3", "123456", "0");
            Map<Class<?>, PullToRefreshListView> tabs = tabs(Robolectric.buildActivity(NoticeActivity.class).setup().get());
            for (PullToRefreshListView plv : tabs.values()) {
                // Each tab first shows one page of 10 rows. A pull up must add the next page
                // rather than replace the first.
                TestBackend.await(() -> count(plv.getRefreshableView()) == 10);
                pull(plv, true);
                assertTrue(count(plv.getRefreshableView()) > 10);
            }
        } finally {
            // Runs even when an assertion fails, so the added notices and reads never change the
            // counts that later tests see.
            TestBackend.ensure().table("notices").removeAll(notices);
            TestBackend.ensure().table("noticeReads").removeAll(reads);
        }
    }
}
