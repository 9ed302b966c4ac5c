/*
 * Packs a request to start an IntentSender into a Parcel: the sender, an optional fill-in Intent
 * and both flag ints go in a fixed order, which CREATOR must read back the same way.
 */
package app.activityresult

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/** A request to start an IntentSender for a result, with its fill-in Intent and flags. */
class IntentSenderData(
    @JvmField val sender: IntentSender,
    @JvmField val data: Intent?,
    @JvmField val flagsMask: Int,
    @JvmField val flagsValues: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sender, flags)
        // writeParcelable records a null Intent itself, so no separate presence int is written.
        dest.writeParcelable(data, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderData> = ParcelCreator(27)
    }
}
