package app.widgetstate

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** A widget's saved state: the super state of its view, read back by ParcelCreator(2). */
class WidgetSavedState(source: Parcel) : View.BaseSavedState(source) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetSavedState> = ParcelCreator(2)
    }
}
