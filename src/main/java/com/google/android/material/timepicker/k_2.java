package com.google.android.material.timepicker;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A time picker's model: hour (a), minute (b), selected field (c) and clock format (d). */
public class k_2 implements Parcelable {
    public static final Parcelable.Creator<k_2> CREATOR = new ParcelCreator<>(25);
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public k_2(int hour, int minute, int selection, int format) {
        this.a = hour;
        this.b = minute;
        this.c = selection;
        this.d = format;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeInt(c);
        dest.writeInt(d);
    }
}
