package com.alrodor.identity.nfc.factory;

/**
 * Stand-in for a device setting: the "read card" switch that vivo phones keep beside NFC, which
 * the NFC read screen checks before a read. The switch lives in the vendor's system software,
 * which isn't here; this stand-in reports it on, as on every device without it.
 */
public class VIVO {

    public static boolean isReaderModeEnabled() {
        return true;
    }
}
