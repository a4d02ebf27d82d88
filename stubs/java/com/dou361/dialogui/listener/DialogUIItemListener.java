// Stand-in for DialogUI's DialogUIItemListener (com.dou361.dialogui.listener), which no registry serves here.
package com.dou361.dialogui.listener;

/**
 * Told which sheet entry was picked (its text and position), or that the bottom button was pressed.
 */
public abstract class DialogUIItemListener {

    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
