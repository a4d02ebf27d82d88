package com.dalvidor.du.carobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yolanda.nohttp.rest.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Shared steps of the attendance tests (area D). The tests read and set up the stand-in's data only over
 * HTTP, as another client would, and use rows no other area's tests change.
 */
final class AttendanceSupport {

    static final String ADDRESS = "北京市朝阳区建国路88号";

    private AttendanceSupport() {
    }

    /** The device's geocoder answers one address for any fix. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, ADDRESS);
            return Collections.singletonList(a);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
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
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Calls the backend stand-in directly (as another client would) and returns its reply. */
    static String call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("carobject.server") + pathAndQuery)
                    .openConnection();
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until every request the app has sent is answered and its callback has run (screens that
     * load in both initData and onResume send two at once, answered in either order).
     */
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

    /** Picks the day in the date dialog the activity shows last. */
    static void pickDay(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The user's record of that day, read back from the stand-in (null when there is none). */
    static JSONObject record(String userid, int daysAgo) {
        return JSONObject.parseObject(call("attendance/recordDay?userId=" + userid + "&punchtime=" + day(daysAgo)))
                .getJSONObject("data");
    }

    static String remark(String punchId) {
        return JSONObject.parseObject(call("attendance/remark?punchId=" + punchId)).getJSONObject("data")
                .getString("remarks");
    }
}
