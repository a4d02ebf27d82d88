// Stand-in for DialogUI's DialogUIDateTimeSaveListener (com.dou361.dialogui.listener), which no registry serves here.
package com.dou361.dialogui.listener;

/**
 * Told the picked date, formatted as the picker's date type says, with the picker's tag.
 */
public interface DialogUIDateTimeSaveListener {

    void onSaveSelectedDate(int tag, String selectedDate);
}
