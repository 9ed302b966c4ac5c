package channel;

import app.core.ServiceCore;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.nio.ByteBuffer;

/** Decodes a channel's binary reply with the channel's codec and hands it to the callback. */
public final class ReplyAdapter implements BinaryMessenger.BinaryReply {
    public final int kind;
    public final ServiceCore channel;
    public final ReplyCallback callback;

    public ReplyAdapter(int kind, ServiceCore channel, ReplyCallback callback) {
        this.kind = kind;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void reply(Object reply) {
        callback.reply(((MessageCodec) channel.second).decodeMessage((ByteBuffer) reply));
    }
}
