package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A fragment's state with no fields of its own, read back by ParcelCreator(16). */
public class q0_2 implements Parcelable {
    public static final Parcelable.Creator<q0_2> CREATOR = new ParcelCreator<>(16);

    public q0_2(Parcel source) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
