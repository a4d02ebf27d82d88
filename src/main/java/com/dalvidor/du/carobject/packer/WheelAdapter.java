/*
 * Indexed item source: get by index, find an item's index, count items.
 */
package com.dalvidor.du.carobject.packer;

/**
 * @描述 Adapter接口
 */
public interface WheelAdapter<T> {

    T getItem(int index);

    int indexOf(T o);

    int getItemsCount();

}
