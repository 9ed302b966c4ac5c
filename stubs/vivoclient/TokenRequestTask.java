// Stand-in for the vivo push SDK's token request (closed SDK, no registry serves it): the push
// service gives the app a registration id (kept across starts); without the client's context the
// request fails with code 101.
package vivoclient;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import app.push.task.PushClientManager;
import vivocallback.TokenCallback;

public class TokenRequestTask implements Runnable {

    private final TokenCallback callback;

    public TokenRequestTask(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = PushClientManager.getInstance().context;
        if (context == null) {
            callback.onFail(101);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        callback.onSuccess(regId);
    }
}
