package app.push.util;

/** The commands a client sends; codeOf gives a command name's report code (4001 on), or -1. */
public enum CommandType {
    SetAlias("set-alias"), UnsetAlias("unset-alias"), SetAccount("set-account"), UnsetAccount("unset-account"),
    SubscribeTopic("subscribe-topic"), UnsubscribeTopic("unsubscribe-topic"), SetAcceptTime("accept-time");

    public final String value;

    CommandType(String value) {
        this.value = value;
    }

    public static int codeOf(String command) {
        for (CommandType type : values()) {
            if (type.value.equals(command)) {
                return type.ordinal() + 4001;
            }
        }
        return -1;
    }
}
