package com.dalvidor.du.carobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Shared steps of the area-C tests (task detail, appeals, feedback, notices). The stand-in is reached
 * only over HTTP (a test class may run in another Robolectric sandbox than the one that started it).
 */
final class CSupport {

    private CSupport() {
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The intent the activity started last, checked to aim at cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The rows bound to a pull-to-refresh list (without its header), or null before any. */
    static ListAdapter rows(PullToRefreshListView lv) {
        ListAdapter a = lv.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(PullToRefreshListView lv) {
        ListAdapter a = rows(lv);
        return a == null ? -1 : a.getCount();
    }

    /** Taps data row i (the list's header is position 0). */
    static void click(PullToRefreshListView lv, int i) {
        lv.getRefreshableView().performItemClick(null, i + 1, i);
    }

    /** A full stand-in URL or a path below its base, fetched with GET. */
    static String get(String url) {
        return http(url.startsWith("http") ? url : base() + url, null);
    }

    /** POSTs form fields (name, value, ...) to a path below the base, as another client would. */
    static JSONObject post(String path, String... kv) {
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return JSONObject.parseObject(http(base() + path, body.toString()));
    }

    private static String base() {
        return System.getProperty("carobject.server");
    }

    private static String http(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
