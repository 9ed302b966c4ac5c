/*
 * Defines the callbacks a liveness session offers: a frame check, an observable state and a
 * suspending result handler. LivenessSessionDefaults holds fallback behaviour that implementations
 * can delegate to.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;

import kotlin.coroutines.Continuation;

public interface LivenessSessionListener {
    boolean analyzeFrame(ImageProxy image, RectF faceRect, float progress);

    kotlinx.coroutines.flow.Flow getState();

    Object onResult(Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation<? super kotlin.Unit> continuation);

    /**
     * Static fallbacks that implementations call explicitly, passing themselves as the first
     * argument, which is ignored.
     */
    abstract class LivenessSessionDefaults {
        /**
         * Ignores every argument and returns false, so any frame passed here counts as not
         * consumed.
         */
        public static boolean defaultAnalyzeFrame(LivenessSessionListener livenessSessionListener, ImageProxy image, RectF faceRect, float progress) {
            return false;
        }

        /**
         * Returns Unit directly rather than the suspension marker, so a caller's suspend call
         * completes without suspending.
         */
        public static Object defaultOnResult(LivenessSessionListener livenessSessionListener, Liveness3dFaceRepository.LivenessRepositoryResult livenessRepositoryResult, Continuation continuation) {
            return kotlin.Unit.INSTANCE;
        }
    }
}
