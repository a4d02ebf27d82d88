/*
 * Treats null, empty and whitespace-only text alike, so "  " counts as empty.
 */
package com.dalvidor.du.carobject.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
