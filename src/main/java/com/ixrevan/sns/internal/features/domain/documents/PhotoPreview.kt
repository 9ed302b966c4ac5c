package com.ixrevan.sns.internal.features.domain.documents

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.Serializable

/** A captured photo with its quality check, handed to the preview screen. */
class PhotoPreviewWithQuality(
    val file: File?,
    val rotation: Int?,
    val qualityCheckResult: QualityCheckResult,
    val isFromGallery: Boolean,
) : Parcelable {

    enum class QualityCheckResult { OK, LOW_QUALITY }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(file?.path)
        dest.writeValue(rotation)
        dest.writeString(qualityCheckResult.name)
        dest.writeInt(if (isFromGallery) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PhotoPreviewWithQuality> {
        override fun createFromParcel(source: Parcel) = PhotoPreviewWithQuality(
            source.readString()?.let(::File),
            source.readValue(Int::class.java.classLoader) as Int?,
            QualityCheckResult.valueOf(source.readString()!!),
            source.readInt() == 1,
        )

        override fun newArray(size: Int) = arrayOfNulls<PhotoPreviewWithQuality>(size)
    }
}

/** What the user chose on the preview screen. */
sealed class PhotoResult : Serializable {
    data class Retake(val file: File?, val isFromGallery: Boolean) : PhotoResult()
    data class Cancel(val file: File?) : PhotoResult()

    /** A rotation only when the user turned the photo away from where it started. */
    data class Confirm(val file: File?, val rotation: Int?) : PhotoResult()
}
