/*
 * Turns one raw camera frame into a bitmap, rotates it by the frame's rotation, mirrors it
 * horizontally and caps its width at 480 pixels. The result goes to every registered callback, and
 * the frame type picks which callback method is called. Along the way it fingerprints intermediate
 * bitmaps with an MD5 of their identity hash codes and keeps two lists shared through
 * HandlerThreadPool: some fingerprints are appended to result_image_frame_hash, and each lookup
 * that misses that list appends 1 to check_image_frame_result. Each intermediate bitmap is
 * recycled once the next stage has been made from it, unless that stage returned the same object.
 * If the frame is null, its mode is unmapped or decoding returns null, no callback runs and only a
 * debug line is logged.
 */
package com.alrodor.identity.service;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alrodor.identity.base.IdentityFaceCallback;
import com.alrodor.identity.base.algorithm.IDFrame;
import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.base.thread.HandlerThreadPool;
import com.alrodor.identity.base.utils.BitmapUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Task to handle high quality frame notification
 */
public final class HighQualityFrameTask implements Runnable {
    /**
     * Supplies the callback list read at the end of run.
     */
    public final IdentityFaceService faceService;
    /**
     * May be null, in which case run builds nothing and only logs.
     */
    public final IDFrame frame;

    public HighQualityFrameTask(IdentityFaceService service, IDFrame f) {
        this.faceService = service;
        this.frame = f;
    }


