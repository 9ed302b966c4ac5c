package com.alrodor.identity.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

/**
 * Stand-in for a passport chip behind IsoDep: it selects the eMRTD applet, keeps its files behind
 * BAC and, as a chip does for a key that isn't its own, refuses mutual authentication (0x6300).
 */
@Implements(IsoDep.class)
public class ChipStandIn extends ShadowIsoDep {

    /**
     * A tag as Android hands one to a reader callback, offering IsoDep.
     */
    public static Tag tag() {
        return Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] apdu) {
        int ins = apdu[1] & 0xff;
        if (ins == 0xA4 && apdu[2] == 0x04) {
            return new byte[]{(byte) 0x90, 0x00};
        }
        if (ins == 0x84) {
            return new byte[]{1, 2, 3, 4, 5, 6, 7, 8, (byte) 0x90, 0x00};
        }
        if (ins == 0x82) {
            return new byte[]{0x63, 0x00};
        }
        return new byte[]{0x69, (byte) 0x82};
    }
}
