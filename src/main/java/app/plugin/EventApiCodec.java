package app.plugin;

import app.camera.plugin.CameraCodec;

/** The codec of the camera event channels: the camera plugin's codec. */
public final class EventApiCodec {
    public static final CameraCodec INSTANCE = CameraCodec.instance;

    private EventApiCodec() {
    }
}
