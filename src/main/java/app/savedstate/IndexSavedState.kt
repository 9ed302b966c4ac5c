package app.savedstate

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** A saved state holding a selected index after the view's super state; ParcelCreator reads it back. */
class IndexSavedState(source: Parcel) : View.BaseSavedState(source) {
    @JvmField
    var index: Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(index)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndexSavedState> = ParcelCreator(29)
    }
}
