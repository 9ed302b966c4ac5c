package app.push.model;

import java.util.Map;

/** A notification as the push service delivers it. */
public class NotifyItem {
    public String title;
    public String content;
    public int skipType;
    public String skipContent;
    public Map<String, String> extras;
    public boolean showInForeground;
    public int targetType;
    public String target;
}
