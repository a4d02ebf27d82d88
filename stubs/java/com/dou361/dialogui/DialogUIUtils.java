// Stand-in for DialogUI's DialogUIUtils (com.dou361.dialogui), which no registry serves here.
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.dou361.dialogui.listener.DialogUIItemListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Sheets and date pickers on the platform dialogs.
 */
public class DialogUIUtils {

    /**
     * Date type 2 picks the day and then the time: "yyyy-MM-dd HH:mm".
     */
    private static final int TYPE_DATE_TIME = 2;

    /**
     * A list of the entries' titles; a pick tells the listener the title and position. A
     * non-empty bottomTxt adds a button that calls onBottomBtnClick.
     */
    public static BuildBean showSheet(Context context, List<TieBean> datas, CharSequence bottomTxt, int gravity,
                                      boolean cancelable, boolean outsideTouchable,
                                      final DialogUIItemListener listener) {
        final CharSequence[] items = new CharSequence[datas.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = datas.get(i).getTitle();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemClick(items[which], which);
                    }
                })
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(bottomTxt)) {
            builder.setNegativeButton(bottomTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onBottomBtnClick();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog, gravity);
    }

    /**
     * A date picker starting at date (millis); for dateType 2 a time picker follows. The listener
     * gets the pick as "yyyy-MM-dd HH:mm" (type 2) or "yyyy-MM-dd" (other types) with tag.
     */
    public static BuildBean showDatePick(final Context context, int gravity, String title, long date,
                                         final int dateType, final int tag,
                                         final DialogUIDateTimeSaveListener listener) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (dateType != TYPE_DATE_TIME) {
                    save(listener, tag, calendar, "yyyy-MM-dd");
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        save(listener, tag, calendar, "yyyy-MM-dd HH:mm");
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        return new BuildBean(dialog, gravity);
    }

    private static void save(DialogUIDateTimeSaveListener listener, int tag, Calendar calendar, String pattern) {
        listener.onSaveSelectedDate(tag, new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime()));
    }
}
