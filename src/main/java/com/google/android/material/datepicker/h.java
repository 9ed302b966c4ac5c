package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A validator anchored at a month (a). */
public class h implements b_2 {
    public static final Parcelable.Creator<h> CREATOR = new ParcelCreator<>(22);
    public final long a;

    public h(long yearMonth) {
        this.a = yearMonth;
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
