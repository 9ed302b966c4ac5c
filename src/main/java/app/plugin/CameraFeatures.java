package app.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The features of a camera by name ("EXPOSURE_LOCK", "AUTO_FOCUS", "EXPOSURE_POINT",
 * "FOCUS_POINT", ...).
 */
public class CameraFeatures {
    public final Map<String, Object> entries = new HashMap<>();

    public CameraFeature exposurePoint() {
        return (CameraFeature) entries.get("EXPOSURE_POINT");
    }

    public CameraFeature focusPoint() {
        return (CameraFeature) entries.get("FOCUS_POINT");
    }
}
