package app.upload;

import android.content.Context;
import android.content.Intent;

/** Kind 13: asks the push service to rescan wifi, by its broadcast. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Context context;

    public DispatchTask(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        context.sendBroadcast(new Intent("com.xiaomi.xmsf.action.TRIGGER_WIFI_SCAN").setPackage(context.getPackageName()));
    }
}
