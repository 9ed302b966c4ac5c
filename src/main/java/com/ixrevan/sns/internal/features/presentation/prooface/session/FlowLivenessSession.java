package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import kotlin.coroutines.Continuation;

import u8.o0_2;
import u8.z0_2;

/**
 * Uses the same default frame and result handling as the idle session, but its state starts from
 * InitialOverlayState.
 */
public final class FlowLivenessSession implements LivenessSessionListener {

    /**
     * The state is built once per instance, and getState always returns this same object to every
     * caller.
     */
    public final z0_2 state = o0_2.c(InitialOverlayState.INSTANCE);

    @Override
    public boolean analyzeFrame(ImageProxy image, RectF faceRect, float progress) {
        return LivenessSessionListener.LivenessSessionDefaults.defaultAnalyzeFrame(this, image, faceRect, progress);
    }

    @Override
    public z0_2 getState() {
        return this.state;
    }

    @Override
    public Object onResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation continuation) {
        return LivenessSessionListener.LivenessSessionDefaults.defaultOnResult(this, livenessRepositoryResult, continuation);
    }
}
