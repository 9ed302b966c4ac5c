package sender;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.ArrayList;
import java.util.List;

/** Hands command results to the hybrid app: they wait in results until it takes them. */
public final class PushSender {
    public static final List<MiPushCommandMessage> results = new ArrayList<>();

    private PushSender() {
    }

    public static synchronized void sendCommand(String command, List<String> arguments, long resultCode, String reason, String category, Object extra) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = command;
        message.commandArguments = arguments;
        message.resultCode = resultCode;
        message.reason = reason;
        message.category = category;
        results.add(message);
    }
}
