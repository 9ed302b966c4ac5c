package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A fragment launched for a result: its id (a) and request code (b). */
public class f0_2 implements Parcelable {
    public static final Parcelable.Creator<f0_2> CREATOR = new ParcelCreator<>(14);
    public String a;
    public int b;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeInt(b);
    }
}
