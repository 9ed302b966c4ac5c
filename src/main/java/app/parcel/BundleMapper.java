package app.parcel;

import android.os.Bundle;

import androidx.media3.common.text.Cue;

/** Turns an item into a Bundle: kind 3 maps a subtitle cue. */
public final class BundleMapper {
    public final int kind;

    public BundleMapper(int kind) {
        this.kind = kind;
    }

    public Bundle toBundle(Object item) {
        return ((Cue) item).toBundle();
    }
}
