package app.anim

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** An animation view's saved state: what plays, where it stands and how it repeats. */
class AnimationSavedState(source: Parcel) : View.BaseSavedState(source) {
    @JvmField
    var name: String? = null
    @JvmField
    var progress: Float = 0f
    @JvmField
    var playing: Boolean = false
    @JvmField
    var assetFolder: String? = null
    @JvmField
    var repeatMode: Int = 0
    @JvmField
    var repeatCount: Int = 0

    /** Written in the order ParcelCreator(5) reads. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(name)
        out.writeFloat(progress)
        out.writeInt(if (playing) 1 else 0)
        out.writeString(assetFolder)
        out.writeInt(repeatMode)
        out.writeInt(repeatCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimationSavedState> = ParcelCreator(5)
    }
}
