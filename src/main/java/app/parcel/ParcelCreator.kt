/*
 * Rebuilds parcelled objects for many unrelated types from one Parcelable.Creator, with the
 * integer kind choosing both the element type newArray allocates and the reading code
 * createFromParcel runs. Some kinds hand the parcel to the type's own constructor. Others build an
 * empty object and fill its fields one read at a time, and a few read values first and pass them
 * to a constructor or factory. Every branch must read values in exactly the order and types they
 * were written, because a Parcel keeps no field names.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.f0_2
import androidx.fragment.app.m0_2
import androidx.fragment.app.q0_2
import androidx.recyclerview.widget.v0_2
import androidx.recyclerview.widget.w0
import androidx.versionedparcelable.ParcelImpl

import app.activityresult.ActivityResultData
import app.activityresult.IntentSenderData
import app.anim.AnimationSavedState
import app.container.ChildSavedState
import app.container.ContainerSavedState
import app.savedstate.IndexSavedState
import app.value.NullableIntState
import app.widgetstate.PanelSavedState
import app.widgetstate.ToggleSavedState
import app.widgetstate.WidgetSavedState

/** Parcelable creator shared by several types; [kind] selects which one is read or allocated. */
class ParcelCreator<T>(val kind: Int) : Parcelable.Creator<T> {
    /**
     * The array's runtime element type is the concrete class for the kind: kind 0 gives
     * ReflectUtils[size], while 29 or -1 gives IndexSavedState[size]. Storing another type in it
     * throws ArrayStoreException. The casts to Array<Any?> and Array<T?> are unchecked and only
     * satisfy the compiler.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> {
        return when (kind) {
            0 -> arrayOfNulls<ReflectUtils>(size) as Array<Any?>
            1 -> arrayOfNulls<SavedStateRecord>(size) as Array<Any?>
            2 -> arrayOfNulls<WidgetSavedState>(size) as Array<Any?>
            3 -> arrayOfNulls<PanelSavedState>(size) as Array<Any?>
            4 -> arrayOfNulls<ToggleSavedState>(size) as Array<Any?>
            5 -> arrayOfNulls<AnimationSavedState>(size) as Array<Any?>
            6 -> arrayOfNulls<NullableIntState>(size) as Array<Any?>
            7 -> arrayOfNulls<ContainerSavedState>(size) as Array<Any?>
            8 -> arrayOfNulls<ChildSavedState>(size) as Array<Any?>
            9 -> arrayOfNulls<app.push2.PushEvent>(size) as Array<Any?>
            10 -> arrayOfNulls<app.push2.PushException>(size) as Array<Any?>
            11 -> arrayOfNulls<androidx.appcompat.widget.J_2>(size) as Array<Any?>
            12 -> arrayOfNulls<androidx.fragment.app.b_2>(size) as Array<Any?>
            13 -> arrayOfNulls<androidx.fragment.app.c_2>(size) as Array<Any?>
            14 -> arrayOfNulls<f0_2>(size) as Array<Any?>
            15 -> arrayOfNulls<m0_2>(size) as Array<Any?>
            16 -> arrayOfNulls<q0_2>(size) as Array<Any?>
            17 -> arrayOfNulls<androidx.recyclerview.widget.F_2>(size) as Array<Any?>
            18 -> arrayOfNulls<v0_2>(size) as Array<Any?>
            19 -> arrayOfNulls<w0>(size) as Array<Any?>
            20 -> arrayOfNulls<com.google.android.material.datepicker.c_2>(size) as Array<Any?>
            21 -> arrayOfNulls<com.google.android.material.datepicker.g_2>(size) as Array<Any?>
            22 -> arrayOfNulls<com.google.android.material.datepicker.h>(size) as Array<Any?>
            23 -> arrayOfNulls<com.google.android.material.datepicker.u_2>(size) as Array<Any?>
            24 -> arrayOfNulls<com.google.android.material.datepicker.B_2>(size) as Array<Any?>
            25 -> arrayOfNulls<com.google.android.material.timepicker.k_2>(size) as Array<Any?>
            26 -> arrayOfNulls<ActivityResultData>(size) as Array<Any?>
            27 -> arrayOfNulls<IntentSenderData>(size) as Array<Any?>
            28 -> arrayOfNulls<androidx.versionedparcelable.ParcelImpl>(size) as Array<Any?>
            else -> arrayOfNulls<IndexSavedState>(size) as Array<Any?>
        } as Array<T?>
    }

    /**
     * The final cast to T is unchecked, so a kind whose type does not match the T the caller
     * expects still returns. The mismatch shows up only where the result is used as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T {
        return when (kind) {
            0 -> ReflectUtils(source)
            1 -> SavedStateRecord(source)
            2 -> WidgetSavedState(source)
            3 -> PanelSavedState(source)
            4 -> ToggleSavedState(source)
            // The parcel is given to the constructor first, and that call consumes its share. The
            // six fields after it are then read in this fixed order. playing is true only when the
            // stored int is exactly 1, so 0 and 2 both give false.
            5 -> {
                val result = AnimationSavedState(source)
                result.name = source.readString()
                result.progress = source.readFloat()
                result.playing = source.readInt() == 1
                result.assetFolder = source.readString()
                result.repeatMode = source.readInt()
                result.repeatCount = source.readInt()
                result
            }
            // readValue keeps a written null as null, so the value can come back empty instead of
            // 0.
            6 -> {
                val result = NullableIntState(source)
                result.value = source.readValue(NullableIntState::class.java.classLoader) as Int?
                result
            }
            7 -> ContainerSavedState(source)
            8 -> ChildSavedState(source)
            // type, payload and extras must have been written in that order. Both bundles are read
            // with the Bundle class loader.
            9 -> {
                val result = app.push2.PushEvent()
                result.type = source.readString()
                result.payload = source.readBundle(android.os.Bundle::class.java.classLoader)
                result.extras = source.readBundle(android.os.Bundle::class.java.classLoader)
                result
            }
            10 -> {
                val result = app.push2.PushException()
                result.code = source.readInt()
                result.msg = source.readString()
                result
            }
            // Any nonzero byte reads as true, so both 1 and -1 give true.
            11 -> {
                val result = androidx.appcompat.widget.J_2(source)
                result.a = (source.readByte() != 0.toByte())
                result
            }
            12 -> androidx.fragment.app.b_2(source)
            13 -> androidx.fragment.app.c_2(source)
            14 -> {
                val result = f0_2()
                result.a = source.readString()
                result.b = source.readInt()
                result
            }
            // Fields e, f and g get defaults before any read, and each of them is then overwritten
            // by the reads that follow. The read order is: two string lists, an array of b_2, an
            // int, a string, a string list, then lists of c_2 and f0_2. Each nested type is read
            // through its own CREATOR.
            15 -> {
                val fm = m0_2()
                fm.e = null
                fm.f = ArrayList()
                fm.g = ArrayList()
                fm.a = source.createStringArrayList()
                fm.b = source.createStringArrayList()
                fm.c = source.createTypedArray(androidx.fragment.app.b_2.CREATOR)
                fm.d = source.readInt()
                fm.e = source.readString()
                fm.f = source.createStringArrayList()
                fm.g = source.createTypedArrayList(androidx.fragment.app.c_2.CREATOR)
                fm.h = source.createTypedArrayList(f0_2.CREATOR)
                fm
            }
            16 -> q0_2(source)
            // Each flag was written as an int, and only 1 reads as true.
            17 -> {
                val result = androidx.recyclerview.widget.F_2()
                result.a = source.readInt()
                result.b = source.readInt()
                result.c = source.readInt() == 1
                result
            }
            // The count is read before the values. For a count of 3, an IntArray(3) is made and
            // readIntArray fills it; readIntArray itself reads a stored length and throws a
            // RuntimeException unless that length is 3. For a count of 0 or below, no values are
            // read and c keeps its default.
            18 -> {
                val result = v0_2()
                result.a = source.readInt()
                result.b = source.readInt()
                result.d = source.readInt() == 1

                val count = source.readInt()
                if (count > 0) {
                    val values = IntArray(count)
                    result.c = values
                    source.readIntArray(values)
                }
                result
            }
            // Both counts are stored in c and e even when they are zero. Arrays d and f are made
            // and read only for a positive count, so a zero count leaves that array field at its
            // default. The three flags and then the list come after both arrays, and the list uses
            // the class loader of v0_2.
            19 -> {
                val result = w0()
                result.a = source.readInt()
                result.b = source.readInt()
                val firstCount = source.readInt()
                result.c = firstCount
                if (firstCount > 0) {
                    val firstValues = IntArray(firstCount)
                    result.d = firstValues
                    source.readIntArray(firstValues)
                }
                val secondCount = source.readInt()
                result.e = secondCount
                if (secondCount > 0) {
                    val secondValues = IntArray(secondCount)
                    result.f = secondValues
                    source.readIntArray(secondValues)
                }
                result.h = source.readInt() == 1
                result.i = source.readInt() == 1
                result.j = source.readInt() == 1
                result.g = source.readArrayList(v0_2::class.java.classLoader)
                result
            }
            // The parcel order is start, end, openAt, validator, mode. The constructor takes
            // start, end, validator, openAt, mode, so the third and fourth values swap places on
            // the way in.
            20 -> {
                val start = source.readParcelable<com.google.android.material.datepicker.u_2>(com.google.android.material.datepicker.u_2::class.java.classLoader)
                val end = source.readParcelable<com.google.android.material.datepicker.u_2>(com.google.android.material.datepicker.u_2::class.java.classLoader)
                val openAt = source.readParcelable<com.google.android.material.datepicker.u_2>(com.google.android.material.datepicker.u_2::class.java.classLoader)
                val dateValidator = source.readParcelable<com.google.android.material.datepicker.b_2>(com.google.android.material.datepicker.b_2::class.java.classLoader)
                val inputMode = source.readInt()
                com.google.android.material.datepicker.c_2(start, end, dateValidator, openAt, inputMode)
            }
            21 -> {
                val timeInMs = source.readLong()
                com.google.android.material.datepicker.g_2(timeInMs)
            }
            22 -> {
                val yearMonth = source.readLong()
                com.google.android.material.datepicker.h(yearMonth)
            }
            // Year and month are read as two ints and passed in that order to u_2.c rather than to
            // a constructor.
            23 -> {
                val year = source.readInt()
                val month = source.readInt()
                com.google.android.material.datepicker.u_2.c(year, month)
            }
            // A written null comes back as null rather than 0L.
            24 -> {
                val result = com.google.android.material.datepicker.B_2()
                result.a = source.readValue(java.lang.Long::class.java.classLoader) as Long?
                result
            }
            // The four ints are passed to the constructor in the same order they are read.
            25 -> {
                val firstValue = source.readInt()
                val secondValue = source.readInt()
                val thirdValue = source.readInt()
                val fourthValue = source.readInt()
                com.google.android.material.timepicker.k_2(firstValue, secondValue, thirdValue, fourthValue)
            }
            // An int flag comes before the Intent. A flag of 0 means no Intent follows and data is
            // null; any other value means Intent.CREATOR reads the Intent that comes next.
            26 -> {
                val resultCode = source.readInt()
                val data = if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source) as Intent
                ActivityResultData(resultCode, data)
            }
            // The sender is required: a null from readParcelable fails the non-null cast to
            // IntentSender. data, by contrast, may come back null. The two flag ints follow, mask
            // first and values second.
            27 -> {
                val sender = source.readParcelable<Parcelable>(IntentSender::class.java.classLoader) as IntentSender
                val data = source.readParcelable<Intent>(Intent::class.java.classLoader)
                val flagsMask = source.readInt()
                val flagsValues = source.readInt()
                IntentSenderData(sender, data, flagsMask, flagsValues)
            }
            28 -> {
                // ParcelImpl's Parcel constructor is protected; its public CREATOR calls it.
                ParcelImpl.CREATOR.createFromParcel(source)
            }
            else -> {
                // Any kind not listed above, such as 29 or -1, lands here, matching newArray. The
                // index is read after the constructor has consumed its part of the parcel.
                val result = IndexSavedState(source)
                result.index = source.readInt()
                result
            }
        } as T
    }
}
