package app.push.util;

/** A network's type (0 mobile, 1 wifi, ...) and its name: the carrier's APN or the wifi's extra info. */
public final class NetworkInfo {
    public final android.net.NetworkInfo info;

    public NetworkInfo(android.net.NetworkInfo info) {
        this.info = info;
    }

    public int getType() {
        return info.getType();
    }

    public String getSsid() {
        return info.getExtraInfo();
    }
}
