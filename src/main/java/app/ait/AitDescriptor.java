/*
 * Immutable Parcelable value pairing an int control code with a URL string, built by
 * AitSectionParser when it parses section data; CREATOR is a ParcelCreator constructed with
 * argument 1.
 */
package app.ait;

import creators.ParcelCreator;

import media.ParcelableEntry;

import android.os.Parcel;
import android.os.Parcelable;

public final class AitDescriptor implements ParcelableEntry {
    public static final Parcelable.Creator<AitDescriptor> CREATOR = new ParcelCreator(1);
    public final int controlCode;
    public final String url;

    public AitDescriptor(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Ait(controlCode=").append(this.controlCode).append(",url=").append(this.url).append(")").toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }
}
