package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.parcel.ParcelCreator;

/**
 * A fragment manager's state: active (a) and added (b) ids, back-stack records (c) and index (d),
 * the primary fragment (e), saved back-stack names (f) and states (g), launched fragments (h).
 */
public class m0_2 implements Parcelable {
    public static final Parcelable.Creator<m0_2> CREATOR = new ParcelCreator<>(15);
    public ArrayList<String> a;
    public ArrayList<String> b;
    public b_2[] c;
    public int d;
    public String e;
    public ArrayList<String> f;
    public ArrayList<c_2> g;
    public ArrayList<f0_2> h;

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the order ParcelCreator(15) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(a);
        dest.writeStringList(b);
        dest.writeTypedArray(c, flags);
        dest.writeInt(d);
        dest.writeString(e);
        dest.writeStringList(f);
        dest.writeTypedList(g);
        dest.writeTypedList(h);
    }
}
