package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.call;

import android.location.Address;
import android.location.Geocoder;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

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
