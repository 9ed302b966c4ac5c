/*
 * Makes sure the six model files used for card and face detection sit in an app-private model
 * directory, and downloads them when any is missing. downloadFaceModelAsync queues the work
 * through ThreadControl. The local check matches file names in that directory against MODEL_NAMES.
 * Otherwise one download per pending URL starts through DownloadUtil, each with its expected MD5,
 * and an aggregating callback reports a single SUCCESS or the first error to the caller. The
 * static URL list and sDownloadCount are shared across runs. initParameters must create the
 * counter and refill the list before each batch, because finishing a batch clears the list.
 */
package com.alrodor.identity.platform.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Pair;

import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.base.thread.ThreadControl;
import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.network.APICallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 模型下载工具类
 */

public class ModelDownloadUtil {
    private static final String ANT_FACE_MODEL_URL = "";
    private static final String OSS_FACE_MODEL_URL = "";
    private static final String FACE_MODEL_MD5 = "fd4ddd72c85fd5fe2913be520df32ed0";

    /**
     * File names that hasLocalFaceModel requires in the store directory. Each equals the last path
     * segment of the matching URL below, which is the name the download is saved under.
     */
    private static final String CARD_MODEL_NAME = "CardDetection.mnn";
    private static final String FACE_OCC_MODEL_NAME = "face_occ.mnn";
    private static final String FACE_QUALITY_MODEL_NAME = "face_qualityscore.mnn";
    private static final String FACE_DET_MODEL_NAME = "facedet_yolo.mnn";
    private static final String BLINK_MODEL_NAME = "blink.mnn";
    private static final String LANDMARK_MODEL_NAME = "landmark.mnn";
    static final String CARD_URL = "https://models.cdn.example/model/1.0.0/CardDetection.mnn";
    static final String FACE_OCC_URL = "https://models.cdn.example/model/1.0.0/face_occ.mnn";
    static final String FACE_QUALITY_URL = "https://models.cdn.example/model/1.0.0/face_qualityscore.mnn";
    static final String FACE_DET_URL = "https://models.cdn.example/model/1.0.0/facedet_yolo.mnn";
    static final String BLINK_URL = "https://models.cdn.example/model/1.0.0/blink.mnn";
    static final String LANDMARK_URL = "https://models.cdn.example/model/1.0.0/landmark.mnn";
    private static final List<String> MODEL_NAMES = new ArrayList<>();
    private static final Map<String, String> MODEL_MD5_MAP = new HashMap<>();
    /**
     * Pending URLs, also used as the MD5 map keys. A CopyOnWriteArrayList lets the download loop
     * iterate a snapshot while a callback thread clears the list in logEnd.
     */
    private static final List<String> sFaceModelDownLoadUrls = new CopyOnWriteArrayList<>();
    private static List<String> sFaceModelDownLoadFailedUrls;
    private static String sFaceModelCurrentUrl = "";
    private static Map<String, CopyOnWriteArrayList<APICallback<String>>> sDownLoadCallBack;
    /**
     * Null until initParameters runs. It counts batches started and is reported in the total
     * event, then reset to 0.
     */
    private static AtomicInteger sDownloadCount;

    static {
        MODEL_NAMES.add(CARD_MODEL_NAME);
        MODEL_NAMES.add(FACE_OCC_MODEL_NAME);
        MODEL_NAMES.add(FACE_QUALITY_MODEL_NAME);
        MODEL_NAMES.add(FACE_DET_MODEL_NAME);
        MODEL_NAMES.add(BLINK_MODEL_NAME);
        MODEL_NAMES.add(LANDMARK_MODEL_NAME);
        sFaceModelDownLoadUrls.add(CARD_URL);
        sFaceModelDownLoadUrls.add(FACE_OCC_URL);
        sFaceModelDownLoadUrls.add(FACE_QUALITY_URL);
        sFaceModelDownLoadUrls.add(FACE_DET_URL);
        sFaceModelDownLoadUrls.add(BLINK_URL);
        sFaceModelDownLoadUrls.add(LANDMARK_URL);
        MODEL_MD5_MAP.put(CARD_URL, "abcffec217e167a5edddfa09de812749");
        MODEL_MD5_MAP.put(FACE_OCC_URL, "d7fc8c3e5ce6140a27a6a2625a5b7c09");
        MODEL_MD5_MAP.put(FACE_QUALITY_URL, "e4623336da503f3744a204628c65590c");
        MODEL_MD5_MAP.put(FACE_DET_URL, "1c48c7d124421e25d5f5766a31795a0d");
        MODEL_MD5_MAP.put(BLINK_URL, "05e2564749beb0cedf80285653917d76");
        MODEL_MD5_MAP.put(LANDMARK_URL, "0101ffb2673e3bb319e3cf59a2dd2801");
    }

