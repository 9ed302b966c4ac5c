package com.alrodor.identity.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alrodor.identity.base.IdentityFaceCallback;
import com.alrodor.identity.base.algorithm.IDFrame;
import com.alrodor.identity.base.algorithm.IIdentityDelegate;
import com.alrodor.identity.base.algorithm.IdentityAlgConfig;
import com.alrodor.identity.base.algorithm.IdentityFaceAttr;
import com.alrodor.identity.base.algorithm.IdentityFaceState;
import com.alrodor.identity.base.api.IdentityServiceManager;
import com.alrodor.identity.base.blog.CryptoManager;
import com.alrodor.identity.base.thread.HandlerThreadPool;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.network.wss.WebSocketManager;
import com.alrodor.identity.service.algorithm.IdentityFace;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The face-liveness service: frames go one at a time to the face algorithm on a processing
 * thread; what the algorithm reports (action sequence, states, events, best frames, result)
 * reaches the callbacks on a callback thread; with the WebSocket switch on, the session is
 * opened at init and each state is streamed as an encrypted frame, then a finish.
 */
public class IdentityFaceService implements IIdentityDelegate {
    public static final int EVENT_MODEL_LOADED = 10;
    public static final int EVENT_MODEL_LOAD_ERROR = -4;

    public final CopyOnWriteArrayList<IdentityFaceCallback> identityFaceCallbacks = new CopyOnWriteArrayList<>();
    public volatile boolean hasDetectFace = false;
    public volatile int attemptId = 0;
    public volatile String actionSeq = "";
    public volatile int processIndex = 0;
    public volatile FrameTask cacheRunnable;
    public CryptoManager cryptoManager;
    public final AtomicBoolean mImageProcessing = new AtomicBoolean(false);
    public IdentityFaceService mDebugToolIdentityFaceService;

    private volatile boolean initResult = false;
    private HandlerThread processThread;
    private HandlerThread callbackThread;
    private Handler processHandler;
    private Handler callbackHandler;
    private ExecutorService wssExecutor;

    /**
     * Borrows the threads, registers the callback, opens the WebSocket session when the switch is
     * on, and loads the models on the processing thread; the load ends in event 10 or -4.
     */
    public boolean init(Context context, IdentityFaceCallback callback, IdentityAlgConfig config) {
        processThread = HandlerThreadPool.borrowHandlerThread("FaceProcessQueue");
        callbackThread = HandlerThreadPool.borrowHandlerThread("FaceCallbackQueue");
        processHandler = new Handler(processThread.getLooper());
        callbackHandler = new Handler(callbackThread.getLooper());
        if (callback != null) {
            identityFaceCallbacks.add(callback);
        }
        mDebugToolIdentityFaceService = IdentityServiceManager.getIdentityService(
                "com.alrodor.identity.tools.DebugToolIdentityFaceService", IdentityFaceService.class);
        if (IdentityCenter.getInstance().isWebsocketSwitch()) {
            wssExecutor = Executors.newSingleThreadExecutor();
            String publicKey = IdentityCenter.getInstance().getWssPublicKey();
            if (publicKey != null) {
                try {
                    cryptoManager = new CryptoManager(publicKey);
                } catch (Exception e) {
                    RecordService.getInstance().recordException(e);
                }
            }
            wssExecutor.execute(new ConnectWssTask());
        }
        processHandler.post(new ModelLoadTask(this, config, this));
        return true;
    }

    public void configAndLoadModel(IdentityAlgConfig config, IIdentityDelegate delegate) {
        initResult = IdentityFace.loadModel(config.modelPath) && IdentityFace.config(config, delegate);
        onEvent(initResult ? EVENT_MODEL_LOADED : EVENT_MODEL_LOAD_ERROR);
    }

    /**
     * Takes a frame when the models are loaded and no frame is in flight; false drops it.
     */
    public boolean processImage(IDFrame frame) {
        if (!initResult || processHandler == null || !mImageProcessing.compareAndSet(false, true)) {
            return false;
        }
        processIndex++;
        if (cacheRunnable == null) {
            cacheRunnable = new ProcessFrameTask(this, frame);
        } else {
            cacheRunnable.frame = frame;
        }
        processHandler.post(cacheRunnable);
        return true;
    }

    /**
     * Hook run before each frame reaches the algorithm.
     */
    public void preProcess() {
    }

    public void reset() {
        if (processHandler != null) {
            processHandler.post(new ResetTask(this));
        }
    }

    public void updateState() {
        if (processHandler != null) {
            processHandler.post(new UpdateStateTask());
        }
    }

    public void sendWssMessage(int state, IdentityFaceAttr attr) {
        if (wssExecutor != null) {
            wssExecutor.execute(new WssFrameSendTask(this, state, attr));
        }
    }

    public void finishWss() {
        if (wssExecutor != null) {
            wssExecutor.execute(new FinishWssTask());
        }
    }

    public void release() {
        initResult = false;
        if (processHandler != null) {
            processHandler.removeCallbacksAndMessages(null);
            processHandler = null;
        }
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
            callbackHandler = null;
        }
        HandlerThreadPool.returnHandlerThread(processThread);
        HandlerThreadPool.returnHandlerThread(callbackThread);
        processThread = null;
        callbackThread = null;
        if (wssExecutor != null) {
            wssExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    WebSocketManager.getInstance().disconnect();
                }
            });
            wssExecutor.shutdown();
            wssExecutor = null;
        }
        identityFaceCallbacks.clear();
    }

    private void post(Runnable task) {
        Handler handler = callbackHandler;
        if (handler != null) {
            handler.post(task);
        }
    }

    @Override
    public void onActionSeq(String rawActionSeq) {
        post(new ActionSeqTask(this, rawActionSeq));
    }

    @Override
    public void onStateUpdated(int state, IdentityFaceAttr attr) {
        if (state != IdentityFaceState.NO_FACE) {
            hasDetectFace = true;
        }
        post(new FaceStateUpdateTask(this, state, attr));
    }

    @Override
    public void onEvent(int event) {
        post(new FaceEventTask(this, event));
    }

    @Override
    public void onHighQualityFrame(IDFrame frame) {
        post(new HighQualityFrameTask(this, frame));
    }

    @Override
    public void onComplete(int resultCode, Map<String, Object> resultData) {
        post(new FaceCompleteTask(this, resultCode, resultData));
    }
}
