/*
 * Test stand-in for the closed native ID-card detector (libdoc on the MNN runtime) behind the
 * app's JNI facade IdentityDoc: a Robolectric shadow of its native methods. It does a plain
 * measurement in place of the model: in the frame's luma plane, the pixels brighter than the midpoint of its
 * range are boxed; a box that covers enough of the frame and is mostly bright is a card. After
 * the configured number of frames in a row the card is reported steady and finished.
 */
package com.alrodor.identity.service.ocr;

import android.content.Context;

import com.alrodor.identity.base.algorithm.doc.Attr;
import com.alrodor.identity.base.algorithm.doc.Config;
import com.alrodor.identity.base.algorithm.doc.Frame;
import com.alrodor.identity.base.algorithm.doc.IDocDelegate;
import com.alrodor.identity.base.algorithm.doc.Info;
import com.alrodor.identity.base.algorithm.doc.State;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Map;

@Implements(IdentityDoc.class)
public class ShadowIdentityDoc {
    private static IDocDelegate sDelegate;
    private static Config sConfig = new Config();
    private static int sSeen;

    /** The detector runs in the JVM, so there is no library to load. */
    @Implementation
    protected static boolean loadLibrary(Context context) {
        return true;
    }

    /** Ready when the card model was copied to path. */
    @Implementation
    protected static synchronized boolean init(Context context, String path, Map initInfo) {
        File model = new File(path, "CardDetection.mnn");
        sSeen = 0;
        return model.isFile() && model.length() > 0;
    }

    @Implementation
    protected static synchronized boolean config(IDocDelegate delegate, Config config) {
        sDelegate = delegate;
        sConfig = config == null ? new Config() : config;
        return sConfig.stableFrames > 0;
    }

    @Implementation
    protected static synchronized boolean processImage(Frame frame) {
        if (sDelegate == null || frame == null || frame.data == null || frame.width <= 0 || frame.height <= 0) {
            return false;
        }
        int w = frame.width;
        int h = frame.height;
        int min = 255;
        int max = 0;
        for (int i = 0; i < w * h && i < frame.data.length; i++) {
            int y = frame.data[i] & 0xff;
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        int mid = (min + max) / 2;
        int left = w, top = h, right = -1, bottom = -1, bright = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                if (i < frame.data.length && max - min >= 40 && (frame.data[i] & 0xff) > mid) {
                    bright++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        int boxArea = right < 0 ? 0 : (right - left + 1) * (bottom - top + 1);
        float coverage = (float) boxArea / (w * h);
        if (boxArea == 0 || coverage < sConfig.minCoverage || bright < boxArea * 0.8f) {
            sSeen = 0;
            sDelegate.handleUpdate(State.NO_CARD, null);
            return false;
        }
        Attr attr = new Attr(new float[]{left, top, right, top, right, bottom, left, bottom}, coverage);
        if (++sSeen < sConfig.stableFrames) {
            sDelegate.handleUpdate(State.CARD_DETECTED, attr);
            return true;
        }
        sSeen = 0;
        sDelegate.handleUpdate(State.CARD_STABLE, attr);
        sDelegate.handleFinish(0, new Info(frame.deepCopy(), attr));
        return true;
    }

    @Implementation
    protected static synchronized void release() {
        sDelegate = null;
        sSeen = 0;
    }

    @Implementation
    protected static synchronized void reset() {
        sSeen = 0;
    }
}
