/*
 * Compile-time constants: a debug flag set to false and a debug tag string.
 */
package com.dalvidor.du.carobject.packer;

/**
 * @描述 AppConfig类
 */

public class AppConfig {

    public static final boolean DEBUG_ENABLE = false;

    public static final String DEBUG_TAG = "AndroidPicker";

}
