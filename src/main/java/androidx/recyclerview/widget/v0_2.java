package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A full-span item of a staggered grid: position (a), gap direction (b), gaps per span (c), unwanted gap after it (d). */
public class v0_2 implements Parcelable {
    public static final Parcelable.Creator<v0_2> CREATOR = new ParcelCreator<>(18);
    public int a;
    public int b;
    public int[] c;
    public boolean d;

    @Override
    public int describeContents() {
        return 0;
    }

    /** The gap count comes first, then the array itself when there is one, as ParcelCreator(18) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeInt(d ? 1 : 0);
        if (c != null && c.length > 0) {
            dest.writeInt(c.length);
            dest.writeIntArray(c);
        } else {
            dest.writeInt(0);
        }
    }
}
