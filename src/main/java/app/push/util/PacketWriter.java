package app.push.util;

import app.push2.PushException;

/** Sends packets on the push channel. */
public interface PacketWriter {
    void write(Packet packet) throws PushException;
}
