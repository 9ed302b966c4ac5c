/*
 * Turns an intent's extras into a message object, choosing the class by the numeric type passed in
 * and reading each field from a named extra; any other type yields null.
 */
package parsing;

import android.content.Context;
import android.content.Intent;

import model.BaseMessage;
import model.PushDataMessage;
import outcome.CommandResult;

/** Parses data messages (4103) and command results (4105) from their intents. */
public class MessageParser {
    public BaseMessage parse(int type, Context context, Intent intent) {
        if (type == 4103) {
            PushDataMessage message = new PushDataMessage();
            message.messageId = intent.getStringExtra("messageID");
            message.taskId = intent.getStringExtra("taskID");
            // The id field is a copy of the message id, so both hold the same value.
            message.id = message.messageId;
            message.content = intent.getStringExtra("content");
            message.extra = intent.getStringExtra("extra");
            // Missing integer extras default to 0, while missing string extras stay null.
            message.messageKind = intent.getIntExtra("messageKind", 0);
            message.notifyId = intent.getIntExtra("notifyID", 0);
            message.eventType = intent.getIntExtra("eventType", 0);
            message.source = intent.getStringExtra("source");
            return message;
        }
        if (type == 4105) {
            CommandResult result = new CommandResult();
            // The command number and the response code come from the "command" and "code" extras,
            // each 0 when absent.
            result.command = intent.getIntExtra("command", 0);
            result.responseCode = intent.getIntExtra("code", 0);
            result.content = intent.getStringExtra("content");
            return result;
        }
        return null;
    }
}
