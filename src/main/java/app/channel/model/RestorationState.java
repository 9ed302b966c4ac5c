package app.channel.model;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** The restoration data shared with the framework, and the framework's pending request for it. */
public final class RestorationState {
    public byte[] data;
    public boolean frameworkRequestedData;
    public boolean engineProvidedData;
    public boolean waitForData;
    public MethodChannel.Result pendingResult;

    /** The map the framework reads: restoration is on, with the data. */
    public static Map<String, Object> packageData(byte[] data) {
        Map<String, Object> map = new HashMap<>();
        map.put("enabled", true);
        map.put("data", data);
        return map;
    }
}
