package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A date picker's constraints: first (a) and last (b) month, validator (c), month it opens at (d), input mode (e). */
public class c_2 implements Parcelable {
    public static final Parcelable.Creator<c_2> CREATOR = new ParcelCreator<>(20);
    public final u_2 a;
    public final u_2 b;
    public final b_2 c;
    public final u_2 d;
    public final int e;

    public c_2(u_2 start, u_2 end, b_2 validator, u_2 openAt, int inputMode) {
        this.a = start;
        this.b = end;
        this.c = validator;
        this.d = openAt;
        this.e = inputMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Start, end, openAt, then the validator, as ParcelCreator(20) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(a, 0);
        dest.writeParcelable(b, 0);
        dest.writeParcelable(d, 0);
        dest.writeParcelable(c, 0);
        dest.writeInt(e);
    }
}
