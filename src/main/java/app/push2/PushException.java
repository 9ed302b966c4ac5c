/*
 * Exception carrying an integer error code and message that can cross process boundaries as a
 * Parcelable. writeToParcel writes the code and then the message. getMessage returns msg, so an
 * instance built without arguments reports null until msg is set.
 */
package app.push2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

public class PushException extends Exception implements Parcelable
{
    public static final Creator<PushException> CREATOR;
    public int code;
    public PushException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
    public String msg;
    public PushException() {
    }
    static {
        CREATOR = new ParcelCreator(10);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getMessage() {
        return this.msg;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.code);
        parcel.writeString(this.msg);
    }

}
