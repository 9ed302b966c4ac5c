/*
 * Runs one save queued by AttachmentDownloadPlugin.startDownload on the plugin's worker thread. It
 * calls saveToMediaStore and posts a ResultRunnable wrapping the pending Flutter result to the
 * plugin's main-thread handler.
 */
package attachment;

import io.flutter.plugin.common.MethodChannel.Result;

import android.os.Handler;

import callbacks.ResultRunnable;

public final class SaveAttachmentTask implements Runnable {

    public final AttachmentDownloadPlugin owner;
    public final String path;
    public final String fileName;
    public final boolean isPdf;
    public final Result result;

    public SaveAttachmentTask(AttachmentDownloadPlugin owner, String path, String fileName, boolean isPdf, Result result) {
        this.owner = owner;
        this.path = path;
        this.fileName = fileName;
        this.isPdf = isPdf;
        this.result = result;
    }

    @Override
    public final void run() {
        Handler handler = owner.mainHandler;
        // Report the outcome back on the main thread.
        try {
            owner.saveToMediaStore(path, fileName, isPdf);
            handler.post(new ResultRunnable(result, 1));
        } catch (Exception exception) {
            // Any exception, such as a missing activity or a failed download, is posted with code
            // 2 and its message, which may be null.
            handler.post(new ResultRunnable(result, 2, exception.getMessage()));
        }
    }
}
