/*
 * Parcelable round-trip tests. Each value is written to a Parcel, read back through its CREATOR
 * and compared field by field. The cases are a push exception, a push event with an unset extras
 * bundle, a state object holding a nested list, and an activity result with null data.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.v0_2;
import androidx.recyclerview.widget.w0;

import app.activityresult.ActivityResultData;
import app.push2.PushEvent;
import app.push2.PushException;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorTest {

    /**
     * Writes with flags 0, then rewinds to position 0 so the creator reads from the start rather
     * than from the end of the written data. The Parcel is recycled in finally, so a failed read
     * still returns it.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** A PushException crosses a Parcel with its code and msg (kind 10), and arrays are typed per kind. */
    @Test
    public void pushExceptionKeepsCodeAndMessage() {
        PushException back = roundTrip(new PushException(8003003, "bind failed"), PushException.CREATOR);
        assertEquals(8003003, back.code);
        assertEquals("bind failed", back.getMessage());
        // newArray must give an array of the concrete type rather than Object[]; otherwise a typed
        // cast of its result would throw.
        assertTrue(PushException.CREATOR.newArray(2) instanceof PushException[]);
    }

    @Test
    public void pushEventKeepsTypeAndBundles() {
        PushEvent event = new PushEvent();
        event.type = "click";
        event.payload = new Bundle();
        event.payload.putString("id", "m1");
        PushEvent back = roundTrip(event, PushEvent.CREATOR);
        assertEquals("click", back.type);
        assertEquals("m1", back.payload.getString("id"));
        // extras was never set, so this checks that a null bundle comes back as null rather than
        // as an empty bundle.
        assertNull(back.extras);
    }

    /** An array follows its count only when the count is positive; the reads after it stay aligned. */
    @Test
    public void staggeredGridStateSkipsEmptySpanOffsets() {
        // Values are set both before and after the arrays, and d is left null. A shift in read
        // order would therefore show up in a, f, i or the nested item.
        w0 state = new w0();
        state.a = 4;
        state.e = 2;
        state.f = new int[] {7, 9};
        state.i = true;
        v0_2 item = new v0_2();
        item.a = 12;
        item.c = new int[] {3, 5};
        state.g = Collections.singletonList(item);
        w0 back = roundTrip(state, w0.CREATOR);
        assertEquals(4, back.a);
        assertNull(back.d);
        assertArrayEquals(new int[] {7, 9}, back.f);
        assertTrue(back.i);
        v0_2 itemBack = (v0_2) back.g.get(0);
        assertEquals(12, itemBack.a);
        assertArrayEquals(new int[] {3, 5}, itemBack.c);
    }

    @Test
    public void activityResultWithoutDataStaysNull() {
        // resultCode -1 with no intent checks that the absent data is written and read back as
        // null.
        ActivityResultData back = roundTrip(new ActivityResultData(-1, null), ActivityResultData.CREATOR);
        assertEquals(-1, back.resultCode);
        assertNull(back.data);
    }
}
