package app.widgetstate

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** A panel's saved state: the super state of its view, read back by ParcelCreator(3). */
class PanelSavedState(source: Parcel) : View.BaseSavedState(source) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PanelSavedState> = ParcelCreator(3)
    }
}
