package com.google.android.material.datepicker;

import android.os.Parcelable;

/** A calendar's date validator, kept with the calendar's constraints when they are parcelled. */
public interface b_2 extends Parcelable {
}
