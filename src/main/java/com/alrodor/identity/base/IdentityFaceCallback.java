package com.alrodor.identity.base;

import android.graphics.Bitmap;

import com.alrodor.identity.base.algorithm.IdentityFaceAttr;

import java.util.Map;

/**
 * Listener of the face-liveness service: the action sequence, face states and events, the best
 * frame of each action, and the result.
 */
public interface IdentityFaceCallback {
    void onLivenessActionSeq(String actionSeq);

    void onFaceStateUpdate(int state, IdentityFaceAttr attr);

    void onFaceEventStated(int event);

    void onComplete(int resultCode, Map resultData);

    void onHighQualityFrame(Bitmap bitmap);

    void onHighQualityFarFrame(Bitmap bitmap);

    void onHighQualityNearFrame(Bitmap bitmap);

    void onOpenMouthFrame(Bitmap bitmap);

    void onShakeLeftFrame(Bitmap bitmap);

    void onShakeRightFrame(Bitmap bitmap);

    void onBlinkFrame(Bitmap bitmap);
}
