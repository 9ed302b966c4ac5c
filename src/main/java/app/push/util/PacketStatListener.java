package app.push.util;

/** Hears packets for the connection statistics. */
public interface PacketStatListener {
}
