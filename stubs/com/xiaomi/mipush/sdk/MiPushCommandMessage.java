package com.xiaomi.mipush.sdk;

import java.util.List;

/** Stand-in for the closed push SDK's command message (no registry serves it): a command, its arguments and result. */
public class MiPushCommandMessage {
    public String command;
    public List commandArguments;
    public long resultCode;
    public String reason;
    public String category;
}
