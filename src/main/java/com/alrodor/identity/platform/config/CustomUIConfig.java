package com.alrodor.identity.platform.config;

/**
 * Result of parsing the host's custom UI JSON: whether it parsed, the error message if not, and
 * the colours and dialog settings it holds.
 */
public class CustomUIConfig {
    private final int spType;
    private final boolean valid;
    private final String errMsg;
    private final OcrCustomConfig ocrConfig;

    public CustomUIConfig(int spType, boolean valid, String errMsg, OcrCustomConfig ocrConfig) {
        this.spType = spType;
        this.valid = valid;
        this.errMsg = errMsg;
        this.ocrConfig = ocrConfig;
    }

    public int getSpType() {
        return spType;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public OcrCustomConfig getOcrConfig() {
        return ocrConfig;
    }
}
