/*
 * Builds and sends one WebSocket frame message for a face-state change. It reads the face
 * service's cached frame, converts its NV21 bytes to a bitmap through JPEG and rotates it. The
 * compressed image is then encrypted with the service's crypto manager and Base64-encoded. These
 * bytes go into a JSON object with the encryption key and IV, transaction, attempt and
 * action-sequence ids, an action type derived from the state and the state's key name. Outside
 * silent mode some states are dropped early, and a missing cached frame or crypto manager also
 * ends the task without sending. Exceptions are recorded rather than thrown, and the finally block
 * recycles any bitmap still held.
 */
package com.alrodor.identity.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import com.alrodor.identity.base.algorithm.IDFrame;
import com.alrodor.identity.base.algorithm.IdentityFaceAttr;
import com.alrodor.identity.base.algorithm.IdentityFaceState;
import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.liveness.LivenessActionEnum;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.network.wss.WebSocketManager;
import com.alrodor.identity.platform.network.wss.WsMessage;
import com.alrodor.identity.platform.utils.MiscUtil;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Task to send WebSocket messages asynchronously
 */
public final class WssFrameSendTask implements Runnable {
    public final IdentityFaceService faceService;
    public final int state;
    public final IdentityFaceAttr attr;

    public WssFrameSendTask(IdentityFaceService service, int state, IdentityFaceAttr attr) {
        this.faceService = service;
        this.state = state;
        this.attr = attr;
    }

    @Override
    public final void run() {
        // Silent mode sends every state; otherwise states 100, 0, 1 and 4 return before any work
        // is done.
        boolean isSilent = IdentityCenter.getInstance().isSilentModel();
        if (!isSilent) {
            if (state == 100
                    || state == 0
                    || state == 1
                    || state == 4) {
                return;
            }
        }


        // attr is dereferenced here before any check, so it must be non-null.
        xLogger.d("IdentityFaceService", "send websocket  handleStateUpdated: [processIndex] = " + faceService.processIndex + "[state]=" + state + " [attr]=" + attr.index);
        xLogger.d("IdentityFaceService", "send websocket  handleStateUpdated: [attemptId] = " + faceService.attemptId);
        // The frame is read from the service's cacheRunnable when the task runs, not captured in
        // the constructor.
        if (faceService.cacheRunnable == null || faceService.cacheRunnable.frame == null) {
            xLogger.w("IdentityFaceService", "sendWssMessage: frameCopy is null, skip sending");
            return;
        }

        // Encryption manager is required
        if (faceService.cryptoManager == null) {
            xLogger.e("IdentityFaceService", "sendWssMessage: cryptoManager is null");
            return;
        }

        Bitmap wssBitmap = null;
        Bitmap wssRotateBitmap = null;
        try {
            // Convert NV21 data to Bitmap
            wssBitmap = frameToBitmap(faceService.cacheRunnable.frame);
            // Rotate bitmap to correct orientat ion
            wssRotateBitmap = rotateBitmap(wssBitmap, faceService.cacheRunnable.frame.rotation);
            // rotateBitmap may already have recycled wssBitmap, so the isRecycled check avoids
            // recycling it twice, and setting it to null keeps the finally block from touching it
            // again.
            if (wssRotateBitmap != wssBitmap && wssBitmap != null && !wssBitmap.isRecycled()) {
                wssBitmap.recycle();
                wssBitmap = null;
            }

            // Convert rotated bitmap to Base64 encrypted string
            byte[] bitmapBytes = MiscUtil.bitmap2Bytes(wssRotateBitmap);
            // Only the compressed image bytes are encrypted; the key and IV values sent alongside
            // are read from the same cryptoManager and Base64-encoded.
            byte[] encryptedBytes = faceService.cryptoManager.encrypt(bitmapBytes);
            String imageBase64 = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

            // Recycle rotated bitmap
            if (wssRotateBitmap != null && !wssRotateBitmap.isRecycled()) {
                wssRotateBitmap.recycle();
                wssRotateBitmap = null;
            }

            // Get encryption parameters
            String encryptKey = MiscUtil.base64Encode(faceService.cryptoManager.getAESCypher());
            String encryptIv = MiscUtil.base64Encode(faceService.cryptoManager.getAESIvCypher());

            // Calculate ActionType and ActionFrame based on state
            String actionType = "00";
            // States without a case keep ActionType "00" and get ActionFrame "0". For example,
            // state 601 yields the open-mouth code with ActionFrame "1", while state 100 in silent
            // mode falls through to the default.
            String actionFrame = "0";

            switch (state) {
                case 0:
                case 4:
                case 5:
                case 6:
                case 9:
                    actionType = LivenessActionEnum.FACE_FAR_AWAY.getCode();
                    actionFrame = "1";
                    break;
                case 600:
                case 601:
                    actionType = LivenessActionEnum.OPEN_MOUTH.getCode();
                    actionFrame = "1";
                    break;
                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                    actionType = LivenessActionEnum.FACE_CLOSE_AWAY.getCode();
                    actionFrame = "1";
                    break;
                case 500:
                case 502:
                    actionType = LivenessActionEnum.SHAKE_HEAD_LEFT.getCode();
                    actionFrame = "1";
                    break;
                case 501:
                case 503:
                    actionType = LivenessActionEnum.SHAKE_HEAD_RIGHT.getCode();
                    actionFrame = "1";
                    break;
                case 201:
                case 202:
                    actionType = LivenessActionEnum.BLINK.getCode();
                    actionFrame = "1";
                    break;
                case 300:
                case 301:
                case 302:
                    actionType = LivenessActionEnum.PHOTINUS.getCode();
                    actionFrame = "1";
                    break;
                default:
                    actionFrame = "0";
            }

            // Build JSON message
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Type", "frame");
            jsonObject.put("Timestamp", System.currentTimeMillis());
            jsonObject.put("TransactionId", IdentityCenter.getInstance().getCertifyId());
            jsonObject.put("AttemptId", String.valueOf(faceService.attemptId));
            jsonObject.put("ActionSeq", faceService.actionSeq);
            jsonObject.put("EncryptKey", encryptKey);
            jsonObject.put("EncryptVersion", "NATIVE_E1");
            jsonObject.put("CameraFrameId", attr.index);
            jsonObject.put("ActionType", actionType);
            jsonObject.put("ActionFrame", actionFrame);

            // Add EncryptIv field after ActionFrame
            jsonObject.put("EncryptIv", encryptIv);

            jsonObject.put("Image", imageBase64);

            // Add AlgorithmResult when algorithm switch is enabled
            if (IdentityCenter.getInstance().isWebsocketAlgoSwitch()) {
                jsonObject.put("AlgorithmResult", attr.algResult);
            }
            jsonObject.put("AlgorithmMessage", IdentityFaceState.getStateKey(state));

            // Convert to JSON string
            String jsonMessage = jsonObject.toString();

            // Send message
            WebSocketManager.getInstance().sendText(new WsMessage(jsonMessage));
        } catch (Exception e) {
            // Record WebSocket sending exception
            RecordService.getInstance().recordException(e);
        } finally {
            // Ensure bitmaps are recycled to release memory
            if (wssBitmap != null && !wssBitmap.isRecycled()) {
                wssBitmap.recycle();
            }
            if (wssRotateBitmap != null && !wssRotateBitmap.isRecycled()) {
                wssRotateBitmap.recycle();
            }
        }
    }


