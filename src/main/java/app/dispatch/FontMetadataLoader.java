package app.dispatch;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.callback.LoadCallback;
import app.font.FontInfo;
import app.push.util.AppUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the emoji font from a font provider (the load itself is DispatchTask2 kind 0, run on
 * executor, a thread of its own when none was set) and hands its metadata to callback. lock
 * guards callback and executor.
 */
public final class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public final AppUtils utils;
    public LoadCallback callback;
    public Executor executor;
    private ExecutorService ownExecutor;

    public FontMetadataLoader(Context context, FontRequest request, AppUtils utils) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.request = request;
        this.utils = utils;
    }

    @Override
    public void load(LoadCallback callback) {
        synchronized (lock) {
            this.callback = callback;
        }
        loadInternal();
    }

    /** Starts the load on executor; a load cleaned up before it starts does nothing. */
    void loadInternal() {
        synchronized (lock) {
            if (callback == null) {
                return;
            }
            if (executor == null) {
                ownExecutor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "emojiCompat"));
                executor = ownExecutor;
            }
            executor.execute(new DispatchTask2(0, this));
        }
    }

    /** The first font that the provider returned for request; throws when the fetch is not OK. */
    public FontInfo fetchFonts() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return new FontInfo(fonts[0].getUri(), fonts[0].getResultCode());
    }

    /** Drops the callback and the executor once a load has ended. */
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
            if (ownExecutor != null) {
                ownExecutor.shutdown();
                ownExecutor = null;
            }
            executor = null;
        }
    }
}
