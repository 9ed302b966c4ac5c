package app.device;

/** A source of device facts that connection statistics may be given. */
public interface DeviceInfoSource {
}
