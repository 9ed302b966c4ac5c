/*
 * Holds process-wide state of one verification run in a single eagerly created instance, reached
 * through getInstance. Setup code stores the certify id, network environment, NFC and upload
 * configuration, feature switches and server key, and later code reads them back. The OCR result
 * and the cropped card bitmap are parked here for the next screen. Plain fields are read and
 * written without locking; only the host callback is guarded, because exitFlowVerify must hand it
 * over once.
 */
package com.alrodor.identity.platform;

import android.graphics.Bitmap;

import com.alrodor.identity.platform.api.IdentityOcrInfo;
import com.alrodor.identity.platform.config.OSSConfig;
import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.model.NfcConfigRes;
import com.alrodor.identity.platform.network.IdentityOcrVerifyCallback;
import com.alrodor.identity.platform.network.NetworkEnv;

/**
 * State of the running verification: its certify id, network hosts, upload credentials, the
 * switches of the face step, the OCR result handed between screens, and the host callback that
 * exitFlowVerify reports the flow's end code to.
 */
public class IdentityCenter {
    /**
     * Created at class load, so getInstance never returns null and needs no lazy-init check.
     */
    private static final IdentityCenter sInstance = new IdentityCenter();

    private String certifyId;
    private NetworkEnv networkEnv;
    private NfcConfigRes nfcConfigRes;
    private OSSConfig ossConfig;
    private boolean ossSdkDegrade;
    private boolean websocketSwitch;
    private boolean websocketAlgoSwitch;
    private boolean silentModel;
    private IdentityOcrInfo ocrIdCardFront;
    private Bitmap ocrIdCardFrontRoiBitmap;
    /**
     * Guarded by this object's lock. setVerifyCallback sets it, and the first exitFlowVerify that
     * finds it clears it.
     */
    private IdentityOcrVerifyCallback verifyCallback;
    private String wssPublicKey;

    public static IdentityCenter getInstance() {
        return sInstance;
    }

    private IdentityCenter() {
    }

    /**
     * Ends the flow: the code goes once to the host callback, CODE_VERIFY_SUCCESS as onSuccess and
     * any other code as onError. The screens finish themselves.
     */
    public void exitFlowVerify(String code) {
        // Logged before the callback check, so every call is recorded even when no callback is
        // left to notify.
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "exitFlowVerify", "code", code);
        IdentityOcrVerifyCallback callback;
        // Taken and cleared under the lock, so when two calls race only one sees the callback. For
        // example, a success exit followed by another exit gives onSuccess once, and the second
        // call returns after logging.
        synchronized (this) {
            callback = verifyCallback;
            verifyCallback = null;
        }
        // The callback runs after the lock is released, so host code never runs while holding this
        // object's monitor.
        if (callback == null) {
            return;
        }
        // The constant comes first, so a null code takes the onError branch as onError(null, "")
        // instead of throwing.
        if (IdentityConst.CodeConstants.CODE_VERIFY_SUCCESS.equals(code)) {
            callback.onSuccess();
        } else {
            // The message is always empty; the host receives only the code.
            callback.onError(code, "");
        }
    }

    public synchronized void setVerifyCallback(IdentityOcrVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    public NetworkEnv getNetworkEnv() {
        return networkEnv;
    }

    public void setNetworkEnv(NetworkEnv networkEnv) {
        this.networkEnv = networkEnv;
    }

    public NfcConfigRes getNfcConfigRes() {
        return nfcConfigRes;
    }

    public void setNfcConfigRes(NfcConfigRes nfcConfigRes) {
        this.nfcConfigRes = nfcConfigRes;
    }

    public OSSConfig getOssConfig() {
        return ossConfig;
    }

    public void setOssConfig(OSSConfig ossConfig) {
        this.ossConfig = ossConfig;
    }

    public boolean getOssSdkDegrade() {
        return ossSdkDegrade;
    }

    public void setOssSdkDegrade(boolean ossSdkDegrade) {
        this.ossSdkDegrade = ossSdkDegrade;
    }

    public boolean isWebsocketSwitch() {
        return websocketSwitch;
    }

    public void setWebsocketSwitch(boolean websocketSwitch) {
        this.websocketSwitch = websocketSwitch;
    }

    public boolean isWebsocketAlgoSwitch() {
        return websocketAlgoSwitch;
    }

    public void setWebsocketAlgoSwitch(boolean websocketAlgoSwitch) {
        this.websocketAlgoSwitch = websocketAlgoSwitch;
    }

    public boolean isSilentModel() {
        return silentModel;
    }

    public void setSilentModel(boolean silentModel) {
        this.silentModel = silentModel;
    }

    public IdentityOcrInfo getOcrIdCardFront() {
        return ocrIdCardFront;
    }

    public void setOcrIdCardFront(IdentityOcrInfo ocrIdCardFront) {
        this.ocrIdCardFront = ocrIdCardFront;
    }

    public Bitmap getOcrIdCardFrontRoiBitmap() {
        return ocrIdCardFrontRoiBitmap;
    }

    public void setOcrIdCardFrontRoiBitmap(Bitmap ocrIdCardFrontRoiBitmap) {
        this.ocrIdCardFrontRoiBitmap = ocrIdCardFrontRoiBitmap;
    }

    /**
     * The verify server's RSA public key (Base64 X.509) that wraps the frame encryption keys.
     */
    public String getWssPublicKey() {
        return wssPublicKey;
    }

    public void setWssPublicKey(String wssPublicKey) {
        this.wssPublicKey = wssPublicKey;
    }
}
