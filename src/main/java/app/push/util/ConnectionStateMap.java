/*
 * Holds a static table, filled once when the class loads, that turns a ConnectionType ordinal into
 * a case number from 1 to 12.
 */
package app.push.util;

public abstract class ConnectionStateMap {

    // Maps ConnectionState ordinals to switch case numbers.
    public static final int[] SWITCH_MAP = new int[ConnectionType.values().length];

    static {
        // Each store has its own try, which swallows only NoSuchFieldError. The array is sized by
        // ConnectionType.values().length, so index 11 needs at least 12 constants, or class
        // initialization fails. Ordinals not assigned keep 0.
        try {
            SWITCH_MAP[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        // The numbers do not follow ordinal order here: ordinals 10 and 11 get 9 and 10, and
        // ordinals 8 and 9 below get 11 and 12.
        try {
            SWITCH_MAP[10] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[11] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[8] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[9] = 12;
        } catch (NoSuchFieldError e) {
        }
    }
}
