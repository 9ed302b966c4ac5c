/*
 * Builds a CallkitMessage from the "messageID", "content" and "callType" intent extras. parse
 * reads the same extras whatever kind holds.
 */
package app.push.parser;

import android.content.Intent;

import model.CallkitMessage;

/** Kind 1 parses a call-kit data message (type 4120) from its intent extras. */
public final class MessageParser implements AnimationSourceType {
    public final int kind;

    public MessageParser(int kind) {
        this.kind = kind;
    }

    @Override
    public Object parse(Intent intent) {
        String messageId = intent.getStringExtra("messageID");
        // A missing messageID yields null instead of a message.
        if (messageId == null) {
            return null;
        }
        CallkitMessage message = new CallkitMessage();
        message.messageId = messageId;
        message.content = intent.getStringExtra("content");
        // A missing callType extra gives 0.
        message.callType = intent.getIntExtra("callType", 0);
        return message;
    }
}
