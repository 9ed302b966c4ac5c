/*
 * Runs one of many unrelated deferred actions chosen by an integer kind, so a single Runnable type
 * can be posted for font metadata loading, video recording, audio input, camera plugin replies,
 * player messages and UI updates. A constructor stores kind and target. run switches on kind and
 * casts target to the type that case expects, so a mismatched pair fails with ClassCastException
 * when the task runs. Two constructors set the kind themselves (6 and 19) for the argument types
 * they take. Instances hold only these two final fields, so no state is shared between tasks.
 */
package app.dispatch;

import app.camera.dispatch.VideoRecorder;
import app.camera.dispatch.ResetNotifier;
import app.camera.dispatch.ConstantsHolder;
import app.camera.dispatch.PendingOperation;
import app.camera.dispatch.SetupRetryState;

import app.player.PlayerInternals;
import app.player.PlayerMessage;
import app.player.PlayerException;
import app.media.log.PlayerLog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraStateRegistry;
import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.video.internal.compat.quirk.DeactivateEncoderSurfaceBeforeStopEncoderQuirk;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.xiaomi.push.service.j0_2;

import app.push.util.RetryHolder;
import app.push.util.AppUtils;
import app.push.util.Refresher;
import app.push.util.TaskRunnable;
import app.push.util.Dispatcher;

import app.tracing.TraceSupport;
import app.font.FontInfo;
import app.text.TraceLabels;
import app.graphics.TypefaceImpl;
import app.typeface.TypefaceSupport;
import app.io.FontFiles;
import app.support.MetadataParser;
import app.support.EventApi;
import app.callback.LoadCallback;
import app.video.VideoEncoder;
import app.video.VideoTask;
import app.video.quirk.VideoQuirks;
import app.audio.AudioInput;
import app.state.StateIndex;
import app.audio.signal.AudioSignal;
import app.work.WorkRunner;
import app.executor.TaskExecutor;
import app.tasks.ScheduledTask;
import app.queue.QueueExecutor;
import app.camera.plugin.CameraController;
import app.camera.plugin.ReplyTask;
import app.camera.plugin.ResultReplyTask;
import app.camera.plugin.EventHandler;
import app.camera.plugin.FlashHandler;
import app.camera.plugin.CameraCodec;
import app.camera.plugin.ReplyHandler;
import app.core.ServiceCore;
import io.flutter.plugin.common.BinaryMessenger;
import app.analytics.AnalyticsDispatcher;
import app.analytics.EventAction;
import app.streams.Streams;
import app.jobs.RefreshTask;
import app.playback.PlaybackMonitor;
import app.playback.PlaybackRenderer;
import app.surface.SurfaceSet;

import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

public final class DispatchTask2 implements Runnable {
    /**
     * Object the selected case acts on; its runtime type must match what the case for kind casts
     * it to.
     */
    public final Object target;
    /**
     * Selects the case in run: 0 to 28 are handled explicitly, and any other value goes to the
     * default case.
     */
    public final int kind;

