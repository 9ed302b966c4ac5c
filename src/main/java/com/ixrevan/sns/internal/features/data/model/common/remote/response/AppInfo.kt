package com.ixrevan.sns.internal.features.data.model.common.remote.response

import android.os.Parcel
import android.os.Parcelable

/** Why the applicant may not go on (the backend's restriction), with the text it gives. */
class AppInfo(val restrictionCode: String?, val title: String?, val message: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(restrictionCode)
        dest.writeString(title)
        dest.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<AppInfo> {
        override fun createFromParcel(source: Parcel) = AppInfo(source.readString(), source.readString(), source.readString())
        override fun newArray(size: Int) = arrayOfNulls<AppInfo>(size)
    }
}
