package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A saved back stack's state with no fields of its own, read back by ParcelCreator(13). */
public class c_2 implements Parcelable {
    public static final Parcelable.Creator<c_2> CREATOR = new ParcelCreator<>(13);

    public c_2(Parcel source) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
