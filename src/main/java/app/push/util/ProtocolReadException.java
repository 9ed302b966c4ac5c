package app.push.util;

/** A message that can't be read from its protocol. */
public class ProtocolReadException extends SdkException {
    public ProtocolReadException(String message) {
        super(message);
    }
}
