/*
 * Wraps one untyped value and an int kind, and implements many unrelated callback and adapter
 * interfaces by casting value to whatever type each method needs. Which methods work therefore
 * depends on how the instance was built. The ContentInfo constructor serves the content accessors
 * and toString, and the Context constructor prepares the SharedPreferences used by the preference
 * helpers. The camera, flag and int constructors store a device wrapper, an AtomicBoolean or a
 * fixed object, while share, camera-stream, text-processing and WebView methods expect value
 * supplied through the (kind, value) constructor. A method whose type does not match value fails
 * with ClassCastException.
 */
package app.bridge;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.view.ContentInfo;
import android.view.PointerIcon;

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import com.mob.commons.dialog.PolicyThrowable;
import com.xiaomi.push.service.j0_2;

import io.flutter.embedding.android.FlutterView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import bytes.ByteReader;

import calls.CallFuture;
import calls.QueuedCall;
import calls.RemoteCall;
import calls.ResponseAdapter;

import callbacks.CallCompletion;

import camera.CameraSession;

import cameracompat.CameraDeviceApi28;
import cameracompat.CameraDeviceBase;
import cameracompat.HandlerExecutor;

import capture.CaptureState;

import crypto.CryptoSettings;

import cursor.CursorMap;
import cursor.PointerIconHost;

import drm.SessionError;
import drm.SessionEvents;

import holders.EmptyHolder;

import hooks.OnShareCallback;

import imaging.ImageProvider;

import media.MediaDefaults;

import player.PlayerCore;

import privacy.PrivacyCheck;

import quirks.QuirkRegistry;

import session.StateHandle;

import share.ShareController;

import sharing.ShareRequest;
import sharing.ShareSession;

import stream.ImageStreamListener;

import textchannel.ChannelReply;
import textchannel.TextProcessingChannel;

import timing.TimeSync;

import webview.WebViewProviderSource;

