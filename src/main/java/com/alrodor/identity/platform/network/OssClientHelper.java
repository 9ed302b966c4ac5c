/*
 * Keeps a process-wide queue of files and uploads a snapshot of it, in queue order, on a worker
 * thread. Callers reserve an index with generateUsableIndex, queue files with addUploadFile, then
 * call startUploadFiles with credentials and a listener; init or release empties the queue. Each
 * file is sent by put as a signed HTTP PUT, and the listener hears of every file it reaches.
 */
package com.alrodor.identity.platform.network;

import android.content.Context;
import android.util.Base64;

import com.alrodor.identity.base.thread.ThreadControl;
import com.alrodor.identity.platform.log.RecordService;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Direct upload to object storage, used when the host's upload proxy is bypassed: queued files
 * are PUT one after another to endpoint/bucket/name with the session's STS credentials (header
 * signature of the storage service's REST API), on a worker thread.
 */
public class OssClientHelper {
    private static final OssClientHelper sInstance = new OssClientHelper();

    /**
     * Each entry is {Integer index, String bucket, String name, byte[] content}, and the casts
     * below rely on this order; it is guarded by this object's lock.
     */
    private final List<Object[]> files = new ArrayList<>();
    /**
     * Starts at 2000, so the first index handed out is 2001 and each later call adds one,
     * thread-safely.
     */
    private final AtomicInteger availableIndex = new AtomicInteger(2000);
    private final OkHttpClient client = new OkHttpClient();

    public interface OssClientUploadListener {
        void onFinish(int totalCount, int successCount);

        boolean onUploadSuccess(int fileIdx, String bucketName, String fileName);

        boolean onUploadError(int fileIdx, String bucketName, String fileName, String errMsg);
    }

    public static OssClientHelper getInstance() {
        return sInstance;
    }

    public int generateUsableIndex() {
        return availableIndex.incrementAndGet();
    }

    public synchronized String getUploadFileName(int fileIdx) {
        for (Object[] file : files) {
            // Returns the first entry with this index, so a duplicate index hides the names of
            // later files; an unknown index gives an empty string.
            if ((Integer) file[0] == fileIdx) {
                return (String) file[2];
            }
        }
        return "";
    }

    public synchronized void init() {
        files.clear();
    }

    public void release() {
        init();
    }

    public synchronized void addUploadFile(int fileIdx, String bucketName, String fileName, byte[] content) {
        files.add(new Object[]{fileIdx, bucketName, fileName, content});
    }

    public void startUploadFiles(Context context, final String endpoint, final String accessKeyId, final String accessKeySecret,
                                 final String securityToken, final OssClientUploadListener listener) {
        final List<Object[]> snapshot;
        synchronized (this) {
            // Copies under the lock, so files added or cleared while the upload runs do not affect
            // this run.
            snapshot = new ArrayList<>(files);
        }
        ThreadControl.runOnMultiThread(new Runnable() {
            @Override
            public void run() {
                int success = 0;
                for (Object[] file : snapshot) {
                    int idx = (Integer) file[0];
                    String bucket = (String) file[1];
                    String name = (String) file[2];
                    String error = put(endpoint, accessKeyId, accessKeySecret, securityToken, bucket, name, (byte[]) file[3]);
                    boolean stop = error == null ? listener.onUploadSuccess(idx, bucket, name) : listener.onUploadError(idx, bucket, name, error);
                    if (error != null) {
                        // After the first failure the remaining files are not tried, and onFinish
                        // reports the count stored before it; for example, 3 files with the second
                        // failing gives onFinish(3, 1).
                        break;
                    }
                    success++;
                    if (stop) {
                        // When the listener returns true after a success, the run ends here
                        // without onFinish.
                        return;
                    }
                }
                listener.onFinish(snapshot.size(), success);
            }
        });
    }

    /**
     * Returns null when stored, else the error.
     */
    private String put(String endpoint, String akId, String akSecret, String token, String bucket, String name, byte[] content) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = fmt.format(new Date());
            String type = "application/octet-stream";
            // Signs the verb, an empty content-MD5 line, the content type, the date, the
            // security-token header and the /bucket/name resource, joined by newlines; the Date
            // header sent must equal the one signed.
            String toSign = "PUT\n\n" + type + "\n" + date + "\n" + "x-oss-security-token:" + token + "\n/" + bucket + "/" + name;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(akSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            String base = endpoint.startsWith("http") ? endpoint : "https://" + endpoint;
            Request request = new Request.Builder().url(base + "/" + bucket + "/" + name)
                    .put(RequestBody.create(content, MediaType.get(type)))
                    .header("Date", date).header("x-oss-security-token", token)
                    .header("Authorization", "OSS " + akId + ":" + signature).build();
            try (Response response = client.newCall(request).execute()) {
                return response.isSuccessful() ? null : "HTTP " + response.code();
            }
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
            // String.valueOf turns a null message into "null", so any exception still yields a
            // non-null error and counts as a failure.
            return String.valueOf(e.getMessage());
        }
    }
}
