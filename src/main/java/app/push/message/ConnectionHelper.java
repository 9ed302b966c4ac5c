/*
 * Reads the "messageID", "taskID" and "content" string extras of a data-message intent into an
 * EnhancedMessage.
 */
package app.push.message;

import android.content.Intent;

import app.push.parser.AnimationSourceType;
import model.EnhancedMessage;

/** Parses an enhanced data message (type 4117) from its intent extras. */
public final class ConnectionHelper implements AnimationSourceType {
    @Override
    public Object parse(Intent intent) {
        String messageId = intent.getStringExtra("messageID");
        // messageID is the only required extra. Without it the result is null, while a missing
        // taskID or content just leaves that field null.
        if (messageId == null) {
            return null;
        }
        EnhancedMessage message = new EnhancedMessage();
        message.messageId = messageId;
        message.taskId = intent.getStringExtra("taskID");
        message.content = intent.getStringExtra("content");
        return message;
    }
}
