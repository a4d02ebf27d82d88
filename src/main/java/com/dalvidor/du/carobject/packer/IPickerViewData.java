package com.dalvidor.du.carobject.packer;

/**
 * @描述 IPickerViewData 接口类
 */

public interface IPickerViewData {

    /**
     * Text shown for this item in a picker.
     */
    String getPickerViewText();

}
