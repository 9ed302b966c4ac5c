package support;

import android.app.Notification;
import android.content.Context;

import java.util.Map;

/** A notification to show with its key, texts and options. */
public class NotifyRequest {
    public Context context;
    public Notification notification;
    public String notifyKey;
    public String title;
    public String content;
    public Map options;
}
