// Stand-in for the Xiaomi push SDK's command message (closed SDK, no registry serves it): a
// command, its arguments and result.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    public String command;
    public List commandArguments;
    public long resultCode;
    public String reason;
    public String category;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
