package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import kotlin.coroutines.Continuation;

/**
 * The session handed to callers: frames go in through analyzeFrame, and processResult takes a
 * Continuation.
 */
public interface LivenessCaptureSession {
    boolean analyzeFrame(ImageProxy image, RectF faceRect, float progress);

    u8.i getState();

    Object processResult(Continuation continuation);
}
