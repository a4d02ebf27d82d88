package com.dalvidor.du.carobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yolanda.nohttp.rest.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/** Shared steps of the area B tests (task lists, car orders, repairs, cameras, performance). */
final class LineSupport {

    private LineSupport() {
    }

    /** Adds a row to the stand-in's table (rows the test owns), unless one with that id field value exists. */
    static void own(String table, String idField, JSONObject row) {
        Backend b = TestBackend.ensure();
        synchronized (b) {
            if (b.first(table, idField, row.getString(idField)) == null) {
                b.table(table).add(row);
            }
        }
    }

    static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Waits until every request sent so far is answered and its callback has run. */
    static void settle() {
        try {
            Field f = RequestQueue.class.getDeclaredField("EXECUTOR");
            f.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
            for (int i = 0; i < 2; i++) {
                TestBackend.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Shows the fragment in a plain host activity, resumed, with its replies in. */
    static ActivityController<FragmentActivity> host(Fragment f) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        return c;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static ListAdapter data(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int rows(PullToRefreshListView lv) {
        ListAdapter a = data(lv.getRefreshableView());
        return a == null ? 0 : a.getCount();
    }

    /** The text of a view of data row i, as the list's adapter draws it. */
    static String cell(PullToRefreshListView lv, int i, int id) {
        View v = data(lv.getRefreshableView()).getView(i, null, lv.getRefreshableView());
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps data row i (the list counts its pull header first). */
    static void click(ListView lv, int i) {
        lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
        settle();
    }

    /** A pull down (up = false) or up, as the list's refresh listener gets it. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshListView lv, boolean up) {
        try {
            Field f2 = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f2.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2<ListView> l2 = (PullToRefreshBase.OnRefreshListener2<ListView>) f2.get(lv);
            if (l2 != null) {
                if (up) {
                    l2.onPullUpToRefresh(lv);
                } else {
                    l2.onPullDownToRefresh(lv);
                }
            } else {
                Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
                mode.setAccessible(true);
                mode.set(lv, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
                Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
                f.setAccessible(true);
                ((PullToRefreshBase.OnRefreshListener<ListView>) f.get(lv)).onRefresh(lv);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        settle();
    }

    /** The intent the activity started last, checked to aim at cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens the screen the activity started last, as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        T a = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
        settle();
        return a;
    }

    /** Picks the date in the date dialog shown last (month is 1-12). */
    static void pick(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Fetches a page of the stand-in (e.g. one a WebView was given). */
    static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
