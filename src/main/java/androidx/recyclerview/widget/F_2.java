package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A linear layout's saved state: anchor position (a), anchor offset (b), anchored from the end (c). */
public class F_2 implements Parcelable {
    public static final Parcelable.Creator<F_2> CREATOR = new ParcelCreator<>(17);
    public int a;
    public int b;
    public boolean c;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeInt(c ? 1 : 0);
    }
}
