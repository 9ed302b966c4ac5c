// Stand-in for the Flutter embedding's MessageCodec: a message to and from its ByteBuffer form.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
