package app.push.util;

/** A message that reads and writes itself in the binary protocol. */
public interface ThriftBase {
    void read(ThriftProtocol protocol) throws SdkException;

    void write(ThriftProtocol protocol) throws SdkException;
}
