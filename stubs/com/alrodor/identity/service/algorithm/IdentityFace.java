/*
 * Stand-in for the closed native face-liveness library (its JNI facade IdentityFace), which no
 * registry serves. Called members only. It does a plain measurement instead of face detection:
 * a frame whose luma varies enough counts as showing a face; each action of the configured
 * sequence takes three face frames, then its best frame is reported; after the last action the
 * best frame and the result follow. A flat frame reports NO_FACE.
 */
package com.alrodor.identity.service.algorithm;

import com.alrodor.identity.base.algorithm.IDFrame;
import com.alrodor.identity.base.algorithm.IIdentityDelegate;
import com.alrodor.identity.base.algorithm.IdentityAlgConfig;
import com.alrodor.identity.base.algorithm.IdentityFaceAttr;
import com.alrodor.identity.base.algorithm.IdentityFaceState;
import com.alrodor.identity.platform.liveness.LivenessActionEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityFace {
    private static final String[] MODELS = {"face_occ.mnn", "face_qualityscore.mnn", "facedet_yolo.mnn", "blink.mnn", "landmark.mnn"};
    private static final int FRAMES_PER_ACTION = 3;
    private static final double MIN_CONTRAST = 12;

    private static IIdentityDelegate sDelegate;
    private static final List<LivenessActionEnum> sActions = new ArrayList<>();
    private static int sFrameIndex;
    private static int sActionIndex;
    private static int sFramesInAction;
    private static boolean sFinished;
    private static int sHostState;

    /** True when the model folder holds every face model. */
    public static synchronized boolean loadModel(String modelPath) {
        if (modelPath == null) {
            return false;
        }
        for (String name : MODELS) {
            if (!new File(modelPath, name).isFile()) {
                return false;
            }
        }
        return true;
    }

    public static synchronized boolean config(IdentityAlgConfig config, IIdentityDelegate delegate) {
        sDelegate = delegate;
        sActions.clear();
        if (config.actionSeq != null) {
            for (String key : config.actionSeq.split("#")) {
                LivenessActionEnum action = LivenessActionEnum.fromKey(key);
                if (action != null) {
                    sActions.add(action);
                }
            }
        }
        reset();
        delegate.onActionSeq(config.actionSeq);
        return true;
    }

    public static synchronized void processImage(IDFrame frame) {
        if (sDelegate == null || sFinished || frame == null || frame.data == null) {
            return;
        }
        int n = Math.min(frame.data.length, Math.max(1, frame.width * frame.height));
        double sum = 0;
        double sq = 0;
        for (int i = 0; i < n; i++) {
            int y = frame.data[i] & 0xff;
            sum += y;
            sq += y * y;
        }
        double mean = sum / n;
        double contrast = Math.sqrt(Math.max(0, sq / n - mean * mean));
        IdentityFaceAttr attr = new IdentityFaceAttr(++sFrameIndex, String.format(java.util.Locale.US,
                "{\"brightness\":%.1f,\"contrast\":%.1f,\"hostState\":%d}", mean, contrast, sHostState));
        if (contrast < MIN_CONTRAST) {
            sDelegate.onStateUpdated(IdentityFaceState.NO_FACE, attr);
            return;
        }
        LivenessActionEnum action = sActionIndex < sActions.size() ? sActions.get(sActionIndex) : null;
        sDelegate.onStateUpdated(action == null ? IdentityFaceState.FACE_CLOSE_AWAY : stateOf(action), attr);
        if (++sFramesInAction < FRAMES_PER_ACTION) {
            return;
        }
        sFramesInAction = 0;
        if (action != null) {
            sDelegate.onHighQualityFrame(frame.copy(frameTypeOf(action)));
            sActionIndex++;
        }
        if (sActionIndex >= sActions.size()) {
            sFinished = true;
            sDelegate.onHighQualityFrame(frame.copy(1));
            Map<String, Object> result = new HashMap<>();
            result.put("frames", sFrameIndex);
            result.put("actions", sActions.size());
            sDelegate.onComplete(0, result);
        }
    }

    public static synchronized void reset() {
        sFrameIndex = 0;
        sActionIndex = 0;
        sFramesInAction = 0;
        sFinished = false;
    }

    public static synchronized void updateState(String data, int state) {
        sHostState = state;
    }

    private static int stateOf(LivenessActionEnum action) {
        switch (action) {
            case BLINK: return IdentityFaceState.BLINK;
            case OPEN_MOUTH: return IdentityFaceState.OPEN_MOUTH;
            case SHAKE_HEAD_LEFT: return IdentityFaceState.SHAKE_HEAD_LEFT;
            case SHAKE_HEAD_RIGHT: return IdentityFaceState.SHAKE_HEAD_RIGHT;
            case FACE_FAR_AWAY: return IdentityFaceState.FACE_FAR_AWAY;
            case FACE_CLOSE_AWAY: return IdentityFaceState.FACE_CLOSE_AWAY;
            default: return IdentityFaceState.PHOTINUS;
        }
    }

    private static int frameTypeOf(LivenessActionEnum action) {
        switch (action) {
            case BLINK: return 7;
            case OPEN_MOUTH: return 4;
            case SHAKE_HEAD_LEFT: return 5;
            case SHAKE_HEAD_RIGHT: return 6;
            case FACE_FAR_AWAY: return 2;
            case FACE_CLOSE_AWAY: return 3;
            default: return 1;
        }
    }
}
