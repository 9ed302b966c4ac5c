package app.service;

/** Marks the object that supplies device services (codecs, clocks, profiles) to their users. */
public interface DeviceComponent {
}