    /**
     * 优先拿本地模型，失败之后才从下载拿模型
     *
     * @param preload  是否为预加载（仅记录在日志中）
     */
    private static void downloadFaceModel(final Context context, boolean preload, final APICallback<String> callback) {
        // Fast path without the lock: when every model file is already present, the caller gets
        // SUCCESS and nothing is downloaded.
        if (hasLocalFaceModel(context)) {
            if (callback != null) {
                callback.onSuccess("SUCCESS");
            }
            return;
        }
        // Checks again under the class lock, after initParameters, so files that arrived since the
        // first check are seen before a new batch starts.
        synchronized (ModelDownloadUtil.class) {
            initParameters();
            if (hasLocalFaceModel(context)) {
                if (callback != null) {
                    callback.onSuccess("SUCCESS");
                }
                return;
            }
            // Records whether this run is a preload or a backup fetch. That flag has no other
            // effect.
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "modelDownload", "status", preload ? "preload" : "backup");
        }

        final long beginTime = System.currentTimeMillis();
        final CountDownLatch latch = new CountDownLatch(sFaceModelDownLoadUrls.size());
        // Each file reports once; the caller hears once: SUCCESS when all files are there, or the
        // first error.
        final AtomicInteger remaining = new AtomicInteger(sFaceModelDownLoadUrls.size());
        // Whichever callback first flips this flag owns the single report to the caller. Later
        // errors or successes are dropped.
        final AtomicBoolean reported = new AtomicBoolean(false);
        downloadFaceModel(getLocalStoreDir(context), new APICallback<File>() {
            @Override
            public void onError(String errorCode, String errorMessage, String requestId) {
                if (!reported.compareAndSet(false, true)) {
                    return;
                }
                logEnd(false);
                if (callback != null) {
                    callback.onError(errorCode, errorMessage, requestId);
                }
            }

            // Ends the batch. It logs the overall result, elapsed time and batch count, resets the
            // count, and clears the URL list so the next run's initParameters refills all six.
            public void logEnd(boolean result) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "modelDownload", "status", "total", "result", result ? "1" : "0", "cost", String.valueOf(System.currentTimeMillis() - beginTime), "count", String.valueOf(sDownloadCount.get()));
                sDownloadCount.set(0);
                sFaceModelDownLoadUrls.clear();
            }

