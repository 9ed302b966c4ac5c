package creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.ait.AitDescriptor;

/** Parcel creators by kind; kind 1 reads an AitDescriptor (the URL, then the control code). */
public final class ParcelCreator implements Parcelable.Creator<AitDescriptor> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public AitDescriptor createFromParcel(Parcel source) {
        String url = source.readString();
        return new AitDescriptor(source.readInt(), url);
    }

    @Override
    public AitDescriptor[] newArray(int size) {
        return new AitDescriptor[size];
    }
}
