package app.focus;

/** The camera's auto-focus feature: its mode (0 auto, 1 locked). */
public class AutoFocusSetting {
    public int mode;

    public AutoFocusSetting(int mode) {
        this.mode = mode;
    }
}
