package com.alrodor.identity.platform.api;

import com.alrodor.identity.platform.model.IDCardOcrResult;

/**
 * OCR outcome of one document side, as the flow hands it between its screens.
 */
public class IdentityOcrInfo {
    public IDCardOcrResult ocrResult;
}
