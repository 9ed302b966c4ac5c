package app.push.util;

/** The binary protocol as used to read a received message. */
public final class ThriftReadProtocol extends ThriftProtocol {
    public ThriftReadProtocol(NetUtils transport) {
        super(transport);
    }
}
