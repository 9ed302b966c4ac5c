package app.push.util;

/** A framed packet: after the magic, its type (0 plain, 2 gzip), original length and payload. */
public final class Frame2 {
    public static final byte[] magic = {'M', 'I', 'P', 'F'};
    public final byte type;
    public final byte[] payload;
    public final int length;

    public Frame2(byte type, byte[] payload, int length) {
        this.type = type;
        this.payload = payload;
        this.length = length;
    }
}
