package convert;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import message.PassThroughMessage;
import model.MessageStat;

/** Converts messages for the app callback and keeps message statistics. */
public final class MessageConverter {
    /** The message as JSON: its content and extras. */
    public static String convert(PassThroughMessage message) {
        try {
            JSONObject json = new JSONObject();
            json.put("content", message.content);
            if (message.extras != null) {
                json.put("extras", new JSONObject((Map) message.extras));
            }
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Appends the statistics to "mcs_msg_stats" under the package's list. */
    public static void insertMessages(Context context, List stats) {
        SharedPreferences prefs = context.getSharedPreferences("mcs_msg_stats", Context.MODE_PRIVATE);
        StringBuilder lines = new StringBuilder(prefs.getString("stats", ""));
        for (Object stat : stats) {
            lines.append(stat).append('\n');
        }
        prefs.edit().putString("stats", lines.toString()).apply();
    }
}
