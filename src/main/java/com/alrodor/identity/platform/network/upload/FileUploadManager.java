/*
 * Queues files for upload and sends them one at a time on a worker thread. When IdentityCenter's
 * degrade flag is set, calls are forwarded to OssClientHelper instead. Queued FileItems live in
 * uploadItems under fileLock. startUploadFiles copies the list, then for each item calls
 * BizRequestProxy.idvFileUpload and blocks for up to 20 seconds until the callback reports a
 * result. The run stops at the first failure. Outcomes reach an IUploadListener as per-file
 * success or error calls, and then onFinish. The degrade flag is read on every call, so flipping
 * it between init, add and start leaves the files queued on one path and the upload started on the
 * other.
 */
package com.alrodor.identity.platform.network.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alrodor.identity.base.thread.ThreadControl;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.config.OSSConfig;
import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.network.APICallback;
import com.alrodor.identity.platform.network.BizRequestProxy;
import com.alrodor.identity.platform.network.OssClientHelper;
import com.alrodor.identity.platform.utils.SsExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FileUploadManager {

    /**
     * Created eagerly at class load, so every caller shares one queue and one index counter.
     */
    private static FileUploadManager s_Instance = new FileUploadManager();

    public static FileUploadManager getInstance() {
        return s_Instance;
    }

    /**
     * Guards both the contents of uploadItems and init's replacement of the list reference.
     */
    private final Object fileLock = new Object();
    
    /**
     * Plain holder; fileContent is stored by reference, so the caller's array is uploaded as it is
     * when the worker reaches it.
     */
    public static class FileItem
    {
        public int      fileIdx;
        public String   bucketName;
        public String    fileName;
        public byte[]   fileContent;
        public OSSConfig ossConfig;

        /**
         * 构造函数
         */
        public FileItem(int fileIdx, String bucketName, String fileName, byte[] fileContent, OSSConfig ossConfig) {
            this.fileIdx = fileIdx;
            this.bucketName = bucketName;
            this.fileName = fileName;
            this.fileContent = fileContent;
            this.ossConfig = ossConfig;
        }
    }
    /**
     * getUploadItems hands out this live list, and init swaps in a new one, so a reference
     * obtained earlier stops reflecting later adds.
     */
    private ArrayList<FileItem> uploadItems = new ArrayList<>();

    /**
     * Starts at 1000, so the first generated index is 1001; the add methods push it ahead of any
     * larger index added by hand.
     */
    private AtomicInteger availableIndex = new AtomicInteger(1000);

    /***
     * 获取一个可用的index
     */
    public int generateUsableIndex()
    {
        if (IdentityCenter.getInstance().getOssSdkDegrade()) {
            return OssClientHelper.getInstance().generateUsableIndex();
        }
        // Each call returns a new, strictly increasing value, for example 1001 then 1002.
        return availableIndex.incrementAndGet();
    }

    /***
     * 根据文件索引获取上传文件名，找不到时返回空串
     */
    public String getUploadFileName(int fileIdx)
    {
        if (IdentityCenter.getInstance().getOssSdkDegrade()) {
            return OssClientHelper.getInstance().getUploadFileName(fileIdx);
        }
        synchronized (fileLock) {
            // A linear scan that returns the first item with a matching index; with duplicate
            // indexes, later items are never found.
            for (FileItem item : uploadItems) {
                if (item.fileIdx == fileIdx) {
                    return item.fileName;
                }
            }
        }
        return "";
    }

    public ArrayList<FileItem> getUploadItems() {
        return uploadItems;
    }

    /**
     * 初始化
     */
    public void init() {
        if (IdentityCenter.getInstance().getOssSdkDegrade()) {
            OssClientHelper.getInstance().init();
            return;
        }
        synchronized (fileLock) {
            // Drops all queued files but leaves availableIndex as it is, so indexes keep rising
            // across sessions.
            uploadItems = new ArrayList<>();
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (IdentityCenter.getInstance().getOssSdkDegrade()) {
            OssClientHelper.getInstance().release();
            return;
        }
        // Without degrade, releasing is the same as re-initialising the queue.
        init();
    }


    /***
     * 添加上传文件
     */
    public void addUploadFile(int fileIdx, String bucketName, String fileName, byte[] fileContent, OSSConfig ossConfig)
    {
        if (IdentityCenter.getInstance().getOssSdkDegrade()) {
            OssClientHelper.getInstance().addUploadFile(fileIdx, bucketName, fileName, fileContent);
            return;
        }
        // The marker for index 3 fires before validation, so it is recorded even when the add is
        // rejected below.
        if (fileIdx == 3) {
            SsExt.lp(SsExt.QMConstants.QM_ADD_FACE_UPLOAD_FILE, null);
        }
        // Only null and empty names are rejected; an empty byte array and a null ossConfig are
        // accepted.
        if (fileContent == null || bucketName == null || fileName == null || bucketName.isEmpty() || fileName.isEmpty()) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "addUploadFile",
                    "status", "error", "fileIdx", String.valueOf(fileIdx), "bucketName", bucketName, "fileName", fileName,"errMsg", "fileContent is null");
            return;
        }
        synchronized (fileLock) {
            uploadItems.add(new FileItem(fileIdx, bucketName, fileName, fileContent, ossConfig));
        }

        // Keeps generated indexes clear of added ones. Example: counter at 1001, add 1005, counter
        // becomes 1006, and the next generated index is 1007.
        if (fileIdx > availableIndex.get()) {
            availableIndex.set(fileIdx + 1);
        }
    }

    /***
     * 添加上传文件(对象形式)
     */
    public void addUploadFile(FileItem fileItem)
    {
        // This overload skips both the degrade check and the field validation of the other one.
        if (null != fileItem) {
            synchronized (fileLock) {
                uploadItems.add(fileItem);
            }
            if (fileItem.fileIdx > availableIndex.get())
            {
                availableIndex.set(fileItem.fileIdx + 1);
            }
        }
    }


    /***
     * 上传回调接口
     */
    public interface IUploadListener {
        /**
         * The value returned by the last per-file callback decides whether onFinish is called;
         * true suppresses it but does not by itself stop the loop after a success.
         */
        void onFinish(int totalCount, int successCount);
        boolean onUploadSuccess(int fileIdx, String bucketName, String fileName);
        boolean onUploadError(int fileIdx, String bucketName, String fileName, String errMsg);
    }

    /***
     * 开始上传列表中的文件
     */
    public void startUploadFiles(Context context, IUploadListener uploadListener)
    {
        if (IdentityCenter.getInstance().getOssSdkDegrade()) {
            // In degrade mode credentials come from IdentityCenter's config at start time, not
            // from each FileItem, and the listener's return values are ignored.
            OSSConfig config = IdentityCenter.getInstance().getOssConfig();
            OssClientHelper.getInstance().startUploadFiles(context, config.OssEndPoint, config.AccessKeyId, config.AccessKeySecret, config.SecurityToken, new OssClientHelper.OssClientUploadListener() {
                @Override
                public void onFinish(int totalCount, int successCount) {
                    if (uploadListener != null) {
                        uploadListener.onFinish(totalCount, successCount);
                    }
                }
                @Override
                public boolean onUploadSuccess(int fileIdx, String bucketName, String fileName) {
                    if (uploadListener != null) {
                        uploadListener.onUploadSuccess(fileIdx, bucketName, fileName);
                    }
                    return false;
                }

                @Override
                public boolean onUploadError(int fileIdx, String bucketName, String fileName, String errMsg) {
                    if (uploadListener != null) {
                        uploadListener.onUploadError(fileIdx, bucketName, fileName, errMsg);
                    }
                    return false;
                }
            });
            return;
        }
        SsExt.lp(SsExt.QMConstants.QM_START_UPLOAD_FILE, null);
        // The lock covers only creating and submitting the runnable. The worker thread copies the
        // list under fileLock and iterates the copy without it.
        synchronized (fileLock) {
            class WrappedRunnable implements Runnable {
                @Override
                public void run() {
                    // Each run has its own monitor, so callbacks from one run cannot wake another.
                    Object syncWaitUploadResult = new Object();
                    HashMap<String, Object> resultMap = new HashMap<>();
                    int successCount = 0;
                    boolean isUserAbort = false;
                    ArrayList<FileItem> items;
                    synchronized (fileLock) {
                        // Files added after this copy are not part of this run.
                        items = new ArrayList<>(uploadItems);
                    }
                    for (FileItem uploadItem : items) {
                        final FileItem item = uploadItem;
                        // resultMap is reused for every file. Clearing it keeps a previous file's
                        // msg from leaking into this one, and an empty map means no result yet.
                        resultMap.clear();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("fileName", item.fileName);
                        params.put("fileContent", item.fileContent);
                        params.put("ossConfig", item.ossConfig);
                        APICallback<Map<String, Object>> s_UploadFileListener = new APICallback<Map<String, Object>>()
                        {
                            @Override
                            public void onError(String errorCode, String errorMsg, String errorDetail) {
                                // On error the result carries a message only when errorMsg is
                                // non-empty; otherwise the error callback receives null.
                                resultMap.put("result", false);
                                resultMap.put("ossConfig", item.ossConfig);
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    resultMap.put("msg", errorMsg);
                                }
                                notifyContinue();
                            }

                            @Override
                            public void onSuccess(Map<String, Object> response)
                            {
                                resultMap.put("result", true);
                                notifyContinue();
                            }

                            public void notifyContinue()
                            {
                                synchronized (syncWaitUploadResult)
                                {
                                    try
                                    {
                                        syncWaitUploadResult.notifyAll();
                                    }
                                    catch (Throwable ignore)
                                    {
                                    }
                                }
                            }
                        };
                        params.put("callback", s_UploadFileListener);
                        BizRequestProxy.getInstance().idvFileUpload(params, s_UploadFileListener);
                        // Checking the map under the monitor skips the wait when the callback has
                        // already filled it, for example when the upload answers synchronously.
                        synchronized (syncWaitUploadResult) {
                            if (resultMap.size() == 0) {
                                try {
                                    // On a 20000 ms timeout the map stays empty, so the result is
                                    // null and the file is treated as a failure with a null
                                    // message.
                                    syncWaitUploadResult.wait(20000);
                                } catch (Throwable e) {
                                }
                            }
                        }
                        Object resultValue = resultMap.get("result");
                        if (resultValue == null || !(resultValue instanceof Boolean) || ((Boolean) resultValue).booleanValue() == false) {
                            if (uploadListener != null) {
                                isUserAbort = uploadListener.onUploadError(item.fileIdx, item.bucketName, item.fileName, (String) resultMap.get("msg"));
                            }
                            resultMap.get("ossConfig");
                            // The first failure ends the run; later files are never attempted.
                            // Example: three files, the second fails, so the listener gets
                            // onUploadError for the second file and then onFinish(3, 1).
                            break;
                        } else {
                            successCount++;
                            if (uploadListener != null) {
                                isUserAbort = uploadListener.onUploadSuccess(item.fileIdx, item.bucketName, item.fileName);
                            }
                        }
                    }
                    if (uploadListener != null && !isUserAbort) {
                        // totalCount is the size of the copied list, not the number of files
                        // attempted.
                        uploadListener.onFinish(items.size(), successCount);
                    }
                }
            }
            // fileLock is released once the runnable is submitted; the worker takes it again only
            // to copy the list.
            ThreadControl.runOnMultiThread(new WrappedRunnable());
        }
    }
}
