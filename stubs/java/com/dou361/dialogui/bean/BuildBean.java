// Stand-in for DialogUI's BuildBean (com.dou361.dialogui.bean), which no registry serves here.
package com.dou361.dialogui.bean;

import android.app.Dialog;
import android.view.Window;

/**
 * A dialog made by DialogUIUtils, shown by show().
 */
public class BuildBean {

    private final Dialog dialog;
    private final int gravity;

    public BuildBean(Dialog dialog, int gravity) {
        this.dialog = dialog;
        this.gravity = gravity;
    }

    public Dialog show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return dialog;
    }
}
