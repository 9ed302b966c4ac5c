/*
 * True for null or zero length; whitespace counts as content.
 */
package com.alrodor.identity.platform.utils;

public class StringUtil {

    public static boolean isNullorEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
