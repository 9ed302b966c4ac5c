package app.push2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

public class PushException extends Exception implements Parcelable
{
    public static final Creator<PushException> CREATOR;
    public int errorCode;
    public PushException(int code, String msg) {
        this.errorCode = code;
        this.errorMessage = msg;
    }
    public String errorMessage;
    public PushException() {
    }
    static {
        // The Parcel form is errorCode, then errorMessage, and reading must follow the same order.
        CREATOR = new ParcelCreator(10);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Returns errorMessage rather than the detail message of Exception, so instances built with no
     * arguments return null.
     */
    @Override
    public final String getMessage() {
        return this.errorMessage;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorMessage);
    }

}
