package com.alrodor.identity.nfc;

/**
 * NFC step state shared by its screens.
 */
public class NFCConst {
    /**
     * Read attempts (start clicks) in this process; NfcReadActivity ends the flow at its retry
     * limit.
     */
    public static int REAL_TRY_TIME = 0;
}
