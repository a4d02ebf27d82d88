package com.dalvidor.du.carobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yolanda.nohttp.rest.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The tests' way in: the backend stand-in started once per JVM on a free port (unless
 * carobject.server already names a running one), a logged-in user, waiting for replies, and the
 * steps that every area's tests share.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    /** Starts the stand-in once and points config.Contants at it; call before any app code runs. */
    public static synchronized Backend ensure() {
        if (backend == null && System.getProperty("carobject.server") == null) {
            try {
                backend = Backend.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("carobject.server", "http://127.0.0.1:" + backend.port() + "/");
        }
        return backend;
    }

    /** Runs r while the stand-in answers that path (below its base) with a server error, as a failed request reaches the app. */
    static void failing(String path, Runnable r) {
        Backend.Route old = ensure().route(path, req -> {
            throw new IllegalStateException("down");
        });
        try {
            r.run();
        } finally {
            ensure().route(path, old);
        }
    }

    /** Stores the user as login does (USERID, PASSWORD, isLead, isAuto "1"). */
    public static void login(Context context, String userid, String password, String isLead) {
        SpUtil.saveUserInfoString(context, "USERID", userid);
        SpUtil.saveUserInfoString(context, "PASSWORD", password);
        SpUtil.saveUserInfoString(context, "isLead", isLead);
        SpUtil.saveUserInfoString(context, "isAuto", "1");
    }

    /** Idles the main looper until done holds or 5 s have passed; returns done's last answer. */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /**
     * Waits until every request sent so far is answered and its callback has run (screens that
     * load in both initData and onResume send two at once, answered in either order).
     */
    static void settle() {
        try {
            Field f = RequestQueue.class.getDeclaredField("EXECUTOR");
            f.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
            for (int i = 0; i < 2; i++) {
                await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** GET (no fields) or a form POST (name, value, ...) to a stand-in URL or a path below its base, as another client would. */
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

    /** A form POST, its reply read as JSON. */
    static JSONObject post(String path, String... kv) {
        return JSONObject.parseObject(call(path, kv));
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The intent the activity started last, checked to aim at cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens the screen the activity started last, as Android would, with its replies in. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        T a = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
        settle();
        return a;
    }

    /** Opens the screen with these extras (name, value, ...), with its replies in. */
    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        T a = Robolectric.buildActivity(cls, i).setup().get();
        settle();
        return a;
    }

    /** The rows bound to the list, without its header and footer rows (null before any). */
    static ListAdapter data(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(ListView lv) {
        ListAdapter a = data(lv);
        return a == null ? 0 : a.getCount();
    }

    /** The text of that view in each row, once the list is filled. */
    static List<String> rows(ListView lv, int id) {
        assertTrue("list stayed empty", await(() -> count(lv) > 0));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(lv); i++) {
            out.add(text(data(lv).getView(i, null, lv), id));
        }
        return out;
    }

    /** Taps row i (the list counts its header rows first). */
    static void click(ListView lv, int i) {
        lv.performItemClick(data(lv).getView(i, null, lv), i + lv.getHeaderViewsCount(), i);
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

    /** Picks the date in the date dialog shown last (month is 1-12). */
    static void pick(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the day so many days ago in the date dialog shown last. */
    static void pickDay(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
