package app.model;

import java.util.HashMap;

/** The device facts the share SDK reports, and the offset of the server's clock when sent. */
public class DeviceInfo {
    public Object authorizer;
    public String packageName;
    public int appVersion;
    public String sdkVersion;
    public int platformCode;
    public String networkType;
    public HashMap<String, Object> deviceData;
    public long timeOffset;

    /** The fields as the upload sends them. */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("duid", authorizer);
        map.put("apppkg", packageName);
        map.put("appver", appVersion);
        map.put("sdkver", sdkVersion);
        map.put("plat", platformCode);
        map.put("networktype", networkType);
        map.put("deviceData", deviceData);
        map.put("time", timeOffset);
        return map;
    }
}
