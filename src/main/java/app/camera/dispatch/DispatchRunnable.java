/*
 * Routes a single queued action, chosen by an integer id, onto the object it acts on, so that one
 * Runnable type can be handed to executors and handlers across the camera, encoder, audio, plugin
 * and playback code. The constructor stores the id, the receiver and the argument, and run casts
 * both objects to the types that branch expects. Several branches re-post work: the encoder-format
 * branch builds a new instance with id 17 and sends it to the encoder's listener executor. Audio,
 * encoder and playback branches read or change the state held by their owner, so they depend on
 * the order in which those objects are called.
 */
package app.camera.dispatch;

import android.app.job.JobParameters;
import android.hardware.camera2.CameraCharacteristics;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.SessionConfig;
import androidx.concurrent.futures.k_2;

import app.analytics.AnalyticsDispatcher;
import app.base.FormatConfig;
import app.bridge.ShareUtils;
import app.common.KeyBuilder;
import app.core.ServiceCore;
import app.dispatch.DispatchTask2;
import app.dispatch2.PreviewSurfaceCallback;
import app.dispatch2.SurfaceController;
import app.dispatch3.AudioCapture;
import app.dispatch3.AudioSourceException;
import app.dispatch3.AudioStream;
import app.dispatch3.StreamTask;
import app.encoder.BufferSource;
import app.encoder.CodecCallback;
import app.encoder.EncodedChunk;
import app.encoder.EncoderListener;
import app.encoder.ErrorCallback;
import app.encoder.ObserverRegistry;
import app.encoder.OutputBuffer;
import app.encoder.SurfaceListener;
import app.exposure.ExposureLockSetting;
import app.focus.AutoFocusSetting;
import app.holder.ObjectHolder;
import app.listener.StateListener;
import app.mediacommon.Checks;
import app.mediacommon.Platform;
import app.mediacommon.StateSource;
import io.flutter.plugin.common.BinaryMessenger;
import app.parcel.ListenerEvent;
import app.parcel.MediaTimeline;
import app.parcel.PeriodInfo;
import app.player.PlaybackLock;
import app.player.PlaybackSnapshot;
import app.player.PlaybackUpdate;
import app.player.PlayerCore;
import app.player.PlayerHandle;
import app.player.PlaylistTimeline;
import app.player.SourceHolder;
import app.plugin.CameraCallback;
import app.plugin.CameraSession;
import app.plugin.EventApiCodec;
import app.plugin.InitializedNotifier;
import app.plugin.PendingResult;
import app.plugin.ReplyHandler;
import app.plugin.ResultSink;
import app.push.util.AppUtils;
import app.push.util.TaskRunnable;
import app.resolution.ResolutionInfo;
import app.result.ResultValue;
import app.source.PeriodId;
import app.state.ObservedValue;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.xiaomi.push.service.j0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs one of several small actions on the given owner and payload, chosen by the task id.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch in run: ids 0 through 28 each have a case, and any other value, including a
     * negative one, falls to the default playback-analytics branch.
     */
    public final int taskId;
    /**
     * Receiver of the action; each branch casts it to a fixed type, so an owner of the wrong type
     * fails with ClassCastException when run executes.
     */
    public final Object owner;
    /**
     * Argument for the action, cast per branch in the same way as owner; branches 7 and 10 pass it
     * on to other code instead of using it directly.
     */
    public final Object payload;

    public DispatchRunnable(int taskId, Object owner, Object payload) {
        this.taskId = taskId;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Reads the id once so the switch works on a local copy of the final field.
        int id = taskId;
        // Stays false and is read only in case 22, where it is the result when the autofocus
        // region check fails.
        boolean reusable = false;
        // Starts true and is read only by case 28, which clears it when no seek adjustment is
        // needed.
        boolean safeMode = true;
        switch (id) {
            // Re-posts the payload runnable onto the owner executor, adding one more hop to its
            // execution.
            case 0:
                ((Executor) owner).execute((Runnable) payload);
                return;
            case 1:
                RecordingEntry entry = (RecordingEntry) owner;
                RecordEvent event = (RecordEvent) payload;
                entry.eventListener.accept(event);
                return;
            case 2:
                SurfaceTracker tracker = (SurfaceTracker) owner;
                DeferrableSurface deferrableSurface = (DeferrableSurface) payload;
                // Acts only if the payload is still the tracker's current surface; a surface that
                // has since been replaced is ignored, so a late callback cannot refresh the
                // tracker.
                if (deferrableSurface == tracker.currentSurface) {
                    tracker.update();
                    return;
                }
                return;
            case 3:
                CaptureListener captureListener = (CaptureListener) owner;
                SessionConfig.Builder builder = (SessionConfig.Builder) payload;
                // getClass acts as a null check and throws NullPointerException before the builder
                // is touched.
                captureListener.getClass();
                builder.removeCameraCaptureCallback(captureListener);
                return;
            case 4:
                ((SurfaceOwner) owner).surfaceListener.onSurfaceUpdate((Surface) payload);
                return;
            case 5:
                j0_2 callbackHolder = (j0_2) owner;
                Throwable th = (Throwable) payload;
                callbackHolder.getClass();
                Logger.e("Recorder", "Error occurred after audio source started.", th);
                // Every error is logged, but only audio source failures reach the consumer stored
                // in field b; any other throwable stops at the log.
                if (th instanceof AudioSourceException) {
                    ((ResultConsumer) callbackHolder.b).accept(th);
                    return;
                }
                return;
            case 6:
                AudioCapture audioCapture = (AudioCapture) owner;
                BufferSource bufferSource = (BufferSource) payload;
                int audioStateStateOf = KeyBuilder.stateOf(audioCapture.state);
                // State 0 or 1 swaps the buffer provider, and only when it differs so an unchanged
                // provider is not set again; state 2 means released and raises an AssertionError;
                // every other state is ignored.
                if (audioStateStateOf == 0 || audioStateStateOf == 1) {
                    if (audioCapture.bufferProvider != bufferSource) {
                        audioCapture.setBufferProvider(bufferSource);
                        return;
                    }
                    return;
                }
                if (audioStateStateOf != 2) {
                    return;
                }
                throw new AssertionError("AudioSource is released");
            case 7:
                AudioCapture audioCapture2 = (AudioCapture) owner;
                k_2 completer = (k_2) payload;
                audioCapture2.getClass();
                try {
                    int audioStateStateOf2 = KeyBuilder.stateOf(audioCapture2.state);
                    // Teardown runs only in state 0 or 1: the provider is cleared, the sink is
                    // flagged stopped, the stream is released once, and the state is reset and
                    // then set to 3.
                    if (audioStateStateOf2 == 0 || audioStateStateOf2 == 1) {
                        audioCapture2.setBufferProvider(null);
                        audioCapture2.sink.stopped.getAndSet(true);
                        AudioStream audioStream = audioCapture2.stream;
                        // getAndSet makes the release idempotent: if two stop requests race, only
                        // the first one to flip the flag queues the stream release task.
                        if (!audioStream.released.getAndSet(true)) {
                            audioStream.executor.execute(new StreamTask(audioStream, 3));
                        }
                        audioCapture2.resetState();
                        audioCapture2.setState(3);
                    }
                    // The completer is completed with null whether teardown ran or the state was
                    // already past 1; any throwable raised while stopping is passed to c.
                    completer.b(null);
                    return;
                } catch (Throwable th2) {
                    completer.c(th2);
                    return;
                }
            case 8:
                AudioCapture audioCapture3 = (AudioCapture) owner;
                j0_2 callbackHolder2 = (j0_2) payload;
                ((RecorderCore) callbackHolder2.c).audioAmplitude = audioCapture3.amplitude;
                return;
            case 9:
                ((ErrorCallback) owner).activeBuffers.remove((OutputBuffer) payload);
                return;
            case 10:
                Executor executor = (Executor) owner;
                CodecCallback codecCallback = (CodecCallback) payload;
                Objects.requireNonNull(codecCallback);
                // Wraps the callback in a task posted to the executor; requireNonNull first makes
                // a null callback fail on this thread instead of inside the task.
                executor.execute(new DispatchTask2(8, codecCallback));
                return;
            case 11:
                ((ErrorCallback) owner).pendingCompleters.remove((k_2) payload);
                return;
            case 12:
                ((Observable.Observer) ((Map.Entry) owner).getKey()).onNewData((ObservedValue) payload);
                return;
            case 13:
                ObserverRegistry registry = (ObserverRegistry) owner;
                Observable.Observer observer = (Observable.Observer) payload;
                Map map = registry.observers;
                observer.getClass();
                // The observer is removed by key from the registry's observer map; getClass before
                // it rejects a null observer.
                map.remove(observer);
                return;
            case 14:
                ((Observable.Observer) owner).onNewData((ObservedValue) payload);
                return;
            case 15:
                CodecCallback codecCallback2 = (CodecCallback) owner;
                MediaCodec.CodecException codecException = (MediaCodec.CodecException) payload;
                ErrorCallback errorCallback = codecCallback2.encoder;
                int recorderStateStateOf = KeyBuilder.stateOf(errorCallback.state);
                // Codec errors are reported as error code 1 only in states 1 to 6; states 0, 7 and
                // 8 drop them, and any other state value throws IllegalStateException naming it.
                if (recorderStateStateOf != 0) {
                    if (recorderStateStateOf != 1 && recorderStateStateOf != 2 && recorderStateStateOf != 3 && recorderStateStateOf != 4 && recorderStateStateOf != 5 && recorderStateStateOf != 6) {
                        if (recorderStateStateOf != 7) {
                            if (recorderStateStateOf == 8) {
                                return;
                            }
                            throw new IllegalStateException("Unknown state: ".concat(ShareUtils.recorderStateName(errorCallback.state)));
                        }
                        return;
                    }
                    errorCallback.reportError(1, codecException.getMessage(), codecException);
                    return;
                }
                return;
            case 16:
                CodecCallback codecCallback3 = (CodecCallback) owner;
                MediaFormat mediaFormat = (MediaFormat) payload;
                // After a codec reset, format changes are stale and are only logged.
                if (codecCallback3.codecReset) {
                    Logger.w(codecCallback3.encoder.tag, "Receives onOutputFormatChanged after codec is reset.");
                    return;
                }
                ErrorCallback errorCallback2 = codecCallback3.encoder;
                int recorderStateStateOf2 = KeyBuilder.stateOf(errorCallback2.state);
                if (recorderStateStateOf2 != 0) {
                    if (recorderStateStateOf2 == 1 || recorderStateStateOf2 == 2 || recorderStateStateOf2 == 3 || recorderStateStateOf2 == 4 || recorderStateStateOf2 == 5 || recorderStateStateOf2 == 6) {
                        EncoderListener listener = null;
                        Executor executor2 = null;
                        // Listener and executor are read together under the encoder lock so the
                        // pair stays consistent, and the post happens after the lock is released.
                        synchronized (codecCallback3.encoder.lock) {
                            ErrorCallback errorCallback3 = codecCallback3.encoder;
                            EncoderListener currentListener = errorCallback3.callback;
                            executor2 = errorCallback3.callbackExecutor;
                            listener = currentListener;
                        }
                        try {
                            // Hands the new format to the listener through a case 17 instance; if
                            // the executor rejects it, the error is logged and the format is
                            // dropped.
                            executor2.execute(new DispatchRunnable(17, listener, mediaFormat));
                            return;
                        } catch (RejectedExecutionException e) {
                            Logger.e(codecCallback3.encoder.tag, "Unable to post to the supplied executor.", e);
                            return;
                        }
                    }
                    // As in case 15, states 0, 7 and 8 ignore the event and an unknown state
                    // throws.
                    if (recorderStateStateOf2 != 7) {
                        if (recorderStateStateOf2 == 8) {
                            return;
                        }
                        throw new IllegalStateException("Unknown state: ".concat(ShareUtils.recorderStateName(errorCallback2.state)));
                    }
                    return;
                }
                return;
            case 17:
                EncoderListener listener2 = (EncoderListener) owner;
                MediaFormat mediaFormat2 = (MediaFormat) payload;
                // Wraps the codec format in a config object before handing it to the listener.
                listener2.onOutputConfig(new FormatConfig(6, mediaFormat2));
                return;
            case 18:
                ((EncoderListener) owner).onEncodedData((EncodedChunk) payload);
                return;
            case 19:
                ((SurfaceListener) owner).onSurfaceUpdate((Surface) payload);
                return;
            case 20:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) owner;
                JobParameters jobParameters = (JobParameters) payload;
                // Passing false tells the scheduler the job is finished and should not be
                // rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 21:
                ((PendingResult) owner).success(((ResultValue) payload).value);
                return;
            case 22:
                CameraCallback cameraCallback = (CameraCallback) owner;
                ResolutionInfo resolutionInfo = (ResolutionInfo) payload;
                // Gathers the preview size, the current exposure-lock and autofocus modes, and
                // point-metering support, then posts one initialized event on the event sender's
                // handler.
                CameraSession cameraSession = (CameraSession) cameraCallback.camera;
                TaskRunnable taskRunnable = cameraSession.eventSender;
                Integer numWidth = resolutionInfo.size.getWidth();
                Integer numHeight = resolutionInfo.size.getHeight();
                int exposureLock = ((ExposureLockSetting) cameraSession.features.entries.get("EXPOSURE_LOCK")).mode;
                int autoFocus = ((AutoFocusSetting) cameraSession.features.entries.get("AUTO_FOCUS")).mode;
                Integer maxAeRegions = ((CameraCharacteristics) cameraSession.features.exposurePoint().properties.characteristics)
                        .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                // Metering at a point counts as supported only when the camera reports at least
                // one auto-exposure region; a missing value counts as unsupported. For example, a
                // maximum of 0 gives false and 1 gives true.
                Boolean exposurePointSupported = maxAeRegions != null && maxAeRegions.intValue() > 0;
                Integer maxAfRegions = ((CameraCharacteristics) cameraSession.features.focusPoint().properties.characteristics)
                        .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                // Same rule for autofocus regions; when the check fails the result is the false
                // value held in reusable.
                Boolean focusPointSupported = maxAfRegions != null && maxAfRegions.intValue() > 0 ? true : reusable;
                ((Handler) taskRunnable.handler).post(new InitializedNotifier(taskRunnable, numWidth, numHeight, exposurePointSupported, focusPointSupported, exposureLock, autoFocus));
                return;
            case 23:
                ((ResultSink) owner).success(payload);
                return;
            case 24:
                TaskRunnable taskRunnable2 = (TaskRunnable) owner;
                String errorMessage = (String) payload;
                ObjectHolder holder = (ObjectHolder) taskRunnable2.eventHolder;
                AppUtils appUtils = new AppUtils();
                String channelSuffix = (String) holder.secondary;
                // The channel name is a fixed error-channel prefix followed by the suffix stored
                // in the holder, so each holder posts to its own channel.
                String channelName = "dev.flutter.pigeon.camera_android.CameraEventApi.error" + channelSuffix;
                // Sends a one-element list holding the error message over the binary messenger,
                // with a reply handler bound to the same channel name.
                new ServiceCore((BinaryMessenger) holder.primary, channelName, EventApiCodec.INSTANCE, null).send(new ArrayList(Collections.singletonList(errorMessage)), new ReplyHandler(appUtils, channelName, 0));
                return;
            case 25:
                ((PreviewSurfaceCallback) owner).preview.surfaceProvider.onSurfaceRequested((SurfaceRequest) payload);
                return;
            case 26:
                SurfaceController controller = (SurfaceController) owner;
                SurfaceRequest surfaceRequest = (SurfaceRequest) payload;
                SurfaceRequest currentRequest = controller.surfaceRequest;
                // Clears the stored request and its target only when the finished request is the
                // one still held, so finishing an older request does not drop a newer one.
                if (currentRequest != null && currentRequest == surfaceRequest) {
                    controller.surfaceRequest = null;
                    controller.requestTarget = null;
                }
                ConstantsHolder constantsHolder = controller.completionCallback;
                if (constantsHolder != null) {
                    // The completion callback is notified and cleared here whether or not the
                    // request matched, so it runs at most once per callback set.
                    constantsHolder.notifyDone();
                    controller.completionCallback = null;
                    return;
                }
                return;
            case 27:
                StateSource stateSource = (StateSource) owner;
                ((StateListener) payload).onState(stateSource.current());
                return;
            case 28:
                PlayerCore player = (PlayerCore) owner;
                PlaybackUpdate update = (PlaybackUpdate) payload;
                // Each update brings acknowledgements for queued operations; the snapshot is
                // applied only once the count reaches zero. For example, 3 pending minus 2
                // acknowledged leaves 1, so only the counter and discontinuity flags change.
                int remaining = player.pendingAcks - update.operationAcks;
                player.pendingAcks = remaining;
                if (update.hasDiscontinuity) {
                    player.discontinuityReason = update.discontinuityReason;
                    player.hasPendingDiscontinuity = true;
                }
                if (remaining == 0) {
                    MediaTimeline timeline = ((PlaybackSnapshot) update.snapshot).timeline;
                    // Going from a non-empty to an empty timeline resets the masking index to -1
                    // and the masking position to 0.
                    if (!player.playbackSnapshot.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingIndex = -1;
                        player.maskingPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // The playlist must have one child timeline per source holder, and each
                        // holder gets the child at the same index.
                        Checks.checkState(timelines.size() == player.sourceHolders.size());
                        for (int index = 0; index < timelines.size(); index++) {
                            ((SourceHolder) player.sourceHolders.get(index)).timeline = (MediaTimeline) timelines.get(index);
                        }
                    }
                    // Unset time marker
                    long positionUs = -9223372036854775807L;
                    if (player.hasPendingDiscontinuity) {
                        // A discontinuity whose snapshot is in the same period, with a requested
                        // position equal to the current position, needs no seek adjustment, so
                        // safeMode is cleared.
                        if (((PlaybackSnapshot) update.snapshot).periodId.equals(player.playbackSnapshot.periodId)
                                && ((PlaybackSnapshot) update.snapshot).requestedPositionUs == player.playbackSnapshot.positionUs) {
                            safeMode = false;
                        }
                        if (safeMode) {
                            // For a top-level period, the requested position is shifted by the
                            // period's offset: a request of 2,000,000 us with an offset of 500,000
                            // us gives 2,500,000 us; sub-periods and empty timelines keep the
                            // requested value as is.
                            if (!timeline.isEmpty() && !((PlaybackSnapshot) update.snapshot).periodId.isSubPeriod()) {
                                PlaybackSnapshot snapshot = (PlaybackSnapshot) update.snapshot;
                                PeriodId periodId = snapshot.periodId;
                                long requestedUs = snapshot.requestedPositionUs;
                                Object uid = periodId.uid;
                                PeriodInfo period = player.period;
                                timeline.fillPeriod(uid, period);
                                positionUs = requestedUs + period.offsetUs;
                            } else {
                                positionUs = ((PlaybackSnapshot) update.snapshot).requestedPositionUs;
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L;
                        safeMode = false;
                    }
                    // The discontinuity flag is cleared before the update so the next batch starts
                    // fresh; the stored reason is passed along with the snapshot.
                    player.hasPendingDiscontinuity = false;
                    player.updatePlaybackInfo((PlaybackSnapshot) update.snapshot, 1, safeMode, player.discontinuityReason, positionUs, -1);
                    return;
                }
                return;
            default:
                ObjectHolder holder2 = (ObjectHolder) owner;
                PlaybackLock lock = (PlaybackLock) payload;
                synchronized (lock) {
                }
                // Default branch: reads the player handle from the holder's secondary field and
                // sends event 1013 with a listener event to the analytics dispatcher, timed
                // against the queue's current reading period.
                PlayerHandle handle = (PlayerHandle) holder2.secondary;
                int sdkInt = Platform.sdkInt;
                AnalyticsDispatcher collector = handle.core.analytics;
                collector.sendEvent(collector.createEventTime((PeriodId) collector.queueTracker.readingPeriod), 1013, new ListenerEvent(29));
                return;
        }
    }
}
