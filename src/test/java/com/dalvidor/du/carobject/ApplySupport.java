package com.dalvidor.du.carobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

    /** GET (no params) or POST form (key, value, ...) to the stand-in; the reply body. */
    static String call(String url, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url
                    : System.getProperty("carobject.server") + url).openConnection();
            if (kv.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < kv.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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

    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Opens the screen the activity started last, after checking it aims at cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = started(from, cls);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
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

    /** The rows' texts of that view id, once the list is filled. */
    static List<String> rows(ListView lv, int id) {
        assertTrue("list stayed empty", TestBackend.await(() -> count(lv) > 0));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(lv); i++) {
            out.add(text(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv), id));
        }
        return out;
    }

    private static int count(ListView lv) {
        return lv.getAdapter() == null ? 0
                : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static void clickRow(ListView lv, int row) {
        int pos = row + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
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
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, minute);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