    @Override
    public void run() {
        // Every case returns right after its action, so no case falls through into the next.
        switch (kind) {
            case 0: {
                FontMetadataLoader fontRequestEmojiCompatConfig = (FontMetadataLoader) target;
                // The callback is checked under the shared lock so that a config whose callback is
                // already cleared skips the costly font fetch entirely.
                synchronized (fontRequestEmojiCompatConfig.lock) {
                    if (fontRequestEmojiCompatConfig.callback == null) {
                        return;
                    }
                }
                // Any Throwable from here on, including the two RuntimeExceptions thrown below, is
                // routed to onFailed instead of escaping the task, and cleanUp runs on both the
                // success and the failure path.
                try {
                    FontInfo fontInfo = fontRequestEmojiCompatConfig.fetchFonts();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        // Only acquires the lock; nothing is read under it.
                        synchronized (fontRequestEmojiCompatConfig.lock) {
                        }
                    }
                    // Any non-zero result code aborts; for example, a result of 1 throws with the
                    // message "fetchFonts result is not OK. (1)".
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    final Dispatcher metadataRepo;
                    // Trace sections are nested, and each one is closed in its own finally, so
                    // begin and end calls stay balanced even when typeface creation, file mapping
                    // or parsing throws.
                    try {
                        int i = TraceSupport.level;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        AppUtils appUtils = fontRequestEmojiCompatConfig.utils;
                        Context context = fontRequestEmojiCompatConfig.context;
                        appUtils.getClass();
                        FontInfo[] fonts = {fontInfo};
                        TypefaceImpl typefaceImpl = TypefaceSupport.impl;
                        Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                        final Typeface typeface;
                        try {
                            typeface = typefaceImpl.createFromFontInfo(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer mappedByteBuffer = FontFiles.map(fontRequestEmojiCompatConfig.context, fontInfo.source);
                        // Both the mapped font file and the typeface are required to build the
                        // metadata repository; either being null counts as a failed open.
                        if (mappedByteBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new Dispatcher(typeface, MetadataParser.parse(mappedByteBuffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // while loading; if it was, the built repository is dropped and only cleanUp
                    // runs.
                    synchronized (fontRequestEmojiCompatConfig.lock) {
                        final LoadCallback callback = fontRequestEmojiCompatConfig.callback;
                        if (callback != null) {
                            callback.onLoaded(metadataRepo);
                        }
                    }
                    fontRequestEmojiCompatConfig.cleanUp();
                } catch (Throwable th) {
                    synchronized (fontRequestEmojiCompatConfig.lock) {
                        LoadCallback callback = fontRequestEmojiCompatConfig.callback;
                        if (callback != null) {
                            callback.onFailed(th);
                        }
                    }
                    fontRequestEmojiCompatConfig.cleanUp();
                }
                return;
            }

            case 1: {
                final VideoEncoder videoEncoder = (VideoEncoder) target;
                // Logs that the source timed out, then deactivates the encoder surface only when
                // the device quirk is present; without the quirk this case only logs.
                Logger.d("Recorder", "The source didn't become non-streaming before timeout. Waited 1000ms");
                if (VideoQuirks.quirks.get(DeactivateEncoderSurfaceBeforeStopEncoderQuirk.class) != null) {
                    VideoRecorder.deactivateSurface(videoEncoder);
                }
                return;
            }

            case 2: {
                final RetryHolder holder = (RetryHolder) target;
                final SetupRetryState retryState = (SetupRetryState) holder.value;
                // A cancelled retry state does nothing, so a retry queued before cancellation
                // cannot restart setup.
                if (retryState.cancelled) return;
                Logger.d("Recorder", "Retry setupVideo #" + retryState.attempt);
                SurfaceRequest surfaceRequest = (SurfaceRequest) retryState.surfaceRequest;
                Timebase timebase = (Timebase) retryState.timebase;
                VideoRecorder recorder = (VideoRecorder) retryState.recorder;
                // The retry runs only after the recorder's whenReady future completes, and it runs
                // on the recorder's own executor.
                recorder.whenReady().addListener(new RetryTask(retryState, surfaceRequest, timebase, 2), recorder.executor);
                return;
            }

            case 3: {
                final ResetNotifier notifier = (ResetNotifier) target;
                notifier.notifyReset();
                return;
            }

            case 4: {
                final PendingOperation pendingOperation = (PendingOperation) target;
                pendingOperation.completer.set(null);
                return;
            }

            case 5: {
                final AudioInput audioInput = (AudioInput) target;
                // The state is mapped to an index: index 1 moves the input to state 1 and stops
                // it, index 2 only logs a warning, and any other index does nothing.
                int stateIndex = StateIndex.of(audioInput.state);
                if (stateIndex != 1) {
                    if (stateIndex == 2) {
                        Logger.w("AudioSource", "AudioSource is released. Calling stop() is a no-op.");
                    }
                } else {
                    audioInput.setState(1);
                    audioInput.stopInternal();
                }
                return;
            }

            case 6: {
                ((j0_2) target).getClass();
                return;
            }

            case 7: {
                final AudioSignal signal = (AudioSignal) target;
                AudioInput audioInput = (AudioInput) signal.owner;
                // The flag is recorded whatever the current state is, but onSignalled is called
                // only when state equals 2.
                audioInput.signalled = true;
                if (audioInput.state == 2) {
                    audioInput.onSignalled();
                }
                return;
            }

            case 8: {
                final VideoTask videoTask = (VideoTask) target;
                videoTask.perform();
                return;
            }

            case 9: {
                final WorkRunner workRunner = (WorkRunner) target;
                TaskExecutor executor = workRunner.executor;
                // Wraps the runner in a kind 10 task and submits it to the runner's executor. The
                // cast requires that executor to be a QueueExecutor, or it throws
                // ClassCastException.
                ScheduledTask scheduledTask = new ScheduledTask(10, workRunner);
                ((QueueExecutor) executor).execute(scheduledTask);
                return;
            }

            case 10: {
                final CameraController controller = (CameraController) target;
                controller.worker.start();
                return;
            }

            case 11: {
                final ReplyTask replyTask = (ReplyTask) target;
                final ArrayList<Object> values = replyTask.values;
                // Inserts null at the front of the list in place, shifting existing entries right:
                // [a, b] becomes [null, a, b] before it is sent.
                values.add(0, null);
                replyTask.reply.send(values);
                return;
            }

            case 12: {
                final ResultReplyTask resultReplyTask = (ResultReplyTask) target;
                final ArrayList<Object> values = resultReplyTask.values;
                // Same reply shape as case 11: a leading null is inserted in place, followed by
                // the original values.
                values.add(0, null);
                resultReplyTask.reply.send(values);
                return;
            }

            case 13: {
                final EventHandler eventHandler = (EventHandler) target;
                eventHandler.dispatch();
                return;
            }

            case 14: {
                final FlashHandler flashApi = (FlashHandler) target;
                flashApi.dispatch();
                return;
            }

            case 15: {
                final EventHandler eventHandler = (EventHandler) target;
                eventHandler.dispatch();
                return;
            }

            case 16: {
                final TaskRunnable taskRunnable = (TaskRunnable) target;
                final EventApi eventApi = (EventApi) taskRunnable.api;
                final AppUtils appUtils = new AppUtils();
                // The channel name is the fixed prefix plus the API's suffix; for example, the
                // suffix "1" yields "dev.flutter.pigeon.camera_android.CameraEventApi.closed1".
                // The suffix must be a String, or the cast throws.
                final String channelName = "dev.flutter.pigeon.camera_android.CameraEventApi.closed" + (String) eventApi.channelSuffix;
                // Sends a null message on that channel, and the reply handler is given the same
                // channel name.
                new ServiceCore((BinaryMessenger) eventApi.messenger, channelName, CameraCodec.instance, null).send(null, new ReplyHandler(appUtils, channelName, 1));
                return;
            }

            case 17: {
                final ImageCapture.ScreenFlashListener screenFlashListener = (ImageCapture.ScreenFlashListener) target;
                screenFlashListener.onCompleted();
                return;
            }

            case 18: {
                final ConstantsHolder holder = (ConstantsHolder) target;
                holder.release();
                return;
            }

            case 19: {
                deliverMessage();
                return;
            }

            case 20: {
                final AnalyticsDispatcher dispatcher = (AnalyticsDispatcher) target;
                // The event is dispatched before the listener set is released, so it is sent while
                // the listeners are still registered.
                dispatcher.dispatchEvent(dispatcher.eventTime(), 1028, new EventAction(11));
                dispatcher.listeners.release();
                return;
            }

            case 21: {
                final InputStream stream = (InputStream) target;
                Streams.close(stream);
                return;
            }

            case 22: {
                final RefreshTask refreshTask = (RefreshTask) target;
                refreshTask.execute();
                return;
            }

            case 23: {
                final PlaybackMonitor monitor = (PlaybackMonitor) target;
                long elapsedTime = monitor.elapsedTime;
                // Nothing happens below the threshold. For example, 299999 is left unchanged,
                // while 300000 or more marks the renderer as flagged and resets the counter to 0,
                // so it must build up again before the next flag.
                if (elapsedTime >= 300000L) {
                    ((PlaybackRenderer) monitor.owner.target).flagged = true;
                    monitor.elapsedTime = 0L;
                }
                return;
            }

            case 24: {
                final CarouselLayoutManager layoutManager = (CarouselLayoutManager) target;
                // Sets the alignment to its current value, so the setter's side effects run again
                // without changing the alignment.
                layoutManager.setCarouselAlignment(layoutManager.getCarouselAlignment());
                return;
            }

            case 25: {
                final Refresher refresher = (Refresher) target;
                refresher.refresh();
                return;
            }

            case 26: {
                final CameraStateRegistry.OnOpenAvailableListener listener = (CameraStateRegistry.OnOpenAvailableListener) target;
                listener.onOpenAvailable();
                return;
            }

            case 27: {
                final CameraStateRegistry.OnConfigureAvailableListener listener = (CameraStateRegistry.OnConfigureAvailableListener) target;
                listener.onConfigureAvailable();
                return;
            }

            case 28: {
                final SurfaceSet surfaceSet = (SurfaceSet) target;
                // Decrements every surface in the set.
                DeferrableSurfaces.decrementAll(surfaceSet);
                return;
            }

            default: {
                // Reached for any kind outside 0 to 28; target must be of this completer type, or
                // the cast throws.
                final androidx.concurrent.futures.k_2 completer = (androidx.concurrent.futures.k_2) target;
                completer.b(null);
                return;
            }
        }
    }

    /**
     * General constructor; kind and target must match one of the cases in run.
     */
    public DispatchTask2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always builds a kind 6 task around the given service.
     */
    public DispatchTask2(j0_2 service, boolean flag) {
        this.kind = 6;
        this.target = service;
    }

    /**
     * Always builds a kind 19 task; only the message is stored as the target.
     */
    public DispatchTask2(PlayerInternals playerInternals, PlayerMessage message) {
        this.kind = 19;
        this.target = message;
    }

    /**
     * Delivers the message to its own target, off the player's internal thread.
     */
    private final void deliverMessage() {
        PlayerMessage message = (PlayerMessage) this.target;
        try {
            // Only acquires the message's lock; delivery happens outside it.
            synchronized (message) {
            }
            try {
                // markProcessed(true) sits in a finally block, so the message is marked processed
                // even when handleMessage throws.
                message.target.handleMessage(message.type, message.payload);
            } finally {
                message.markProcessed(true);
            }
        } catch (PlayerException e) {
            PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
            throw new RuntimeException(e);
        }
    }
}
