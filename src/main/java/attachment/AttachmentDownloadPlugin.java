/*
 * Exposes a Flutter method channel whose only handled method, saveAttachment, copies a file from
 * an HTTP(S) URL or a local path into the device's shared Downloads or Pictures storage.
 * onMethodCall checks the arguments. Below Android 10, when the legacy write permission is
 * missing, it parks the call in pendingResult or waitingResults until onRequestPermissionsResult
 * releases them all with one answer. startDownload hands each accepted call to a single-thread
 * executor running SaveAttachmentTask, which calls saveToMediaStore and downloadTo off the main
 * thread. The activity lifecycle callbacks keep activity and binding current, and saveToMediaStore
 * needs an attached activity when it runs.
 */
package attachment;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class AttachmentDownloadPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware, RequestPermissionsResultListener {

    private static final String CHANNEL = "com.biyapay.widgets/attachment_download";
    /**
     * Tags the permission request; onRequestPermissionsResult ignores answers that carry any other
     * code.
     */
    private static final int PERMISSION_REQUEST_CODE = 7012;

    /**
     * One worker thread, so saves run one at a time in the order startDownload queued them.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so SaveAttachmentTask can send its reply from the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MethodChannel channel;
    public ActivityPluginBinding binding;
    public Activity activity;
    /**
     * Holds the call that asked for the permission. Calls that arrive before the answer wait in
     * waitingResults and get the same answer.
     */
    public Result pendingResult;
    /**
     * Arguments of the call held in pendingResult; the save for them starts once permission is
     * granted.
     */
    public Map pendingArguments;
    /**
     * Parallel lists: index i of waitingResults belongs to index i of waitingArguments, so both
     * must be appended to and cleared together.
     */
    public final List<Result> waitingResults = new ArrayList<>();
    public final List<Map> waitingArguments = new ArrayList<>();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        // shutdownNow interrupts a running save and discards queued tasks.
        executor.shutdownNow();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        this.binding = binding;
        activity = binding.getActivity();
        // Registers for permission answers so onRequestPermissionsResult can release a parked
        // call.
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Stops listening while the activity is recreated; a parked call stays in pendingResult,
        // and onReattachedToActivityForConfigChanges registers the listener again.
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        binding = null;
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Reuses the initial attach path, so the new activity and its listener replace the old
        // ones.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        binding = null;
        activity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (!"saveAttachment".equals(call.method)) {
            result.notImplemented();
            return;
        }

        // The arguments must be a map; startDownload later reads path, fileName and the optional
        // isPdf from it.
        Map arguments = (Map) call.arguments;
        if (arguments == null) {
            result.error("invalid_arguments", "Attachment arguments are required.", null);
            return;
        }

        // Before Android 10, writing to shared storage needs the legacy storage permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            && activity != null
            && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (activity == null) {
                result.error("activity_unavailable", "An Activity is required.", null);
                return;
            }

            if (pendingResult != null) {
                // The permission is already being asked for; this call waits for that answer.
                waitingResults.add(result);
                waitingArguments.add(arguments);
                return;
            }
            // The first call that needs the permission owns the request and is answered in
            // onRequestPermissionsResult.
            pendingArguments = arguments;
            pendingResult = result;
            // The answer arrives asynchronously through onRequestPermissionsResult and is matched
            // by PERMISSION_REQUEST_CODE.
            activity.requestPermissions(
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                PERMISSION_REQUEST_CODE
            );
            return;
        }

        // With no attached activity the permission check is skipped, and saveToMediaStore then
        // fails with "Activity is unavailable." unless an activity has attached by the time the
        // save runs.
        startDownload(arguments, result);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false leaves answers to other requests, or answers when no call is parked, to
        // other listeners.
        if (requestCode != PERMISSION_REQUEST_CODE || pendingResult == null) {
            return false;
        }

        Result result = pendingResult;
        Map arguments = pendingArguments;
        // Copies and clears all parked state before answering, so a new saveAttachment call that
        // needs the permission starts a fresh request instead of joining this one.
        List<Result> results = new ArrayList<>(waitingResults);
        List<Map> argumentsList = new ArrayList<>(waitingArguments);
        pendingResult = null;
        pendingArguments = null;
        waitingResults.clear();
        waitingArguments.clear();

        // Only the first grant result is checked because exactly one permission was requested; an
        // empty array from a cancelled request counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownload(arguments, result);
            for (int i = 0; i < results.size(); i++) {
                startDownload(argumentsList.get(i), results.get(i));
            }
        } else {
            if (activity != null) {
                // On denial this opens the app's system settings page so the user can grant the
                // permission there, and each parked call is answered with permissionDenied instead
                // of an error.
                Intent settings = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())
                );
                activity.startActivity(settings);
            }
            result.success("permissionDenied");
            for (Result waiting : results) {
                waiting.success("permissionDenied");
            }
        }
        return true;
    }

    /**
     * Checks the arguments and queues the save. The result is answered right away with
     * invalid_arguments, or later from the worker through mainHandler.
     */
    public void startDownload(Map arguments, Result result) {
        if (arguments == null) {
            result.error("invalid_arguments", "Attachment arguments are required.", null);
            return;
        }

        String path = (String) arguments.get("path");
        // isPdf may be absent; Boolean.TRUE.equals below treats null as false, which sends the
        // file to Pictures.
        Boolean isPdf = (Boolean) arguments.get("isPdf");
        String fileName = (String) arguments.get("fileName");

        if (path == null || path.isEmpty() || fileName == null || fileName.isEmpty()) {
            result.error("invalid_arguments", "Attachment path and file name are required.", null);
            return;
        }
        executor.execute(new SaveAttachmentTask(this, path, fileName, Boolean.TRUE.equals(isPdf), result));
    }

    /**
     * Runs on the executor thread. PDFs go to Downloads as application/pdf; anything else goes to
     * Pictures with a type guessed from the name, e.g. photo.PNG gives image/png.
     */
    public void saveToMediaStore(String path, String fileName, boolean isPdf) throws IOException {
        // Reads activity once, so a detach during the save does not change the context used below.
        Context context = activity;
        if (context == null) {
            throw new IllegalStateException("Activity is unavailable.");
        }

        ContentResolver resolver = context.getContentResolver();
        String mimeType = isPdf ? "application/pdf" : getMimeType(fileName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = isPdf ? MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                isPdf ? Environment.DIRECTORY_DOWNLOADS : Environment.DIRECTORY_PICTURES
            );
            // IS_PENDING set to 1 hides the entry from other apps until the copy finishes and the
            // flag is set back to 0.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);

            Uri item = resolver.insert(collection, values);
            if (item == null) {
                throw new IllegalStateException("Unable to create media item.");
            }

            // Remove the pending entry again if the copy fails.
            try {
                downloadTo(path, resolver.openOutputStream(item));
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(item, values, null, null);
            } catch (Exception exception) {
                resolver.delete(item, null, null);
                throw exception;
            }
            return;
        }

        // Before Android 10 the file is written straight into the public directory, which needs
        // the WRITE_EXTERNAL_STORAGE grant that onMethodCall requests.
        File directory = Environment.getExternalStoragePublicDirectory(
            isPdf ? Environment.DIRECTORY_DOWNLOADS : Environment.DIRECTORY_PICTURES
        );
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IllegalStateException("Unable to create target directory.");
        }

        File output = new File(directory, fileName);
        // Canonical paths resolve ".." and links, so a fileName such as ../x.jpg that lands
        // outside the directory is rejected; the separator suffix also rejects a sibling directory
        // such as Pictures2.
        String directoryPath = directory.getCanonicalPath();
        if (!output.getCanonicalPath().startsWith(directoryPath + File.separator)) {
            throw new IllegalStateException("Invalid attachment file name.");
        }
        downloadTo(path, new FileOutputStream(output));
        // Tells the media scanner about the new file so gallery apps list it; the null callback
        // means completion is not awaited.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { output.getAbsolutePath() }, new String[] { mimeType }, null);
    }

    // Copies an HTTP(S) URL, a file:// URI or a plain file path into the given stream and closes it.
    public static void downloadTo(String sourcePath, OutputStream output) throws IOException {
        // openOutputStream may return null; a non-null stream is always closed by the
        // try-with-resources below.
        if (output == null) {
            throw new IllegalStateException("Unable to open output stream.");
        }

        HttpURLConnection connection = null;
        try (OutputStream destination = output) {
            final InputStream source;
            // Only these two prefixes are fetched over the network; any other string is read as a
            // local file.
            if (sourcePath.startsWith("http://") || sourcePath.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(sourcePath).openConnection();
                // Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("GET");
                connection.connect();
                int statusCode = connection.getResponseCode();
                // A non-2xx status such as 404 fails the save with the code in its message, and
                // that message reaches Dart through SaveAttachmentTask.
                if (statusCode < 200 || statusCode >= 300) {
                    throw new IllegalStateException("Attachment download failed: " + statusCode);
                }
                source = connection.getInputStream();
            } else {
                String localPath = sourcePath.startsWith("file://") ? Uri.parse(sourcePath).getPath() : sourcePath;
                source = new FileInputStream(new File(localPath));
            }

            try (InputStream input = source) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) != -1) {
                    destination.write(buffer, 0, bytesRead);
                }
                destination.flush();
            }
        } finally {
            // Disconnects after both streams are closed, also when the copy throws.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Matches the extension case-insensitively; anything other than png, gif or webp, including
     * .jpg and names with no extension, falls back to image/jpeg.
     */
    private static String getMimeType(String fileName) {
        String lower = fileName.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

}
