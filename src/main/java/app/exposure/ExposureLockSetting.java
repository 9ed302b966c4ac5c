package app.exposure;

/** The camera's exposure lock feature: its mode (0 auto, 1 locked). */
public class ExposureLockSetting {
    public int mode;

    public ExposureLockSetting(int mode) {
        this.mode = mode;
    }
}
