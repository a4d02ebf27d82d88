/*
 * Callback receiving an index and its item as a string.
 */
package com.dalvidor.du.carobject.packer;

/**
 * @描述 OnSingleWheelListener 回调接口
 */
public interface OnSingleWheelListener {

    void onWheeled(int index, String item);

}
