package app.push.util;

import android.os.Handler;

import app.camera.RequestKey;

/**
 * A multi-role sender chosen by kind. As a camera event sender it holds the main-thread handler,
 * the event channel holder and the channel api, and answers failed requests on the handler. As a
 * share image callback (kind 6) it holds the upload manager, the share's images and the share.
 */
public final class TaskRunnable implements app.bridge.ResultCallback {
    public final int kind;
    public Object handler;
    public Object eventHolder;
    public Object api;

    public TaskRunnable(Object handler, Object eventHolder, Object api, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.eventHolder = eventHolder;
        this.api = api;
    }

    public TaskRunnable(Object handler, Object eventHolder, Object api, int kind, boolean flag) {
        this(handler, eventHolder, api, kind);
    }

    /** Posts the error reply to the request when it takes one; otherwise only logs it. */
    public void reportError(RequestKey key, String code, String message) {
        ((Handler) this.handler).post(() -> {
            if (key instanceof channel.ResultSink) {
                ((channel.ResultSink) key).error(code, message, null);
            } else {
                Log2.Logger2.warn("camera request " + code + ": " + message);
            }
        });
    }

    /** Kind 6: an image of the share was uploaded (its URL) or not (null); the share is sent. */
    @Override
    public void onCallback(Object url) {
        if (url != null) {
            ((model.ImageInfo) this.eventHolder).imageUrls.add((String) url);
        }
        ((app.upload.UploadManager) this.handler).uploadWithServiceTime((model.ShareInfo) this.api);
    }
}
