package app.push.util;

/** A packet a client sent, with the topic (host) it went to. */
public class ClientPacket extends Packet {
    public String topic;
}
