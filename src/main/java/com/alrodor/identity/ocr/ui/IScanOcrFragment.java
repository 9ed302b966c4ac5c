package com.alrodor.identity.ocr.ui;

/**
 * The OCR scan view that OCRScanPresenter drives.
 */
public interface IScanOcrFragment extends IOcrFragment {
    /**
     * Removes the camera preview before the scan screen closes.
     */
    void onPreviewRemove();
}
