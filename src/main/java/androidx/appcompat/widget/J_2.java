package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import app.parcel.ParcelCreator;

/** A search view's saved state: whether it is iconified (a), after the super state. */
public class J_2 extends AbsSavedState {
    public static final Parcelable.Creator<J_2> CREATOR = new ParcelCreator<>(11);
    public boolean a;

    public J_2(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (a ? 1 : 0));
    }
}
