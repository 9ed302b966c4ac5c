package com.alrodor.identity.platform.model;

/**
 * NFC settings of the session from the init response: nfcMode "2" closes the input page after a
 * failed read.
 */
public class NfcConfigRes {
    private String nfcMode;

    public String getNfcMode() {
        return nfcMode;
    }

    public void setNfcMode(String nfcMode) {
        this.nfcMode = nfcMode;
    }
}
