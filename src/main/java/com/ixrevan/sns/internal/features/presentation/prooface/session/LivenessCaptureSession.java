package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import kotlin.coroutines.Continuation;

/**
 * The session handed to callers: frames go in through analyzeFrame, and awaitTermination takes a
 * Continuation.
 */
public interface LivenessCaptureSession {
    boolean analyzeFrame(ImageProxy image, RectF faceRect, float progress);

    kotlinx.coroutines.flow.StateFlow<LivenessState> getState();

    Object awaitTermination(Continuation<? super LivenessSessionResult> continuation);
}