    /**
     * Convert NV21 format frame to Bitmap
     */
    public static Bitmap frameToBitmap(IDFrame frame) {
        // Expects frame.data to be NV21 at width by height. The whole frame is compressed to JPEG
        // at quality 100 and decoded back. Only Errors raised while decoding, such as
        // OutOfMemoryError, are caught and turned into a null result; failures from YuvImage or
        // compression propagate to the caller.
        YuvImage yuvImage = new YuvImage(frame.data, ImageFormat.NV21, frame.width, frame.height, null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, frame.width, frame.height), 100, bos);

        try {
            byte[] jpegBytes = bos.toByteArray();
            return BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        } catch (OutOfMemoryError e) {
            xLogger.e("IdentityFaceService", "nv21ToBitmap OutOfMemoryError" + e);
        } catch (Error e) {
            xLogger.e("IdentityFaceService", "nv21ToBitmap Error" + e);
        }
        return null;
    }

    /**
     * 旋转Bitmap到正确的方向
     */
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        // A null source yields null. sameAs compares dimensions, config and pixels, so the source
        // is recycled only when the rotated copy differs in content; with rotation 0, createBitmap
        // may return the source itself, which sameAs reports as equal, so it is kept.
        if (source == null) {
            return null;
        }

        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap resizeBitmap = Bitmap.createBitmap(source, 0, 0, w, h, matrix, false);

        if (!resizeBitmap.sameAs(source)) {
            source.recycle();
        }

        return resizeBitmap;
    }
}
