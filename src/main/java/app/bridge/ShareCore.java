/*
 * Base for a platform client that keeps its auth data in a SharePrefrenceHelper store and checks
 * privacy consent before it authorizes. The constructor wires a PlatformConfig, that store and an
 * ErrorParser together, and makes sure one shared SdkUtils with its WorkerThread exists.
 * isTokenValid reads the saved token and expiry, and clearCache wipes the store. authorize queues
 * a PreAuthorizeTask and then runs checkPolicy. checkPolicy answers false when there is no userId
 * or on any failure; otherwise it leaves the answer to a PolicyCheckResponder.
 */
package app.bridge;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.SharePrefrenceHelper;

import app.push.util.PolicyCallback;
import storage.DataHolder;

import java.util.HashMap;
import java.util.regex.Pattern;

public abstract class ShareCore {
    public final PlatformConfig config;
    public final DataHolder store;
    public final ErrorParser errorParser;
    public volatile boolean initialized;
    public final Object lock = new Object();
    public static PolicyDenied policyDenied;

    public ShareCore() {
        PlatformConfig config = new PlatformConfig();
        // config keeps a back-reference to this client.
        config.owner = this;
        DataHolder store = new DataHolder(1, false);
        SharePrefrenceHelper helper = new SharePrefrenceHelper(MobSDK.getContext());
        store.value = helper;
        helper.open("cn_sharesdk_weibodb_default", -1);
        config.store = store;
        config.load();
        ErrorParser errorParser = new ErrorParser();
        // Captures the digits after a code-like key, ignoring case; in "errCode: 21327,
        // msg=expired" group 1 is "21327".
        errorParser.codePattern = Pattern.compile("(?:errorCode|code|errCode|error_code)\\s*[=:]\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
        // Captures a message up to the next comma or newline; in the same text, "msg=expired"
        // yields "expired".
        errorParser.messagePattern = Pattern.compile("(?:errorMsg|msg|errorMessage|errMsg|errStr|errorDesc|message)\\s*[=:]\\s*([^,\\n]+)", Pattern.CASE_INSENSITIVE);
        errorParser.errorMap = new HashMap<>();
        config.errorParser = errorParser;
        // Creates the process-wide SdkUtils only once. Its WorkerThread is started before the
        // instance is published in sharedInstance.
        synchronized (SdkUtils.class) {
            if (SdkUtils.sharedInstance == null) {
                synchronized (SdkUtils.class) {
                    if (SdkUtils.sharedInstance == null) {
                        SdkUtils sdkUtils = new SdkUtils(0);
                        new WorkerThread(sdkUtils).start();
                        SdkUtils.sharedInstance = sdkUtils;
                    }
                }
            }
        }
        // The final fields get the same objects already placed in config, so this.store and
        // config.store are one DataHolder and setListener's parser is this.errorParser.
        this.config = config;
        this.store = store;
        this.errorParser = errorParser;
    }
    /**
     * 是否授权（Token是否过期）
     * @return 授权结果
     */
    public final boolean isTokenValid() {
        DataHolder holder = (DataHolder) config.store;
        String token = ((SharePrefrenceHelper) holder.value).getString("token");
        // A null or empty token means not authorized, and the expiry check is skipped.
        if (token != null && token.length() > 0) {
            SharePrefrenceHelper helper = (SharePrefrenceHelper) holder.value;
            long expiresInCheck = 0L;
            long expiresIn;
            // expiresIn may be saved as a long or an int; a value that reads as neither counts as
            // 0.
            try {
                expiresIn = helper.getLong("expiresIn");
            } catch (Throwable e) {
                try {
                    expiresIn = helper.getInt("expiresIn");
                } catch (Throwable e2) {
                    expiresIn = 0L;
                }
            }
            // An expiresIn of 0 means the token has no expiry and stays valid.
            if (expiresIn != 0L) {
                long expiresTime = ((SharePrefrenceHelper) holder.value).getLong("expiresTime");
                SharePrefrenceHelper helper2 = (SharePrefrenceHelper) holder.value;
                try {
                    // Reads expiresIn again with the same long-then-int fallback; if both reads
                    // fail it stays 0 and only expiresTime counts.
                    expiresInCheck = helper2.getLong("expiresIn");
                } catch (Throwable e) {
                    try {
                        expiresInCheck = helper2.getInt("expiresIn");
                    } catch (Throwable e2) {
                    }
                }
                // expiresIn is scaled as seconds against millisecond times. With expiresTime
                // 1,000,000 and expiresIn 3600, the token expires at 4,600,000 ms, and from that
                // moment on this returns false.
                if (expiresInCheck * 1000L + expiresTime <= System.currentTimeMillis()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * 检查隐私权限
     */
    public final void checkPolicy(ResultCallback callback) {
        try {
            String uId = config.userId;
            // No userId means no request is sent, and the callback gets false at once.
            if (TextUtils.isEmpty(uId)) {
                callback.onCallback(false);
            } else {
                DH.requester(MobSDK.getContext()).getPInfoForce(true, null, 0).request(new PolicyCheckResponder(this, callback));
            }
        } catch (Throwable e) {
            callback.onCallback(false);
        }
    }

    public final void authorize(ShareData shareData) {
        // PreAuthorizeTask is queued before the policy check starts. PolicyCallback, created with
        // code 1, this client and shareData, receives the check's answer.
        task.TaskExecutor.execute(new task.PreAuthorizeTask());
        checkPolicy(new PolicyCallback(1, this, shareData));
    }
    /**
     * 取消授权(移除授权信息)
     */
    public final void clearCache() {
        ((SharePrefrenceHelper) ((DataHolder) config.store).value).clear();
        // The store is cleared first; a failing SdkVersion.init afterwards is only logged, so this
        // method does not throw from init.
        try {
            SdkVersion.init();
        } catch (Throwable e) {
            SdkUtils.getInstance().logDebugWithThrowable("ShareSDK removeCookieOnAuthorize catch ", e, new Object[0]);
        }
    }
    /**
     * 回调监听
     */
    public final void setListener(AuthListener listener) {
        ((ErrorParser) this.config.errorParser).listener = listener;
    }
}
