package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.util.ConnectStatsHelper;

/** Takes the connect statistics timer's broadcast and has the counts reported. */
public final class StatsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectStatsHelper.TIMER_ACTION.equals(intent.getAction())) {
            ConnectStatsHelper.getInstance(context).report();
        }
    }
}
