/*
 * Builds command messages and broadcasts them to the app's own receiver, remembering in the
 * "mipush_extra" preferences once a register command has succeeded. dispatchMessage sets that flag
 * before broadcasting, so getRegisterState reads 0 until then and 1 afterwards.
 */
package messaging;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.ArrayList;
import java.util.List;

/** Builds command messages for the app and delivers them to its push receiver. */
public final class CommandHelper {
    /** 1 once the app has been told it is registered. */
    public static int getRegisterState(Context context) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getInt("register_state", 0);
    }

    public static MiPushCommandMessage buildCommandMessage(String command, List arguments, long resultCode, String reason, String category, List autoMarkPkgs) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = command;
        message.commandArguments = arguments;
        message.resultCode = resultCode;
        message.reason = reason;
        message.category = category;
        return message;
    }

    public static void dispatchMessage(Context context, MiPushCommandMessage message) {
        // Only a register command with result code 0 marks the state; a failed register leaves the
        // stored value unchanged.
        if ("register".equals(message.command) && message.resultCode == 0) {
            // apply() writes to disk asynchronously, but the in-memory preferences already return
            // 1 to a later getRegisterState in this process.
            context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putInt("register_state", 1).apply();
        }
        // setPackage limits the broadcast to receivers inside this app's own package.
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName());
        intent.putExtra("key_command", message.command);
        // Copies the arguments into an ArrayList because the string-list extra requires that type.
        intent.putStringArrayListExtra("key_arguments", new ArrayList<String>(message.commandArguments));
        intent.putExtra("key_result_code", message.resultCode);
        context.sendBroadcast(intent);
    }
}
