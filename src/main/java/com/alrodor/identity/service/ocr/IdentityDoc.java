/*
 * Declares the Java bindings to the native document library. loadLibrary must succeed before the
 * native methods are called, because it loads the MNN runtime first and then the "doc" library.
 * The native methods run init, config, frame processing, reset and release.
 */
package com.alrodor.identity.service.ocr;

import android.content.Context;

import com.alrodor.identity.base.algorithm.doc.Config;
import com.alrodor.identity.base.algorithm.doc.Frame;
import com.alrodor.identity.base.algorithm.doc.IDocDelegate;
import com.alrodor.identity.mnn.IdentityMnn;
import com.alrodor.identity.platform.log.RecordService;

import java.util.Map;

public class IdentityDoc {
    /**
     * Returns true only when both libraries load; a link or other Error is recorded through
     * RecordService and reported as false instead of propagating.
     */
    public static boolean loadLibrary(Context context) {
        try {
            if (!IdentityMnn.loadLibrary()) {
                return false;
            } else {
                System.loadLibrary("doc");
                return true;
            }
        } catch (UnsatisfiedLinkError linkError) {
            RecordService.getInstance().recordException(linkError);
        } catch (Error error) {
            RecordService.getInstance().recordException(error);
        }

        return false;
    }
    public static native boolean init(Context context, String path, Map initInfo);
    public static native boolean processImage(Frame frame);
    public static native void release();
    public static native void reset();
    public static native boolean config(IDocDelegate delegate, Config config);
}
