package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.parcel.ParcelCreator;

/**
 * A staggered grid's saved state: anchor (a), visible anchor (b), span offsets (c count, d values),
 * span lookup (e count, f values), full-span items (g) and the layout flags h, i, j.
 */
public class w0 implements Parcelable {
    public static final Parcelable.Creator<w0> CREATOR = new ParcelCreator<>(19);
    public int a;
    public int b;
    public int c;
    public int[] d;
    public int e;
    public int[] f;
    public List g;
    public boolean h;
    public boolean i;
    public boolean j;

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the order ParcelCreator(19) reads; an array follows its count only when the count is positive. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeInt(c);
        if (c > 0) {
            dest.writeIntArray(d);
        }
        dest.writeInt(e);
        if (e > 0) {
            dest.writeIntArray(f);
        }
        dest.writeInt(h ? 1 : 0);
        dest.writeInt(i ? 1 : 0);
        dest.writeInt(j ? 1 : 0);
        dest.writeList(g);
    }
}
