// Stand-in for the OPPO push SDK's entry with its call kit (closed SDK, no registry serves it).
// register answers later, as the push service does: it gives the app a register id (kept across
// starts) and hands it to the callback. The call kit comes with the push service.
package voip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import oppopush.CallBackResultService;
import pushsdk.PushAdapter;
import pushsdk.PushAdapterHolder;

public class RecordStore {

    public static boolean supportsVoip(Context context) {
        return PushAdapterHolder.instance.isSupportPush(context);
    }

    public static void register(Context context, String appKey, String appSecret, CallBackResultService callback) {
        PushAdapter adapter = PushAdapterHolder.instance;
        adapter.init(context);
        adapter.appKey = appKey;
        adapter.appSecret = appSecret;
        adapter.callback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter.registerId == null) {
                adapter.setRegisterId(UUID.randomUUID().toString().replace("-", ""));
            }
            if (callback != null) {
                callback.onRegister(0, adapter.registerId, adapter.context.getPackageName(), "");
            }
        });
    }
}
