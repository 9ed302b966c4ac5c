/*
 * getStateKey maps each state constant to its name, to be used as a key. Any other code, such as
 * 3, falls back to "STATE_3", so an unknown state still gets a distinct key.
 */
package com.alrodor.identity.base.algorithm;

/**
 * Face states the algorithm reports, with the keys sent to the verify server.
 */
public class IdentityFaceState {
    public static final int NO_FACE = 100;
    public static final int FACE_CLOSE_AWAY = 2;
    public static final int FACE_FAR_AWAY = 5;
    public static final int BLINK = 201;
    public static final int PHOTINUS = 300;
    public static final int SHAKE_HEAD_LEFT = 500;
    public static final int SHAKE_HEAD_RIGHT = 501;
    public static final int OPEN_MOUTH = 600;

    public static String getStateKey(int state) {
        // The case labels are the constants themselves, so changing a constant's number changes
        // which code maps to its key. Two equal constants would not compile, because they would be
        // duplicate case labels.
        switch (state) {
            case NO_FACE:
                return "NO_FACE";
            case FACE_CLOSE_AWAY:
                return "FACE_CLOSE_AWAY";
            case FACE_FAR_AWAY:
                return "FACE_FAR_AWAY";
            case BLINK:
                return "BLINK";
            case PHOTINUS:
                return "PHOTINUS";
            case SHAKE_HEAD_LEFT:
                return "SHAKE_HEAD_LEFT";
            case SHAKE_HEAD_RIGHT:
                return "SHAKE_HEAD_RIGHT";
            case OPEN_MOUTH:
                return "OPEN_MOUTH";
            default:
                return "STATE_" + state;
        }
    }
}
