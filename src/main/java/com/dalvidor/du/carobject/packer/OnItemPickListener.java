/*
 * Callback for a picked item, given its index and the item itself.
 */
package com.dalvidor.du.carobject.packer;

/**
 * @描述 OnItemPickListener 回调接口
 */
public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);

}
