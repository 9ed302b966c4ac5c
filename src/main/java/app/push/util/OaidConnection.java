/*
 * Binds to a vendor identifier service when constructed and later hands back the identifier that
 * arrives through that binding. The mode picks the target: 1 binds an explicitly named heytap
 * service, and any other value binds the open-ids action in the Huawei package, each through an
 * OaidServiceConnection created with the matching code. connectionState records the bind outcome,
 * and getOaid uses it to decide whether to block on lock for up to three seconds before reading
 * oaidResult. getSignatureSha1 separately gives the app's first signing certificate as a hex
 * SHA-1.
 */
package app.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.security.MessageDigest;

import logging.Logger2;

 public final class OaidConnection implements IdProvider {
    public final Context context;
    public final ServiceConnection connection;
    /**
     * 0 before binding, 1 once bindService returned true, 2 if it returned false or threw;
     * volatile so the state is seen by threads calling getOaid.
     */
    public volatile int connectionState;
    /**
     * Static flags read by isSupported; this class never assigns them.
     */
    public static boolean hwSupported;
    public static boolean oppoSupported;
    public final Object lock;
    /**
     * Holds a String in mode 0 and a BracketedText in other modes, as the casts in getOaid
     * require; volatile so a value stored from another thread is seen by getOaid.
     */
    public volatile Object oaidResult;
    public final int mode;

    public OaidConnection(Context context, int mode) {
        this.mode = mode;
        // Mode 1 binds the heytap service; every other mode, 0 included, falls to default and
        // binds the Huawei one.
        switch (mode){
            default:
                this.connectionState = 0;
                this.oaidResult = null;
                this.lock = new Object();
                this.context = context;
                this.connection = new OaidServiceConnection(this, 0);

                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");
                boolean bindOk = false;
                try {
                    // Any exception counts as a failed bind, so getOaid will not wait.
                    bindOk = context.bindService(intent, (OaidServiceConnection) connection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {}
                connectionState = bindOk ? 1 : 2;
                break;
            case 1:
                this.connectionState = 0;
                this.oaidResult = null;
                this.lock = new Object();
                this.context = context;
                this.connection = new OaidServiceConnection(this, 1);

                Intent intent2 = new Intent();
                intent2.setClassName("com.heytap.openid", "com.heytap.openid.IdentifyService");
                intent2.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                boolean bindOk2 = false;
                try {
                    bindOk2 = context.bindService(intent2, (OaidServiceConnection) connection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {}
                connectionState = bindOk2 ? 1 : 2;
                break;

        }
    }

    /**
     * Hashes the first signature of the app's own package; any failure, such as a missing package
     * or digest algorithm, yields an empty string instead of throwing.
     */
    public static String getSignatureSha1(OaidConnection provider) {
        try {
            int flags = PackageManager.GET_SIGNATURES;
            String packageName = provider.context.getPackageName();
            PackageManager pm = provider.context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            android.content.pm.Signature[] signs = packageInfo.signatures;
            android.content.pm.Signature sign = signs[0];

            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] signature = sign.toByteArray();
            digest.update(signature);

            byte[] sha1 = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sha1.length; i++) {
                // OR-ing 0x100 forces three hex digits so the low two keep a leading zero: byte
                // 0x0a gives "10a", and substring(1, 3) appends "0a".
                String hexChar = Integer.toHexString(sha1[i] & 0xFF | 0x100);
                sb.append(hexChar.substring(1, 3));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean isSupported() {
        // Mode 0 reports hwSupported and every other mode reports oppoSupported.
        switch (mode){
            case 0:
                return hwSupported;
            default:
                return oppoSupported;
        }
    }

    @Override
    public String getOaid() {
        switch (mode){
            case 0:
                // Waits only while a bind is live and only off the main thread, so the main looper
                // is never blocked; the wait ends after 3000 ms unless lock is notified first, and
                // then whatever oaidResult holds, possibly null, is returned.
                if (this.connectionState == 1 && Looper.myLooper() != Looper.getMainLooper()) {
                    synchronized(lock) {
                        try {
                            Logger2.log("huawei's getOAID wait...");
                            lock.wait(3000L);
                        } catch (Exception e) {
                            // Restores the interrupt flag that wait cleared, so callers can still
                            // see the interruption.
                            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                        }
                    }
                }

                return (String)this.oaidResult;
            default:
                if (connectionState == 1 && Looper.myLooper() != Looper.getMainLooper()) {
                    synchronized (lock) {
                        try {
                            Logger2.log("oppo's getOAID wait...");
                            lock.wait(3000L);
                        } catch (Exception e) {
                            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                        }
                    }
                }
                // Here the result is unwrapped from BracketedText; a null result gives null rather
                // than a failed cast.
                return this.oaidResult == null ? null : ((BracketedText)this.oaidResult).text;
        }
    }


}
