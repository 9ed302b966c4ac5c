package app.parcel

import android.os.Parcel
import android.os.Parcelable

/** A Parcelable record with no fields of its own, read back by ParcelCreator(0). */
class ReflectUtils(source: Parcel) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReflectUtils> = ParcelCreator(0)
    }
}
