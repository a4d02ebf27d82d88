/*
 * Formats the month before the current one as year and month, in the default locale and time zone.
 */
package com.dalvidor.du.carobject.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

    /** 上个月, "yyyy-MM" */
    public static String getPreMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the year back as needed, so in January this gives December of the
        // previous year.
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
    }
}
