/*
 * A listener whose state is a MutableStateFlow that starts at InitialOverlayState. Frame analysis
 * and result handling use the shared defaults: frames are never consumed and results finish at
 * once.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class FlowLivenessSession implements LivenessSessionListener {

    /**
     * Typed as mutable, so any holder of this object can push new overlay states. New collectors
     * first see InitialOverlayState.INSTANCE.
     */
    public final MutableStateFlow state = StateFlowKt.MutableStateFlow(InitialOverlayState.INSTANCE);

    @Override
    public boolean analyzeFrame(ImageProxy image, RectF faceRect, float progress) {
        return LivenessSessionListener.LivenessSessionDefaults.defaultAnalyzeFrame(this, image, faceRect, progress);
    }

    @Override
    public MutableStateFlow getState() {
        return this.state;
    }

    @Override
    public Object onResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super kotlin.Unit> continuation) {
        return LivenessSessionListener.LivenessSessionDefaults.defaultOnResult(this, livenessRepositoryResult, continuation);
    }
}
