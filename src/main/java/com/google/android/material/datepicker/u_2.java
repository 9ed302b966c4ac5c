package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A calendar month: its year and month (0 for January). */
public class u_2 implements Parcelable {
    public static final Parcelable.Creator<u_2> CREATOR = new ParcelCreator<>(23);
    public final int a;
    public final int b;

    private u_2(int year, int month) {
        this.a = year;
        this.b = month;
    }

    public static u_2 c(int year, int month) {
        return new u_2(year, month);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
    }
}