    @Override
    public final void run() {
        // Stays null unless every stage succeeds; a null here at the end means no callback is
        // invoked.
        Bitmap highQualityImage = null;
        IDFrame idFrame = this.frame;

        if (idFrame != null) {

            // Map the frame mode to the conversion mode
            int c_frameModes;
            // Modes 0 to 3 pass through unchanged, 4 and 6 both become 4, and 5 becomes 6; any
            // other value gives -1, which skips conversion entirely. For example, frameMode 6 is
            // decoded with mode 4.
            switch (idFrame.frameMode) {
                case 0:
                    c_frameModes = 0;
                    break;
                case 1:
                    c_frameModes = 1;
                    break;
                case 2:
                    c_frameModes = 2;
                    break;
                case 3:
                    c_frameModes = 3;
                    break;
                case 4:
                case 6:
                    c_frameModes = 4;
                    break;
                case 5:
                    c_frameModes = 6;
                    break;
                default:
                    c_frameModes = -1;
                    break;
            }

            if (c_frameModes >= 0) {
                // Decodes the raw bytes at the frame's width and height using the mapped mode; a
                // null result ends processing with no callback.
                Bitmap bPreBitmap = BitmapUtil.bytes2Bitmap(idFrame.data, idFrame.width, idFrame.height, c_frameModes);
                if (bPreBitmap != null) {
                    String md5 = "";
                    String text = String.valueOf(System.identityHashCode(bPreBitmap));
                    MessageDigest sha1 = null;
                    try {
                        sha1 = MessageDigest.getInstance("MD5");
                        sha1.update(text.getBytes());
                    } catch (NoSuchAlgorithmException e) {

                    }
                    if (sha1 != null) {
                        byte[] digest = sha1.digest();
                        for (byte b : digest) {
                            md5 += String.format("%02X", b);
                        }
                    }

                    xLogger.d("IdentityImageAndroid idFrame.rotation"+idFrame.rotation);

                    int rotation = idFrame.rotation; // Rotation
                    // Fingerprint of the unrotated bitmap: the decimal System.identityHashCode
                    // string is MD5-hashed, written as uppercase hex and then lowercased, so it
                    // identifies this object instance rather than its pixel content.
                    String imgTxt = String.valueOf(System.identityHashCode(bPreBitmap));
                    StringBuilder imgBuilder = new StringBuilder();

                    MessageDigest md5Builder = null;
                    try {
                        md5Builder = MessageDigest.getInstance("MD5");
                        md5Builder.update(imgTxt.getBytes());
                    } catch (NoSuchAlgorithmException e) {

                    }
                    if (md5Builder != null) {
                        byte[] digest = md5Builder.digest();
                        for (byte b : digest) {
                            imgBuilder.append(String.format("%02X", b));
                        }
                    }

                    String img_hash = imgBuilder.toString().toLowerCase();

                    boolean fc = false;
                    // Linear search of the shared hash list; a miss appends 1 to
                    // check_image_frame_result and a hit adds nothing.
                    for (int i = 0; i < HandlerThreadPool.result_image_frame_hash.size(); i++) {
                        String item = HandlerThreadPool.result_image_frame_hash.get(i);
                        if (item.equals(img_hash)) {
                            // Frame exists, mark as checked
                            fc = true;
                            break;
                        }
                    }
                    if (!fc) {
                        HandlerThreadPool.check_image_frame_result.add(1);
                    }

                    int w = bPreBitmap.getWidth();
                    int h = bPreBitmap.getHeight();
                    // Rotates by idFrame.rotation degrees with filtering off; createBitmap shifts
                    // the rotated bounds back to the origin, so a 90-degree turn of a 640x480
                    // bitmap gives 480x640.
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    Bitmap resizeBitmap = Bitmap.createBitmap(bPreBitmap, 0, 0, w, h, matrix, false);

                    // The rotated bitmap's fingerprint is appended to the shared list without a
                    // lookup first.
                    String bitmap_Image = String.valueOf(System.identityHashCode(resizeBitmap));
                    StringBuilder builder = new StringBuilder();
                    MessageDigest md5_builder = null;
                    try {
                        md5_builder = MessageDigest.getInstance("MD5");
                        md5_builder.update(bitmap_Image.getBytes());
                    } catch (NoSuchAlgorithmException e) {

                    }
                    if (md5_builder != null) {
                        byte[] digest = md5_builder.digest();
                        for (byte b : digest) {
                            builder.append(String.format("%02X", b));
                        }
                    }

                    String bitmap_hash = builder.toString().toLowerCase();
                    HandlerThreadPool.result_image_frame_hash.add(bitmap_hash);


                    // createBitmap may return the source object itself when no transform applies,
                    // as with rotation 0; recycling it then would destroy the bitmap still in use.
                    // Bitmap does not override equals, so this compares object identity.
                    if (!resizeBitmap.equals(bPreBitmap)) {
                        bPreBitmap.recycle();
                    }

                    // Recomputes the rotated bitmap's fingerprint, which equals the entry appended
                    // just above, so the lookup below finds it unless the shared list was altered
                    // in between.
                    String image_frame = String.valueOf(System.identityHashCode(resizeBitmap));
                    StringBuilder sha1_builder = new StringBuilder();

                    MessageDigest sha1_md5_builder = null;
                    try {
                        sha1_md5_builder = MessageDigest.getInstance("MD5");
                        sha1_md5_builder.update(image_frame.getBytes());
                    } catch (NoSuchAlgorithmException e) {

                    }
                    if (sha1_md5_builder != null) {
                        byte[] digest = sha1_md5_builder.digest();
                        for (byte b : digest) {
                            sha1_builder.append(String.format("%02X", b));
                        }
                    }

                    String image_str = sha1_builder.toString().toLowerCase();

                    boolean enable = false;
                    for (int i = 0; i < HandlerThreadPool.result_image_frame_hash.size(); i++) {
                        String item = HandlerThreadPool.result_image_frame_hash.get(i);
                        if (item.equals(image_str)) {
                            enable = true;
                            break;
                        }
                    }
                    if (!enable) {
                        HandlerThreadPool.check_image_frame_result.add(1);
                    }


                    Matrix uMatrix = new Matrix();
                    // Scaling x by -1 flips the image horizontally; createBitmap moves the
                    // mirrored bounds back to the origin, so width and height stay the same.
                    float u_mMirror[] = new float[]{
                            -1, 0, 0,
                            0, 1, 0,
                            0, 0, 1};//镜像变化矩阵
                    // Mirror transformation matrix
                    uMatrix.setValues(u_mMirror);
                    // u mirror
                    Bitmap uBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight(), uMatrix, true);

                    // Recycled without an identity check: the mirror matrix is never identity, so
                    // uBitmap is always a new object and resizeBitmap is no longer needed.
                    resizeBitmap.recycle();

                    // The mirrored bitmap's fingerprint is appended to the shared list.
                    String uBitmapImage_frame = String.valueOf(System.identityHashCode(uBitmap));
                    StringBuilder uBitmapframe_builder = new StringBuilder();
                    MessageDigest image_frame_md5 = null;
                    try {
                        image_frame_md5 = MessageDigest.getInstance("MD5");
                        image_frame_md5.update(uBitmapImage_frame.getBytes());
                    } catch (NoSuchAlgorithmException e) {

                    }
                    if (image_frame_md5 != null) {
                        byte[] digest = image_frame_md5.digest();
                        for (byte b : digest) {
                            uBitmapframe_builder.append(String.format("%02X", b));
                        }
                    }
                    String uimage_frame = uBitmapframe_builder.toString().toLowerCase();
                    HandlerThreadPool.result_image_frame_hash.add(uimage_frame);


                    // Caps the width at 480: a mirrored bitmap 640 pixels wide gives rW 480, while
                    // one 360 wide keeps rW 360 and is used as is.
                    if (uBitmap != null) {
                        int rW = uBitmap.getWidth();
                        if (rW > 480) {
                            rW = 480;
                        } else {
                            rW = uBitmap.getWidth();
                        }
                        // Rebuilt only when the capped width differs from the bitmap's own width,
                        // so a rotated 480x640 frame (640 wide) is still scaled down to 480.
                        if (rW != uBitmap.getWidth()) {
                            // Looks up the mirrored bitmap's fingerprint, which was appended just
                            // above; a miss appends 1 to check_image_frame_result.
                            String rWAN = String.valueOf(System.identityHashCode(uBitmap));
                            StringBuilder mdValue = new StringBuilder();
                            MessageDigest md_builder = null;
                            try {
                                md_builder = MessageDigest.getInstance("MD5");
                                md_builder.update(rWAN.getBytes());
                            } catch (NoSuchAlgorithmException e) {

                            }
                            if (md_builder != null) {
                                byte[] digest = md_builder.digest();
                                for (byte b : digest) {
                                    mdValue.append(String.format("%02X", b));
                                }
                            }
                            String rWANResult = mdValue.toString().toLowerCase();
                            boolean key_rWAN = false;

                            for (int i = 0; i < HandlerThreadPool.result_image_frame_hash.size(); i++) {
                                String item = HandlerThreadPool.result_image_frame_hash.get(i);
                                if (item.equals(rWANResult)) {
                                    key_rWAN = true;
                                    break;
                                }
                            }
                            if (!key_rWAN) {
                                HandlerThreadPool.check_image_frame_result.add(1);
                            }
                            int RW = uBitmap.getWidth();
                            int RH = uBitmap.getHeight();
                            // A uniform scale keeps the aspect ratio: for 640x480 the scale is
                            // 480/640 = 0.75, giving a 480x360 result.
                            float scale = (float) rW / RW;
                            Matrix rWM = new Matrix();
                            rWM.postScale(scale, scale);
                            //以480的宽度设置大小
                            highQualityImage = Bitmap.createBitmap(uBitmap, 0, 0, RW, RH, rWM, true);
                            // uBitmap is recycled only when scaling produced a new object, so
                            // highQualityImage never refers to a recycled bitmap.
                            if (highQualityImage != uBitmap) {
                                uBitmap.recycle();
                            }
                            // The final scaled bitmap's fingerprint is appended to the shared
                            // list.
                            String imageSizeAmount = String.valueOf(System.identityHashCode(highQualityImage));
                            StringBuilder imageSize = new StringBuilder();
                            MessageDigest imageSize_builder = null;
                            try {
                                imageSize_builder = MessageDigest.getInstance("MD5");
                                imageSize_builder.update(imageSizeAmount.getBytes());
                            } catch (NoSuchAlgorithmException e) {

                            }
                            if (imageSize_builder != null) {
                                byte[] digest = imageSize_builder.digest();
                                for (byte b : digest) {
                                    imageSize.append(String.format("%02X", b));
                                }
                            }
                            String imageSizeAmountResult = imageSize.toString().toLowerCase();
                            HandlerThreadPool.result_image_frame_hash.add(imageSizeAmountResult);
                        } else {
                            // The width is already 480 or less, so the mirrored bitmap itself
                            // becomes the result.
                            highQualityImage = uBitmap;
                        }
                    }
                }
            }
        }