            @Override
            public void onSuccess(File file) {
                // With six URLs, remaining goes 5, 4, … 0. Only the sixth success, and only if no
                // error has claimed the report, leads to SUCCESS.
                if (remaining.decrementAndGet() > 0 || !reported.compareAndSet(false, true)) {
                    return;
                }
                logEnd(true);
                if (callback != null) {
                    callback.onSuccess("SUCCESS");
                }
            }
        });
    }

    /**
     * Public entry point. It hands the whole check-and-download sequence to
     * ThreadControl.runOnSingleThread, so the caller's thread is not blocked by the directory
     * scan.
     */
    public static void downloadFaceModelAsync(final Context context, final boolean preload, final APICallback<String> callback) {
        ThreadControl.runOnSingleThread(new Runnable() {
            @Override
            public void run() {
                downloadFaceModel(context, preload, callback);
            }
        });
    }

    private static void downloadFaceModel(String localStoreDir, final APICallback<File> callback) {
        // An empty list yields RETRY-OVER. The outer callback turns that into the single error
        // report.
        if (sFaceModelDownLoadUrls.size() == 0) {
            if (callback != null) {
                callback.onError("RETRY-OVER", null, null);
            }
            return;
        }
        // Needs the counter created by initParameters. It is incremented once per batch, not per
        // file.
        sDownloadCount.incrementAndGet();
        final long beginTime = System.currentTimeMillis();
        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "modelDownload", "status", "start", "url", sFaceModelCurrentUrl, "left", String.valueOf(sFaceModelDownLoadUrls.size()));
        // The loop variable shadows the static field of the same name. All downloads start at
        // once, each with its own callback capturing its own URL.
        for (final String sFaceModelCurrentUrl : sFaceModelDownLoadUrls) {
            String md5 = MODEL_MD5_MAP.get(sFaceModelCurrentUrl);
            String fileName = sFaceModelCurrentUrl;
            // Keeps the text after the last slash as the stored name, so a URL ending in
            // /blink.mnn saves as blink.mnn. Without a slash past index 0, the whole URL is used.
            if (sFaceModelCurrentUrl.lastIndexOf('/') > 0) {
                fileName = sFaceModelCurrentUrl.substring(sFaceModelCurrentUrl.lastIndexOf('/') + 1);
            }
            xLogger.d("Identity", "downloadFaceModel:url " + sFaceModelCurrentUrl + " md5 " + md5 + " fileName " + fileName);
            DownloadUtil.downloadFileAsync(sFaceModelCurrentUrl, localStoreDir, fileName, md5, 0, new APICallback<Pair<File, String>>() {
                @Override
                public void onError(String errorCode, String errorMessage, String requestId) {
                    logEnd(false, errorCode + "-" + errorMessage + "-" + requestId);
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage, requestId);
                    }
                }

                @Override
                public void onSuccess(Pair<File, String> result) {
                    // A null result counts as a failed file. onError logs it and forwards
                    // NULL-PARAMS, and the return skips the success log.
                    if (result == null) {
                        onError("NULL-PARAMS", "Null file", null);
                        return;
                    }
                    {
                        // When the returned second value starts with http or www and there is no
                        // callback, the file is reported as MD5-ERROR. In every other case a
                        // non-null callback receives the downloaded file.
                        String url = result.second == null ? "" : result.second.toLowerCase();
                        if (url.startsWith("http") || url.startsWith("www")) {
                            if (callback == null) {
                                onError("MD5-ERROR", "Rename MD5 error", null);
                                return;
                            }
                            callback.onSuccess(result.first);
                        } else if (callback != null) {
                            callback.onSuccess(result.first);
                        }
                    }
                    logEnd(true, null);
                }

                // Per-file end event. totalCost is measured from the start of the batch, not from
                // this file's request.
                public void logEnd(boolean result, String message) {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "modelDownload", "status", "end", "url", sFaceModelCurrentUrl, "result", result ? "1" : "0", "msg", message == null ? "" : message, "totalCost", String.valueOf(System.currentTimeMillis() - beginTime));
                }
            });
        }
    }

    /**
     * Builds the path <app files path>/IDV/model and creates the directory. It returns null when
     * the context or the base path is null, which callers treat as no local models.
     */
    private static String getLocalStoreDir(final Context context) {
        if (context == null) {
            return null;
        }
        String path = FileUtil.getFilePath(context);
        if (path != null) {
            path = path + File.separator + "IDV" + File.separator + "model";
            File dir = new File(path);
            FileUtil.mkDir(dir);
            return path;
        }
        return null;
    }

    /**
     * Probes for an asset whose path is the given version string. Any exception, such as a missing
     * asset, yields false, and the descriptor is closed at once.
     */
    public static boolean hasAssetFaceModel(final Context context, String version) {
        boolean result = false;
        AssetFileDescriptor afd = null;
        try {
            AssetManager manager = context.getAssets();
            afd = manager.openFd(version);
            result = afd != null;
            if (afd != null) {
                afd.close();
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Matches by substring, so any file whose name contains fileName counts, such as a longer name
     * built around blink.mnn. A missing or empty directory gives false.
     */
    public static boolean chooseValidFaceModel(Context context, String fileName) {
        String localDir = getLocalStoreDir(context);
        if (TextUtils.isEmpty(localDir)) {
            return false;
        }
        File localModels = new File(localDir);
        File[] files = localModels.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().contains(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when every name in MODEL_NAMES is found. Each name triggers a fresh directory
     * listing.
     */
    public static boolean hasLocalFaceModel(final Context context) {
        for (String fileName : MODEL_NAMES) {
            if (!chooseValidFaceModel(context, fileName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same class monitor as the block in downloadFaceModel, so the nested call re-enters
     * the lock. Refilling only an empty list restores the full set after logEnd has cleared it.
     */
    private static synchronized void initParameters() {
        if (sDownloadCount == null) {
            sDownloadCount = new AtomicInteger(0);
        }
        if (sDownLoadCallBack == null) {
            sDownLoadCallBack = new ConcurrentHashMap<>();
        }
        if (sFaceModelDownLoadFailedUrls == null) {
            sFaceModelDownLoadFailedUrls = new CopyOnWriteArrayList<>();
        }
        if (sFaceModelDownLoadUrls.isEmpty()) {
            sFaceModelDownLoadUrls.addAll(Arrays.asList(CARD_URL, FACE_OCC_URL, FACE_QUALITY_URL, FACE_DET_URL, BLINK_URL, LANDMARK_URL));
        }

    }
}
