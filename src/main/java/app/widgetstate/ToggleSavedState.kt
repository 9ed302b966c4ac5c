package app.widgetstate

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** A toggle's saved state: the super state of its view, read back by ParcelCreator(4). */
class ToggleSavedState(source: Parcel) : View.BaseSavedState(source) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleSavedState> = ParcelCreator(4)
    }
}
