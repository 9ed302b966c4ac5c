/*
 * Five regions, whose ordinals follow declaration order from China at 0 to India at 4.
 */
package app.push.util;

public enum Region {
    China,
    Global,
    Europe,
    Russia,
    India;

    private Region() {
    }
}
