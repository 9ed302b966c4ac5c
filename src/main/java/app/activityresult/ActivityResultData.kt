package app.activityresult

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/** An activity's result: its code and the optional data Intent. */
class ActivityResultData(@JvmField val resultCode: Int, @JvmField val data: Intent?) : Parcelable {
    override fun describeContents(): Int = 0

    /** A 0 or 1 marks whether the Intent's fields follow, as ParcelCreator(26) reads. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResultData> = ParcelCreator(26)
    }
}
