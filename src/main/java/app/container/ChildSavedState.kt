package app.container

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** A container child's saved state: the super state of its view, read back by ParcelCreator(8). */
class ChildSavedState(source: Parcel) : View.BaseSavedState(source) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChildSavedState> = ParcelCreator(8)
    }
}
