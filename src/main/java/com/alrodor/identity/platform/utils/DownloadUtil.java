/*
 * Downloads a URL with HTTP GET into a file under a given directory, either on the caller's thread
 * or on a ThreadControl worker. downloadFile does the work: it reuses an existing file of the
 * target name, otherwise retries the transfer and can check an MD5, and reports the outcome as a
 * Pair of file and string. downloadFileSync turns that Pair into a boolean, while
 * downloadFileAsync shares one download among all concurrent callers for the same URL through the
 * static callback map.
 */
package com.alrodor.identity.platform.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.alrodor.identity.base.thread.ThreadControl;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.network.APICallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 文件下载工具类
 *
 */
public class DownloadUtil {

    /**
     * Maps a URL to the callbacks waiting on its running async download; an entry exists only
     * while that download runs, and it is read and changed only under the DownloadUtil class lock.
     */
    private static Map<String, CopyOnWriteArrayList<APICallback<Pair<File, String>>>> sDownLoadCallBack
            = new ConcurrentHashMap();

    /**
     * Returns null for an empty URL or directory; otherwise first is the file or null, and second
     * is the URL on a fresh download, the absolute path for an existing file, or MD5-ERROR or
     * RETRY-OVER.
     */
    public static Pair<File, String> downloadFile(String urlPath, String fileSavePath
            , String newFileName, String fileMD5, int retryTimes) {
        if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(fileSavePath)) {
            return null;
        }
        if (TextUtils.isEmpty(newFileName)) {
            // Without a name, the MD5 of the URL bytes becomes the file name, so the same URL maps
            // to the same file and a later call finds it already there.
            newFileName = MiscUtil.getMd5(urlPath.getBytes());
        }

        File finalSaveFile = new File(fileSavePath + File.separator + newFileName);
        if (finalSaveFile.exists()) {
            return new Pair<>(finalSaveFile, finalSaveFile.getAbsolutePath());
        }
        // count starts at -1 and rises once per failed attempt, so retryTimes 2 allows three
        // attempts: failures take it to 0, 1, then 2, which returns RETRY-OVER.
        int count = -1;
        BufferedInputStream is = null;
        OutputStream os = null;
        File saveFile = finalSaveFile;
        while (count < retryTimes) {
            try {
                File file = new File(fileSavePath);
                if (!file.exists()) {
                    FileUtil.mkDir(file);
                }
                URL url = new URL(urlPath);
                HttpURLConnection conne = (HttpURLConnection) url.openConnection();
                conne.setRequestMethod("GET");
                conne.setConnectTimeout(5 * 1000);
                conne.setReadTimeout(10 * 1000);
                conne.setRequestProperty("Charset", "UTF-8");
                conne.connect();
                saveFile = new File(fileSavePath + File.separator + newFileName);
                // the connection returned here is not used; data is read from conne
                url.openConnection();
                is = new BufferedInputStream(conne.getInputStream());
                os = new FileOutputStream(saveFile);
                int len = -1;
                byte[] buf = new byte[1024];
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                if (!TextUtils.isEmpty(fileMD5)) {
                    if (fileMD5.equals(MiscUtil.getFileMd5(saveFile.getAbsolutePath()))) {
                        return new Pair<>(saveFile, urlPath);
                    }
                    // A checksum mismatch deletes the file and returns at once, without another
                    // attempt.
                    FileUtil.deleteFile(saveFile);
                    return new Pair<>(null, "MD5-ERROR");
                }
                return new Pair<>(saveFile, urlPath);
            } catch (Throwable e) {
                RecordService.getInstance().recordException(e);
                // Removes any partial file so the exists check at the start of a later call never
                // accepts an incomplete download.
                FileUtil.deleteFile(saveFile);
                count++;
                if (count >= retryTimes) {
                    return new Pair<>(null, "RETRY-OVER");
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Throwable e) {
                    RecordService.getInstance().recordException(e);
                }
            }
        }
        // Reached only when retryTimes is below zero, so no attempt is made.
        return new Pair<>(saveFile, saveFile.getAbsolutePath());
    }

    public static boolean downloadFileSync(String urlPath, String fileSavePath
            , String newFileName, String fileMD5, int retryTimes) {
        Pair<File, String> pair = downloadFile(urlPath, fileSavePath, newFileName, fileMD5, retryTimes);
        // Only a returned file counts as success, so an MD5 or retry failure gives false.
        return pair != null && pair.first != null;
    }

    public static void downloadFileAsync(String urlPath, String fileSavePath, String newFileName
            , String fileMD5, int retryTimes
            , APICallback<Pair<File, String>> callback) {
        if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(fileSavePath)) {
            if (callback != null) {
                callback.onError("NULL-PARAMS", null, null);
            }
            return;
        }
        // Checking for a running download and registering a new one happen under one lock, so only
        // the first caller for a URL starts a thread and later callers just join its list.
        synchronized (DownloadUtil.class) {
            if (sDownLoadCallBack.get(urlPath) != null) {
                if (callback != null) {
                    sDownLoadCallBack.get(urlPath).add(callback);
                }
                return;
            }
            CopyOnWriteArrayList<APICallback<Pair<File, String>>> pairs = new CopyOnWriteArrayList<>();
            if (callback != null) {
                pairs.add(callback);
            }
            sDownLoadCallBack.put(urlPath, pairs);
        }
        ThreadControl.runOnMultiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(fileSavePath + File.separator + newFileName);
                String errorCode = "UNKNOWN";
                Pair<File, String> pair = null;
                // An existing file is handed on with its path, as downloadFile does.
                if (file.exists()) {
                    pair = new Pair<>(file, file.getAbsolutePath());
                } else {
                    pair = downloadFile(urlPath, fileSavePath, newFileName, fileMD5, retryTimes);
                    if (pair != null) {
                        file = pair.first;
                        errorCode = pair.second;
                    } else {
                        file = null;
                    }
                }
                // Removing the list under the same lock means a caller either joined before
                // removal and is notified here, or finds no entry and starts a new download.
                synchronized (DownloadUtil.class) {
                    CopyOnWriteArrayList<APICallback<Pair<File, String>>> pairs = sDownLoadCallBack
                            .remove(urlPath);
                    if (file != null) {
                        for (APICallback<Pair<File, String>> callback : pairs) {
                            callback.onSuccess(pair);
                        }
                    } else {
                        for (APICallback<Pair<File, String>> callback : pairs) {
                            // errorCode is MD5-ERROR or RETRY-OVER from downloadFile, or UNKNOWN
                            // if it returned null.
                            callback.onError(errorCode, errorCode, null);
                        }
                    }
                }
            }
        });
    }
}
