package media;

import android.os.Parcelable;

/** One entry of decoded metadata. */
public interface ParcelableEntry extends Parcelable {
}
