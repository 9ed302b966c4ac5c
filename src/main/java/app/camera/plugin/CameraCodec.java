package app.camera.plugin;

import io.flutter.plugin.common.StandardMessageCodec;

/** The codec of the camera plugin's channels: the standard values, modes sent as their ints. */
public class CameraCodec extends StandardMessageCodec {
    public static final CameraCodec instance = new CameraCodec();
}
