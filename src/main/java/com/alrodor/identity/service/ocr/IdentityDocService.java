/*
 * Drives the native document-detection library on two pooled handler threads. Every native call
 * (init, config, frame processing, reset, release) is posted to one serial processing thread, so
 * these calls run in the order they were posted. Results that come back through handleUpdate and
 * handleFinish are reposted to a second callback thread, where they are fanned out to every
 * registered IDocCallback; handleEvent instead notifies them on the caller's thread. The public
 * init must run first: it sets up the threads, loads the libraries, queues the model copy and
 * native init, then queues config. After that, processImage admits one frame at a time, and
 * release waits for the native release before returning the threads and dropping all listeners.
 */
package com.alrodor.identity.service.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alrodor.identity.base.BaseIdentityDocService;
import com.alrodor.identity.base.IDocCallback;
import com.alrodor.identity.base.algorithm.doc.Attr;
import com.alrodor.identity.base.algorithm.doc.Config;
import com.alrodor.identity.base.algorithm.doc.Frame;
import com.alrodor.identity.base.algorithm.doc.IDocDelegate;
import com.alrodor.identity.base.algorithm.doc.Info;
import com.alrodor.identity.base.algorithm.doc.State;
import com.alrodor.identity.base.api.IdentityServiceManager;
import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.base.thread.HandlerThreadPool;
import com.alrodor.identity.base.utils.BitmapUtil;
import com.alrodor.identity.platform.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public class IdentityDocService extends BaseIdentityDocService {

    protected static final String TAG = "IdentityDocService";
    private HandlerThread processThread = null;
    private Handler processThreadHandler = null;
    private HandlerThread callbackThread = null;
    public static final String ASSET_CARD_DETECTION_MNN = "CardDetection.mnn";

    /**
     * Set from the library load in init and then overwritten on the processing thread by the model
     * copy and native init; each native task checks it first.
     */
    public boolean initResult = false;
    private Handler callbackThreadHandler = null;
    /**
     * Gate that keeps at most one frame queued or in progress; processImage sets it and the frame
     * task clears it in its finally block.
     */
    private AtomicBoolean isProcessingImage = new AtomicBoolean(false);
    IDocCallback identityDebugToolService; //用于debug的接口，收集debug信息
    /**
     * One Runnable reused for every frame; only its frame field changes between posts, which works
     * because the gate allows only one post at a time.
     */
    private IDOCRunnable cacheRunnable;
    CopyOnWriteArrayList<IDocCallback> iDocCallbacks = new CopyOnWriteArrayList<>();
    private final List<String> models = new ArrayList<>();

    /**
     * Parses the "algorithmConfig" JSON into a Config and passes it, with this service as
     * delegate, to the native config on the processing thread, so it runs after the queued native
     * init. It returns true without waiting; a parse error or a false native result reaches
     * listeners only as onEvent(-4, "Configuration failure"). Nothing is posted when the
     * processing handler is null.
     */
    private boolean config(Map<String, Object> configData) {
        String algorithmConfig = (String) configData.get("algorithmConfig");
        if(processThreadHandler != null) {
            processThreadHandler.post(new Runnable() {
                public void run() {
                    try {
                        Config docAlgoConfig = JSON.parseObject(algorithmConfig, Config.class);
                        xLogger.d(TAG, "Doc.config() docAlgoConfig : " + docAlgoConfig.toString());
                        boolean initResult = IdentityDoc.config((IDocDelegate) IdentityDocService.this, docAlgoConfig);
                        if (!initResult) {
                            for (IDocCallback callback : iDocCallbacks) {
                                callback.onEvent(-4, "Configuration failure");
                            }
                        }
                    } catch (Exception ex) {
                        xLogger.e(TAG, "Doc.config() error:" + ex.getMessage());
                        for (IDocCallback callback : iDocCallbacks) {
                            callback.onEvent(-4, "Configuration failure");
                        }
                    }
                }
            });
        }
        return true;
    }

    /**
     * Maps the frame's frameMode to the mode code BitmapUtil.bytes2Bitmap expects: 0 to 3 pass
     * through, 4 and 6 both become 4, 5 becomes 6, and any other value gives -1.
     */
    private int getFrameMode(Frame frame){
        switch (frame.frameMode) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
            case 6:
                return 4;
            case 5:
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Borrows the processing and callback threads and builds a Handler on each looper, reusing
     * whatever already exists. Returns 0 on success, -1 if the processing thread can't be
     * borrowed, and -3 if the callback thread can't be borrowed.
     */
    private int setupWorkingThread() {
        if (this.processThread == null) {
            HandlerThreadPool.setKeepAliveTime(3000L);
            this.processThread = HandlerThreadPool.borrowHandlerThread("DocProcessQueue");
            if (this.processThread == null) {
                return -1;
            }
        }

        if (this.processThreadHandler == null) {
            this.processThreadHandler = new Handler(this.processThread.getLooper());
        }

        if (this.callbackThread == null) {
            this.callbackThread = HandlerThreadPool.borrowHandlerThread("DocCallbackQueue");
            if (this.callbackThread == null) {
                return -3;
            }
        }

        if (this.callbackThreadHandler == null) {
            this.callbackThreadHandler = new Handler(this.callbackThread.getLooper());
        }

        return 0;
    }

    /**
     * Copies the named asset into local storage through FileUtil; a false copy result or any
     * exception both give false, so callers only see success or failure.
     */
    public boolean copyModelFromAssetsToData(Context context, String fileName) {
        try {
            boolean copyResult = FileUtil.copyAssetToLocalFile(context, fileName);
            if (!copyResult) {
                return false;
            }
        } catch (Exception e) {
            xLogger.e(TAG + e.getMessage());
            return false;
        }


        return true;
    }

    /**
     * Unlike update and finish, events are delivered synchronously on the calling thread, in
     * listener registration order.
     */
    @Override
    public void handleEvent(int evtCode,String evtData) {
        CopyOnWriteArrayList<IDocCallback> cbs = this.iDocCallbacks;
        if (cbs != null) {
            Iterator<IDocCallback> iterator = cbs.iterator();

            while(iterator.hasNext()) {
                IDocCallback callback = iterator.next();
                callback.onEvent(evtCode, evtData);
            }
        }
    }

    /**
     * Runs on the callback thread: it turns the result frame's raw bytes into a Bitmap, rotates
     * it, and gives it with the result attributes to every listener.
     */
    @Override
    public void handleFinish(int error, Info info) {
        if (callbackThreadHandler != null) {
            this.callbackThreadHandler.post(new Runnable() {
                public void run() {
                    Frame frame = info.frame;
                    // A result without a frame still completes each listener, with a null bitmap
                    // and the attributes.
                    if (frame == null) {
                        Iterator<IDocCallback> iterator = iDocCallbacks.iterator();
                        while(iterator.hasNext()) {
                            IDocCallback callback = iterator.next();
                            callback.onComplete(null, info.attr);
                        }
                        return;
                    }
                    xLogger.d("IdentityDocService handleFinish >>>> : handleFinish" +
                            "frame.width:"+frame.width + " , frame.height:" + frame.height);
                    // Decodes using the mode from getFrameMode; if decoding gives null, listeners
                    // receive a null bitmap because the rotation step is skipped.
                    Bitmap cropBitmap = BitmapUtil.bytes2Bitmap(frame.data, frame.width, frame.height, getFrameMode(frame));
                    if (cropBitmap != null) {
                        int rotationdst_w1 = cropBitmap.getWidth();
                        int rotationdst_h1 = cropBitmap.getHeight();
                        Matrix rotationmatrix = new Matrix();
                        rotationmatrix.setRotate(frame.rotation);
                        // Rotates the whole bitmap by frame.rotation degrees with filtering; for
                        // 90, a 640x480 image comes out 480x640.
                        cropBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, rotationdst_w1, rotationdst_h1, rotationmatrix, true);
                    }
                    Iterator<IDocCallback> iterator = iDocCallbacks.iterator();

                    while(iterator.hasNext()) {
                        IDocCallback callback = iterator.next();
                        callback.onComplete(cropBitmap, info.attr);
                    }
                }
            });
        }

    }

    /**
     * Reposts state updates to the callback thread and passes each listener the state and
     * attributes with a null third argument.
     */
    @Override
    public void handleUpdate(State state, Attr attr) {
        if (callbackThreadHandler != null) {
            this.callbackThreadHandler.post(new Runnable() {
                public void run() {
                    Iterator<IDocCallback> iterator = iDocCallbacks.iterator();
                    while(iterator.hasNext()) {
                        IDocCallback callback = iterator.next();
                        xLogger.d("IdentityDocService handleUpdate >>>> : handleUpdate" +
                                "state:"+state + " , attr:" + attr + " points:" + (attr != null && attr.points != null? Arrays.toString(attr.points) : "null"));
                        callback.onStateUpdated(state, attr, null);
                    }
                }
            });
        }
    }

    /**
     * Runs the private init; only if it succeeds are the non-empty algorithm and upload config
     * strings added to initData, which is created when null, and then handed to config. The result
     * is true once setup and the library load succeed, and does not reflect the native init or
     * config, which run later.
     */
    @Override
    public boolean init(final Context context, IDocCallback callback, String docAlgoConfig, String docUploadConfig, Map<String, Object> initData) {
        boolean initResult = this.init(context,callback);
        if(initResult) {
            if(initData == null) initData = new HashMap<>();
            if(!TextUtils.isEmpty(docAlgoConfig))initData.put("algorithmConfig",docAlgoConfig);
            if(!TextUtils.isEmpty(docUploadConfig))initData.put("uploadConfig",docUploadConfig);
            initResult = this.config(initData);
        }
        return initResult;
    }

    /**
     * Returns false without queuing when init has not succeeded, when a frame is already in
     * flight, or when there is no processing handler; frames arriving while one is being processed
     * are dropped, not queued.
     */
    @Override
    public boolean processImage(Frame frame) {
        xLogger.d(TAG,"processImage initResult:" + initResult);
        // compareAndSet lets exactly one caller move the gate from false to true, so concurrent
        // calls cannot both post.
        if (initResult && isProcessingImage.compareAndSet(false,true)) {
            // The deep copy detaches the queued frame from the caller's buffer, which may be
            // reused after this returns.
            Frame clonedFrame = frame.deepCopy();
            if (cacheRunnable == null) {
                cacheRunnable = new IDOCRunnable(clonedFrame){
                    @Override
                    public void run() {
                        // preProcess runs before the native call, so subclasses can prepare the
                        // frame, and any Throwable is logged and swallowed so the gate still
                        // reopens.
                        try {
                            preProcess();
                            super.run();
                            if(identityDebugToolService != null){
                                identityDebugToolService.processImage(frame);
                            }
                        } catch (Throwable e) {
                            xLogger.e(TAG, "Doc.processImage() error:" + e.getMessage());
                        } finally {
                            isProcessingImage.set(false);
                        }
                    }
                };
            }
            cacheRunnable.frame = clonedFrame;
            if(processThreadHandler != null) {
                processThreadHandler.post(cacheRunnable);
            } else {
                // Reopens the gate here because no task will run to clear it.
                isProcessingImage.set(false);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Blocks the caller until the native release has run on the processing thread, then returns
     * both threads to the pool, clears pending messages and removes all listeners.
     */
    @Override
    public void release() {
        // Single-permit semaphore taken immediately, so the second acquire below blocks until the
        // posted task releases it after IdentityDoc.release finishes.
        final Semaphore sema = new Semaphore(1);

        try {
            sema.acquire();
        } catch (InterruptedException e) {
            Log.e(TAG, e.toString());
        }

        if(processThreadHandler != null) {
            this.processThreadHandler.post(new Runnable() {
                public void run() {
                    Log.i(TAG, "before releasing Doc");
                    if (initResult) {
                        IdentityDoc.release();
                    }

                    sema.release();
                    Log.i(TAG, "Doc is released");
                }
            });
        } else {
            // nothing will release the permit on the worker thread
            sema.release();
        }

        try {
            // Waits for the release task; the threads are only returned after this, so the native
            // release can't be cut off by the looper going back to the pool.
            sema.acquire();

            if (this.processThread != null) {
                HandlerThreadPool.returnHandlerThread(this.processThread);
                this.processThread = null;
            }

            if (this.processThreadHandler != null) {
                // Drops any frames, config or reset tasks still queued, so none reaches the
                // released native library.
                this.processThreadHandler.removeCallbacksAndMessages((Object) null);
                this.processThreadHandler = null;
            }

            if (this.callbackThread != null) {
                HandlerThreadPool.returnHandlerThread(this.callbackThread);
                this.callbackThread = null;
            }

            if (this.callbackThreadHandler != null) {
                this.callbackThreadHandler.removeCallbacksAndMessages((Object) null);
                this.callbackThreadHandler = null;
            }

            // Clearing listeners means a later use needs init again to register callbacks.
            if (this.iDocCallbacks != null) {
                this.iDocCallbacks.clear();
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Hook run on the processing thread before each native frame call; empty here.
     */
    @Override
    public void preProcess() {
    }

    /**
     * Queues a native reset behind any pending work on the processing thread, skipped when init
     * has not succeeded.
     */
    @Override
    public void reset() {
        if(processThreadHandler != null) {
            processThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (initResult) {
                        IdentityDoc.reset();
                    }
                    Log.d(TAG, "IdentityDoc service reset");
                }
            });
        }
    }
    /**
     * Fails early if threads can't be set up; otherwise it registers the caller's callback, plus
     * the debug tool service when one is found, so both receive every later event.
     */
    private boolean init(final Context context, IDocCallback callback) {
        if (this.setupWorkingThread() != 0) {
            return false;
        }
        this.iDocCallbacks.add(callback);
        identityDebugToolService = IdentityServiceManager.getIdentityService("com.alrodor.identity.tools.DebugToolDocService", IDocCallback.class);
        if(identityDebugToolService != null){
            this.iDocCallbacks.add(identityDebugToolService);
        }
        if (this.processThread == null) {
            this.processThread = new HandlerThread("DocProcessQueue");
            this.processThread.start();
        }

        if (this.processThreadHandler == null) {
            this.processThreadHandler = new Handler(this.processThread.getLooper());
        }
        final Map<String,Object> initInfo = new HashMap<>(4);
        // Loads the native libraries synchronously; the model copy and native init below run later
        // on the processing thread.
        this.initResult = IdentityDoc.loadLibrary(context);

        // On load failure every listener, including the debug one, gets onEvent(-4,
        // "INIT_LOAD_SO_ERROR").
        if (!this.initResult) {
            Iterator<IDocCallback> iterator = this.iDocCallbacks.iterator();

            while(iterator.hasNext()) {
                IDocCallback callback1 = iterator.next();
                callback1.onEvent(-4, "INIT_LOAD_SO_ERROR");
            }
            this.initResult = false;
            return false;
        } else {
            // Posted before any config or frame, so the serial thread runs the native init ahead
            // of them.
            processThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Copies the detection model asset so the native init can find it under the
                    // app's files directory.
                    boolean res = copyModelFromAssetsToData(context,"CardDetection.mnn");

                    if (!res) {
                        iDocCallbacks.forEach(callback -> {
                            callback.onEvent(-4, "INIT_LOAD_MODEL_ERROR");
                        });
                        initResult = false;
                        return ;
                    }
                    // Event 10 goes to listeners after the model copy succeeds but before the
                    // native init runs.
                    iDocCallbacks.forEach(callback -> {
                        callback.onEvent(10, null);
                    });

                    initResult = true;

                    String path = context.getFilesDir().getAbsolutePath();
                    xLogger.d(TAG, "Doc.init filePath:  path:" + path);
                    // The final initResult comes from the native init, given the files directory
                    // path and an empty info map; later tasks check it.
                    initResult = IdentityDoc.init(context, path, initInfo);
                    xLogger.d(TAG, "Doc.init() return : initResult=" + initResult);
                }
            });
            // True here means only that the libraries loaded; the model copy and native init
            // outcome arrives as events.
            return true;
        }
    }
}
