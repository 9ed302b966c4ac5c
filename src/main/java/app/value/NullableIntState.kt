package app.value

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** A saved state whose int value may be absent (null), written as a boxed value after the super state. */
class NullableIntState(source: Parcel) : View.BaseSavedState(source) {
    @JvmField
    var value: Int? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeValue(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NullableIntState> = ParcelCreator(6)
    }
}
