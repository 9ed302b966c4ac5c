package app.container

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** A view container's saved state: the super state of its view, read back by ParcelCreator(7). */
class ContainerSavedState(source: Parcel) : View.BaseSavedState(source) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContainerSavedState> = ParcelCreator(7)
    }
}