public final class TypedHolder implements ResultCallback, F6.p_2, F6.i, TaskListener, ResponseAdapter,
        io.flutter.plugin.editing.a_2, WebViewProviderSource, p0.f_2, StateHandle {

    // Selects which kind of wrapped value this instance holds.
    public final int kind;
    /**
     * Holds whatever the calling interface method expects; nothing checks it against kind, so the
     * caller must pair the two correctly.
     */
    public Object value;

    public TypedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Skips 2 bytes, then takes profile from the top 7 bits of the next byte. It builds a 6-bit
     * level from that byte's low bit (as bit 5) and the top 5 bits of the following byte. Profiles
     * 4, 5 and 7 map to dvhe, 8 to hev1 and 9 to avc3; any other profile returns null. The result
     * is a kind-15 holder carrying the codecs string.
     */
    public static TypedHolder parseCodecString(ByteReader reader) {
        reader.skipBytes(2);
        int first = reader.readUnsignedByte();
        int profile = first >> 1;
        int level = reader.readUnsignedByte() >> 3 & 0x1f | (first & 1) << 5;
        String codec;
        if (profile != 4 && profile != 5 && profile != 7) {
            if (profile == 8) {
                codec = "hev1";
            } else {
                if (profile != 9) {
                    return null;
                }
                codec = "avc3";
            }
        } else {
            codec = "dvhe";
        }
        // Profile always gets a ".0" prefix, and level is zero-padded only below 10. For example,
        // bytes 0x10 then 0x30 give profile 8 and level 6, so "hev1.08.06", while level 13 gives
        // "hev1.08.13".
        String codecs = new StringBuilder().append(codec).append(".0").append(profile).append(level >= 10 ? "." : ".0").append(level)
                .toString();
        return new TypedHolder(15, codecs);
    }

    /**
     * Expects value to be the ContentInfo stored by the ContentInfo constructor, as do d(), e()
     * and h().
     */
    @Override
    public ClipData a() {
        return ((ContentInfo) this.value).getClip();
    }

    /**
     * Ignores value: wraps the call in a CallFuture, enqueues it with a CallCompletion bound to
     * that future, and returns the future at once, before the call finishes.
     */
    @Override
    public Object adapt(RemoteCall call) {
        QueuedCall queued = (QueuedCall) call;
        CallFuture future = new CallFuture(queued);
        queued.enqueue(new CallCompletion(future));
        return future;
    }

    @Override
    public void onProceed() {
        ShareTask task = (ShareTask) this.value;
        int action = task.action;
        ShareDispatcher dispatcher = task.dispatcher;
        // When PrivacyCheck refuses, the action is handed to deliver with the dispatcher's
        // listener instead of being executed with the task payload; the log line below is written
        // on both paths.
        if (!PrivacyCheck.isAllowed()) {
            ShareDispatcher.deliver(dispatcher, (AuthListener) dispatcher.listener, action);
        } else {
            dispatcher.execute(action, task.payload);
        }
        // getInstance() is called only for its effect; getClass() throws NullPointerException if
        // it returns null, before the static log call.
        ShareLog.getInstance().getClass();
        ShareLog.log("The user is using the framed privacy version newThreadJob 002");
    }

    @Override
    public String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) this.value).getSupportedFeatures();
    }

    @Override
    public int d() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public ContentInfo e() {
        return (ContentInfo) this.value;
    }

    /**
     * Does nothing when value or the editor is null; commit() writes synchronously, and its result
     * is discarded here.
     */
    public void removePreference(String key) {
        SharedPreferences prefs = (SharedPreferences) this.value;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.remove(key).commit();
            }
        }
    }

    /**
     * Returns false when value or the editor is null, otherwise the boolean reported by commit().
     */
    public boolean putPreference(String key, String value) {
        SharedPreferences prefs = (SharedPreferences)this.value;
        if (prefs == null) return false;
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) return false;
        return editor.putString(key, value).commit();
    }

    /**
     * The object returned by the WebView factory is cast to the support-library interface through
     * BoundaryInterfaceReflectionUtil; getStatics and getWebkitToCompatConverter follow the same
     * pattern.
     */
    @Override
    public DropDataContentProviderBoundaryInterface getDropDataProvider() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(DropDataContentProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.value).getDropDataProvider());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.value).getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.value).getWebkitToCompatConverter());
    }

    @Override
    public int h() {
        return ((ContentInfo) this.value).getSource();
    }

    public void attach(SessionEvents events) {}

    /**
     * The icon map is built once into the static j0_2.e and reused. Several keys share the same
     * icon value.
     */
    public void setPointerIconByType(String iconType) {
        // value must be a j0_2 whose field b is both a PointerIconHost and a FlutterView, since
        // the context used below is taken from the FlutterView cast.
        PointerIconHost flutterView = (PointerIconHost)((j0_2) this.value).b;
        Integer pointerIcon = PointerIcon.TYPE_ARROW;
        if (j0_2.e == null) {
            CursorMap icons = new CursorMap();
            icons.put("alias", PointerIcon.TYPE_ALIAS);
            icons.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            icons.put("basic", PointerIcon.TYPE_ARROW);
            icons.put("cell", PointerIcon.TYPE_CELL);
            icons.put("click", PointerIcon.TYPE_HAND);
            icons.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            icons.put("copy", PointerIcon.TYPE_COPY);
            icons.put("forbidden", PointerIcon.TYPE_NO_DROP);
            icons.put("grab", PointerIcon.TYPE_GRAB);
            icons.put("grabbing", PointerIcon.TYPE_GRABBING);
            icons.put("help", PointerIcon.TYPE_HELP);
            icons.put("move", PointerIcon.TYPE_ALL_SCROLL);
            icons.put("none", PointerIcon.TYPE_NULL);
            icons.put("noDrop", PointerIcon.TYPE_NO_DROP);
            icons.put("precise", PointerIcon.TYPE_CROSSHAIR);
            icons.put("text", PointerIcon.TYPE_TEXT);
            icons.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            icons.put("wait", PointerIcon.TYPE_WAIT);
            icons.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            icons.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            j0_2.e = icons;
        }

        // Names absent from the map keep the TYPE_ARROW default set above.
        pointerIcon = (Integer) j0_2.e.getOrDefault(iconType, pointerIcon);
        flutterView.setPointerIcon(PointerIcon.getSystemIcon(((FlutterView)flutterView).getContext(), pointerIcon));
    }

    /**
     * Returns a fixed null regardless of value and kind; getUuid, getState and matches likewise
     * return fixed results.
     */
    public CryptoSettings getCryptoSettings() {
        return null;
    }

    public SessionError getSessionError() {
        return (SessionError) this.value;
    }

    public UUID getUuid() {
        return MediaDefaults.uuid;
    }

    public int getState() {
        return 1;
    }

    /**
     * Reads ready and offsetMs as one step under TimeSync.LOCK; when not ready, the player gets
     * -9223372036854775807L. refresh(true) runs only after the offset is stored, so it sees the
     * new value.
     */
    public void syncClock() {
        PlayerCore player = (PlayerCore) this.value;
        long offset;
        synchronized (TimeSync.LOCK) {
            offset = TimeSync.ready ? TimeSync.offsetMs : -9223372036854775807L;
        }
        player.timeOffsetMs = offset;
        player.refresh(true);
    }

    /**
     * A null result is ignored. Otherwise the share is recorded with ShareStats, and isLogEven is
     * set to TRUE before both the optional onShareCallback and the dispatcher see the arguments.
     * Dispatch runs whether or not a callback is configured.
     */
    @Override
    public void onCallback(Object result) {
        ShareData arguments = (ShareData) result;
        ShareRequest request = (ShareRequest) this.value;
        if (arguments != null) {
            ShareSession session = (ShareSession) request.session;
            ShareCore platform = (ShareCore) session.platform;
            ShareController controller = (ShareController) session.controller;
            ShareStats.record((ShareCore) session.platform, 3);
            arguments.put("isLogEven", Boolean.TRUE);
            OnShareCallback callback = controller.config.onShareCallback;
            if (callback != null) {
                callback.onShare(platform, arguments);
            }
            controller.dispatcher.dispatch(ShareController.actionOf(controller), platform, arguments);
        }
    }

    /**
     * Detaches the image-available listener on the camera's handler; with no imageStream there is
     * nothing to detach.
     */
    @Override
    public void onCancel(Object arguments) {
        CameraSession camera = (CameraSession)value;
        ImageProvider provider = camera.imageStream;
        if (provider == null) return;
        Handler handler = camera.handler;
        ((ImageReader)provider.reader).setOnImageAvailableListener((ImageReader.OnImageAvailableListener)null, handler);
    }

    @Override
    public void onError(Throwable error) {
        ShareTask task = (ShareTask) this.value;
        ShareDispatcher dispatcher = task.dispatcher;
        AuthListener listener = (AuthListener) dispatcher.listener;
        if (listener != null) {
            listener.onError((ShareCore) dispatcher.platform, task.action, error);
        }
    }

    /**
     * Installs an ImageStreamListener built from the image provider, the capture state and the
     * event sink, invoked on the camera handler; onCancel removes it again.
     */
    @Override
    public void onListen(Object arguments, F6.g_2 events) {
        CameraSession camera = (CameraSession)value;
        ImageProvider provider = camera.imageStream;
        if (provider == null) return;
        CaptureState captureListener = camera.captureState;
        Handler handler = camera.handler;
        ((ImageReader)provider.reader).setOnImageAvailableListener(
                new ImageStreamListener(provider, captureListener, (F6.h)events),
                handler
        );
    }

    @Override
    public void onMethodCall(F6.o_2 methodCall, F6.q_2 methodResult) {
        TextProcessingChannel processor = (TextProcessingChannel)value;
        // Without a handler, no reply is sent at all, not even notImplemented.
        if (processor.handler == null) return;
        String method = methodCall.a;
        Object arguments = methodCall.b;
        // Fails with NullPointerException on a null method name before the switch.
        method.getClass();
        switch (method) {
            default:
                ((ChannelReply)methodResult).notImplemented();
                return;
            case "ProcessText.processTextAction":
                try {
                    // Arguments must be a list of two Strings and a Boolean. Only
                    // IllegalStateException is turned into an "error" reply; other exceptions
                    // propagate to the caller.
                    ArrayList argJson = (ArrayList)arguments;
                    String argId = (String)argJson.get(0);
                    String argResult = (String)argJson.get(1);
                    boolean argUnused = (Boolean)argJson.get(2);
                    processor.handler.processTextAction(argId, argResult, argUnused, (ChannelReply)methodResult);
                } catch (IllegalStateException e) {
                    String message = e.getMessage();
                    ((ChannelReply)methodResult).error("error", message, null);
                }
                return;
            case "ProcessText.queryTextActions":
                try {
                    // The handler's action map is sent as the success value; an
                    // IllegalStateException becomes an "error" reply carrying its message.
                    HashMap actions = processor.handler.queryTextActions();
                    ((ChannelReply)methodResult).success(actions);
                } catch (IllegalStateException e) {
                    String message = e.getMessage();
                    ((ChannelReply)methodResult).error("error", message, null);
                }
                return;
        }
    }

    /**
     * Reports a new PolicyThrowable to the dispatcher's listener through the same path as onError,
     * and does nothing when no listener is set.
     */
    @Override
    public void onStop() {
        ShareTask task = (ShareTask) this.value;
        ShareDispatcher dispatcher = task.dispatcher;
        AuthListener listener = (AuthListener) dispatcher.listener;
        if (listener != null) {
            listener.onError((ShareCore) dispatcher.platform, task.action, new PolicyThrowable());
        }
    }

    public void detach(SessionEvents events) {}

    public boolean matches(String type) {
        return false;
    }

    /**
     * value must be the Type passed at construction.
     */
    @Override
    public Type responseType() {
        return (Type) this.value;
    }

    @Override
    public String toString() {
        // Only kind 13 gets the ContentInfoCompat wrapper text; every other kind uses
        // Object.toString().
        switch (kind) {
            case 13:
                return "ContentInfoCompat{" + (ContentInfo) value + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Moves the "push" preferences into device-protected storage once. The "push" flag in
     * "move_to_de_records" is set only after a successful move, so a failed move is retried on the
     * next construction. value is then always the "push" preferences from the device-protected
     * context, whether or not the move happened.
     */
    public TypedHolder(Context context) {
        kind = 8;
        if (context == null) {
            throw new NullPointerException("context is null!");
        }
        Context storageContext = context.createDeviceProtectedStorageContext();
        SharedPreferences records = storageContext.getSharedPreferences("move_to_de_records", Context.MODE_PRIVATE);
        if (!records.getBoolean("push", false) && storageContext.moveSharedPreferencesFrom(context, "push")) {
            SharedPreferences.Editor editor = records.edit();
            editor.putBoolean("push", true);
            editor.apply();
        }
        value = storageContext.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    public TypedHolder(boolean flag) {
        kind = 18;
        value = new AtomicBoolean(flag);
    }

    /**
     * Kind 12 stores a new EmptyHolder and kind 17 the SmallDisplaySizeQuirk registered in
     * QuirkRegistry; any other kind leaves value null.
     */
    public TypedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                value = new EmptyHolder();
                return;
            case 17:
                value = (SmallDisplaySizeQuirk) QuirkRegistry.quirks.get(SmallDisplaySizeQuirk.class);
                return;
            default:
                return;
        }
    }

    public TypedHolder(CameraDevice device, Handler handler) {
        kind = 16;
        // From API 28 the device goes to CameraDeviceApi28 and handler is unused, so a null device
        // throws at once. Earlier releases wrap handler in a HandlerExecutor for CameraDeviceBase.
        if (Build.VERSION.SDK_INT >= 28) {
            value = new CameraDeviceApi28(Objects.requireNonNull(device), null);
        } else {
            value = new CameraDeviceBase(device, new HandlerExecutor(handler));
        }
    }

    public TypedHolder(ContentInfo info) {
        kind = 13;
        // Rejects a null info with NullPointerException before it is stored.
        info.getClass();
        value = info;
    }
}