        // The bitmap is not recycled here; after delivery its lifetime is left to the callbacks
        // that receive it.
        if (highQualityImage == null) {
            xLogger.d("IdentityFaceService highQualityImage  is  null");
        } else {
            for (IdentityFaceCallback faceCallback : this.faceService.identityFaceCallbacks){
                // frame is non-null here because highQualityImage can only be set from it.
                // frameType 1 goes to high quality, 2 to far, 3 to near, 4 to open mouth, 5 to
                // shake left, 6 to shake right and 7 to blink; any other type reaches no callback,
                // although the bitmap has still been built.
                if(frame.frameType == 2) {
                    faceCallback.onHighQualityFarFrame(highQualityImage);
                }else if(frame.frameType == 3){
                    faceCallback.onHighQualityNearFrame(highQualityImage);
                }else if(frame.frameType == 1){
                    faceCallback.onHighQualityFrame(highQualityImage);
                }else if(frame.frameType == 4){
                    faceCallback.onOpenMouthFrame(highQualityImage);
                }else if(frame.frameType == 5){
                    faceCallback.onShakeLeftFrame(highQualityImage);
                }else if(frame.frameType == 6){
                    faceCallback.onShakeRightFrame(highQualityImage);
                }else if(frame.frameType == 7){
                    faceCallback.onBlinkFrame(highQualityImage);
                }
            }
        }
    }
}
