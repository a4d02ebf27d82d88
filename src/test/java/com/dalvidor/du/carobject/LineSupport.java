package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.data;
import static com.dalvidor.du.carobject.TestBackend.settle;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

    /** Shows the fragment in a plain host activity, resumed, with its replies in. */
    static ActivityController<FragmentActivity> host(Fragment f) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        return c;
    }

    /**
     * Checks the list view was told of every change of its rows: else its next layout throws, and
     * a tap on a row it still shows reads past the end of the rows.
     */
    static void told(PullToRefreshListView lv) {
        ListView v = lv.getRefreshableView();
        assertEquals(v.getAdapter().getCount(), v.getCount());
    }

    /** The text of a view of data row i, as the list's adapter draws it. */
    static String cell(PullToRefreshListView lv, int i, int id) {
        View v = data(lv.getRefreshableView()).getView(i, null, lv.getRefreshableView());
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
