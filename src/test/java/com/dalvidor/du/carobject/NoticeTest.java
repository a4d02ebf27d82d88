package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.click;
import static com.dalvidor.du.carobject.TestBackend.count;
import static com.dalvidor.du.carobject.TestBackend.data;
import static com.dalvidor.du.carobject.TestBackend.post;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.type;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * C15-C17: the notice board's three tabs, reading a notice (which marks it read for the reader) and
 * publishing one. User 1's reads are seeded and left alone; reading is tested as user 2 on a new notice.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private Application app;

    @Before
    public void setUp() {
        TestBackend.ensure();
        app = RuntimeEnvironment.getApplication();
        TestBackend.login(app, "1", "123456", "1");
    }

    /** The newest notice this user has in that state ("1" unread, "2" read), or null. */
    private static JSONObject newest(String userid, String state) {
        JSONObject r = post("notice/list", "userid", userid, "state", state, "pageNumber", "0", "pageSize", "1");
        return "1".equals(r.getString("status")) ? r.getJSONArray("data").getJSONObject(0) : null;
    }

    @Test
    public void c15AllUnreadAndReadTabs() {
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_show);
        assertEquals("未读", pager.getAdapter().getPageTitle(1));
        TestBackend.await(() -> a.getSupportFragmentManager().getFragments().size() == 3);
        Map<Class<?>, PullToRefreshListView> tabs = new HashMap<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            tabs.put(f.getClass(), f.getView().findViewById(R.id.lv_all_notice));
        }
        ListView all = tabs.get(AllNoticeFragment.class).getRefreshableView();
        ListView unread = tabs.get(NotReadNoticeFragment.class).getRefreshableView();
        ListView read = tabs.get(ReadNoticeFragment.class).getRefreshableView();
        TestBackend.await(() -> count(all) > 0 && count(unread) > 0 && count(read) > 0);
        assertEquals(count(all), count(unread) + count(read));
        assertEquals(2, count(read));
        for (int i = 0; i < count(unread); i++) {
            assertEquals("0", ((AllNoticeBean.DataBean) data(unread).getItem(i)).getIsread());
        }
        AllNoticeBean.DataBean r = (AllNoticeBean.DataBean) data(read).getItem(0);
        assertEquals("车间安全生产规范", r.getTitle());
        assertEquals("1", r.getIsread());

        click(read, 0);
        assertEquals(r.getNoticeid(), started(a, NoticeDetailActivity.class).getStringExtra("niticeId"));
    }

    @Test
    public void c16ANoticeOpensItsPageForTheReader() {
        assertEquals("1", post("notice/add", "userid", "1", "title", "消防演练通知", "content", "周五下午三点全员参加消防演练。")
                .getString("status"));
        String id = newest("2", "1").getString("noticeid");
        TestBackend.login(app, "2", "123456", "0");
        Intent i = new Intent(app, NoticeDetailActivity.class).putExtra("niticeId", id);
        NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, i).setup().get();
        String url = shadowOf((WebView) d.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(Contants.NOTICE_DETAIL + "?noticeid=" + id + "&userid=2", url);
    }

    @Test
    public void c17PublishANotice() {
        NewNoticeActivity n = Robolectric.buildActivity(NewNoticeActivity.class).setup().get();
        tap(n, R.id.tv_title_right);
        assertEquals("公告标题不能为空", ShadowToast.getTextOfLatestToast());
        type(n, R.id.et_title, "月底盘点安排");
        tap(n, R.id.tv_title_right);
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        type(n, R.id.et_content, "30日下午配件库盘点，暂停领料。");
        tap(n, R.id.tv_title_right);
        TestBackend.await(n::isFinishing);
        assertEquals("公告发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("月底盘点安排", newest("3", "1").getString("title"));
    }
}
