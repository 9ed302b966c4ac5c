package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A validator anchored at a point in time (a). */
public class g_2 implements b_2 {
    public static final Parcelable.Creator<g_2> CREATOR = new ParcelCreator<>(21);
    public final long a;

    public g_2(long timeInMs) {
        this.a = timeInMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(a);
    }
}
