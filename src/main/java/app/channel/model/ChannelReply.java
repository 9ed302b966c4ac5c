package app.channel.model;

import io.flutter.plugin.common.MethodChannel;

/** The reply to a method call on a channel whose calls are answered later or at once. */
public interface ChannelReply extends MethodChannel.Result {
}
