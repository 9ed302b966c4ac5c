package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A single-date selection: the selected day in milliseconds (a), or null while none is chosen. */
public class B_2 implements Parcelable {
    public static final Parcelable.Creator<B_2> CREATOR = new ParcelCreator<>(24);
    public Long a;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(a);
    }
}
