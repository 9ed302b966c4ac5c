/*
 * A listener that does nothing. Its state flow is empty, frames are reported as not consumed, and
 * results are acknowledged at once through the shared defaults.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import kotlin.coroutines.Continuation;

public final class IdleLivenessSession implements LivenessSessionListener {

    /**
     * emptyFlow completes without emitting, so collectors of this session's state finish at once
     * and see no state.
     */
    public final kotlinx.coroutines.flow.Flow state = kotlinx.coroutines.flow.FlowKt.emptyFlow();

    @Override
    public boolean analyzeFrame(ImageProxy image, RectF faceRect, float progress) {
        return LivenessSessionListener.LivenessSessionDefaults.defaultAnalyzeFrame(this, image, faceRect, progress);
    }

    @Override
    public kotlinx.coroutines.flow.Flow getState() {
        return this.state;
    }

    @Override
    public Object onResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super kotlin.Unit> continuation) {
        return LivenessSessionListener.LivenessSessionDefaults.defaultOnResult(this, livenessRepositoryResult, continuation);
    }
}
