/*
 * Holds one event message in final fields and writes them to a Parcel in declaration order: two
 * strings, two longs, then the payload bytes.
 */
package entries;

import android.os.Parcel;

import media.ParcelableEntry;

import java.util.Arrays;

/** An event message: scheme, value, duration, id and payload. */
public final class ApplicationEntry implements ParcelableEntry {
    public final String schemeIdUri;
    public final String value;
    public final long durationMs;
    public final long id;
    public final byte[] messageData;

    public ApplicationEntry(String schemeIdUri, String value, long durationMs, long id, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        this.messageData = messageData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeIdUri);
        dest.writeString(value);
        dest.writeLong(durationMs);
        dest.writeLong(id);
        // A reader must take the fields back in this same order; writeByteArray records the
        // length, and a null array is written as null.
        dest.writeByteArray(messageData);
    }

    @Override
    public String toString() {
        // The payload is printed as signed decimal values, for example [1, -1].
        return "EMSG: scheme=" + schemeIdUri + ", id=" + id + ", durationMs=" + durationMs + ", value=" + value
                + ", data=" + Arrays.toString(messageData);
    }
}
