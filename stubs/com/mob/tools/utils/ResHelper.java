// Stand-in for the MobTech SDK's ResHelper number parsers.
package com.mob.tools.utils;

public class ResHelper {
    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    public static long parseLong(String text) {
        return Long.parseLong(text.trim());
    }
}
