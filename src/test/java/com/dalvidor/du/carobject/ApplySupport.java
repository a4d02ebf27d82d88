package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.call;
import static com.dalvidor.du.carobject.TestBackend.count;
import static com.dalvidor.du.carobject.TestBackend.data;
import static com.dalvidor.du.carobject.TestBackend.pull;
import static com.dalvidor.du.carobject.TestBackend.pick;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of LeaveTest and ExpenseTest (area E); the stand-in is reached over HTTP only. */
final class ApplySupport {

    private ApplySupport() {
    }

    static void login(String userid) {
        TestBackend.ensure();
        TestBackend.login(RuntimeEnvironment.getApplication(), userid, "123456", "1".equals(userid) ? "1" : "0");
    }

    /** A new application ("leave"/"expense") of userid to approver with that text; its id. */
    static String fresh(String kind, String userid, String approver, String text) {
        String reply = kind.equals("leave")
                ? call("leave/apply", "userid", userid, "type", "1", "startDate", "2030-01-02 09:00",
                "endDate", "2030-01-02 18:00", "content", text, "auditUserId", approver)
                : call("expense/apply", "userid", userid, "type", "4", "money", "12.5", "explain", text,
                "auditUserId", approver);
        assertEquals(reply, "1", JSON.parseObject(reply).getString("status"));
        JSONArray mine = JSON.parseObject(call(kind + "/mine", "userid", userid, "pageSize", "1")).getJSONArray("data");
        return mine.getJSONObject(0).getString(kind + "id");
    }

    /** Checks the URL that the screen's WebView loaded last. */
    static void loads(Activity a, String url) {
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    static String sp(String key) {
        return SpUtil.getSp(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    /** Waits for the toast and returns it. */
    static String toast(String expected) {
        TestBackend.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The hub's page fragment at index, once the pager has made it. */
    static Fragment page(FragmentActivity hub, int index) {
        Fragment f = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_show + ":" + index);
        assertNotNull("no page " + index, f);
        return f;
    }

    static ListView listOf(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_shen_qing)).getRefreshableView();
    }

    /** Picks a filter entry in the drop-down the label opens. */
    static void filter(Fragment f, int labelId, int entry) {
        f.getView().findViewById(labelId).performClick();
        ListView popup = findList((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        popup.performItemClick(popup.getAdapter().getView(entry, null, popup), entry, entry);
    }

    private static ListView findList(ViewGroup g) {
        if (g instanceof ListView) {
            return (ListView) g;
        }
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof ViewGroup) {
                ListView lv = findList((ViewGroup) g.getChildAt(i));
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    /**
     * On a list of at least 20 rows (path's list for userid, ids under key): a failed load ends the
     * pull spinner, pull-up adds the next rows (also after a failed pull-up), and a filter picked
     * while the list cannot load leaves the list knowing it holds no rows.
     */
    static void pagesAndFailures(Fragment f, String path, String userid, String key) {
        PullToRefreshListView ptr = (PullToRefreshListView) f.getView().findViewById(R.id.lv_shen_qing);
        ListView lv = ptr.getRefreshableView();
        JSONArray first20 = JSON.parseObject(call(path, "userid", userid, "pageSize", "20")).getJSONArray("data");
        List<String> want = new ArrayList<>();
        for (int i = 0; i < first20.size(); i++) {
            want.add(first20.getJSONObject(i).getString(key));
        }
        assertEquals(20, want.size());
        TestBackend.failing(path, () -> {
            ptr.setRefreshing(false);
            pull(ptr, false);
            assertFalse("pull spinner stays", ptr.isRefreshing());
            pull(ptr, true);
        });
        pull(ptr, true);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count(lv); i++) {
            shown.add(JSON.parseObject(JSON.toJSONString(data(lv).getItem(i))).getString(key));
        }
        assertEquals(want, shown);
        TestBackend.failing(path, () -> {
            filter(f, R.id.tv_text_state, 1);
            TestBackend.settle();
            LineSupport.told(ptr);
        });
    }

    /** Taps the person in the picker's department list, once loaded. */
    static void pickPerson(Activity picker, String name) {
        ExpandableListView lv = (ExpandableListView) picker.findViewById(R.id.lv_shen_pi_person);
        assertTrue("no people", TestBackend.await(() -> lv.getExpandableListAdapter() != null));
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < lv.getExpandableListAdapter().getChildrenCount(g); c++) {
                View row = lv.getExpandableListAdapter().getChildView(g, c, false, null, lv);
                if (name.equals(text(row, R.id.tv_child_name))) {
                    row.performClick();
                    return;
                }
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** Picks the entry of the sheet shown last; then a date and time in the pickers shown last. */
    static void pickSheet(int entry) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
    }

    static void pickDateTime(int year, int month, int day, int hour, int minute) {
        pick(year, month, day);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, minute);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
