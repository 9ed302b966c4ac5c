/*
 * Declares the contract between an OCR capture fragment and its host: the host passes an
 * IDTCallBack through setIDTCallBack, and the fragment uses it to report captured frames, button
 * actions and countdown changes, sending each frame as an OcrInputContent.
 */
package com.alrodor.identity.ocr.ui;

import android.graphics.RectF;

import com.alrodor.identity.base.api.IDTUICallBack;

import java.util.List;

public interface IOcrFragment extends IDTUICallBack {
    void setIDTCallBack(IDTCallBack callback);

    interface IDTCallBack {

        boolean onDocContentGet(OcrInputContent ocrInputContent);

        void sendResponse(String result);

        boolean onRequestCountOverLimit();

        void onDocConfirm();

        void onReTakeClick();

        void onClose();

        void onCountDownPause();

        void onCountDownResume();

        void onCountDownClear();

        List<byte[]> getFeedBackImage();
    }

    /**
     * Bundles the raw frame bytes with a document region and the frame size. The bitmap and docROI
     * are fixed at construction, while width and height can still be changed afterwards through
     * the setters.
     */
    class OcrInputContent {
        byte[] bitmap;
        RectF docROI;
        int width;
        int height;

        public OcrInputContent(byte[] bitmap, RectF docROI, int width, int height) {
            this.bitmap = bitmap;
            this.docROI = docROI;
            this.width = width;
            this.height = height;
        }

        public byte[] getBitmap() {
            return bitmap;
        }

        public RectF getDocROI() {
            return docROI;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
