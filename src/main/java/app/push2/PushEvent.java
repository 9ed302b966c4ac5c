package app.push2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/** A push event handed between processes: its type, payload and extras. */
public class PushEvent implements Parcelable {
    public static final Creator<PushEvent> CREATOR = new ParcelCreator<>(9);
    public String type;
    public Bundle payload;
    public Bundle extras;

    @Override
    public int describeContents() {
        return 0;
    }

    /** Type, payload, then extras, as ParcelCreator(9) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeBundle(payload);
        dest.writeBundle(extras);
    }
}
