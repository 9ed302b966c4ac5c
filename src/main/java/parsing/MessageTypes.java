package parsing;

import android.content.Intent;

/** A data-message intent's message type, from its "type" extra; -1 when absent. */
public final class MessageTypes {
    public static int getType(Intent intent) {
        try {
            return Integer.parseInt(String.valueOf(intent.getExtras().get("type")));
        } catch (Exception e) {
            return -1;
        }
    }
}
