// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the quirks a device has.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public class Quirks {
    private final List<Quirk> quirks;

    public Quirks(List<Quirk> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    public <T extends Quirk> T get(Class<T> type) {
        for (Quirk quirk : quirks) {
            if (quirk.getClass() == type) {
                return type.cast(quirk);
            }
        }
        return null;
    }

    public <T extends Quirk> List<T> getAll(Class<T> type) {
        List<T> all = new ArrayList<>();
        for (Quirk quirk : quirks) {
            if (type.isInstance(quirk)) {
                all.add(type.cast(quirk));
            }
        }
        return all;
    }
}
