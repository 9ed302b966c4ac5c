// Stand-in for the push core's token message (closed push SDK, no registry serves it): a vendor
// platform's token, as an adapter reports it.
package com.brinomex.privates.push.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformTokenMessage implements Parcelable {

    private byte platform;
    private String token;
    private int voipStatus;
    private String region;

    public PlatformTokenMessage() {
    }

    protected PlatformTokenMessage(Parcel in) {
        platform = in.readByte();
        token = in.readString();
        voipStatus = in.readInt();
        region = in.readString();
    }

    public byte getPlatform() {
        return platform;
    }

    public PlatformTokenMessage setPlatform(byte platform) {
        this.platform = platform;
        return this;
    }

    public String getToken() {
        return token;
    }

    public PlatformTokenMessage setToken(String token) {
        this.token = token;
        return this;
    }

    public int getVoipStatus() {
        return voipStatus;
    }

    public PlatformTokenMessage setVoipStatus(int voipStatus) {
        this.voipStatus = voipStatus;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public PlatformTokenMessage setRegion(String region) {
        this.region = region;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(platform);
        dest.writeString(token);
        dest.writeInt(voipStatus);
        dest.writeString(region);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlatformTokenMessage> CREATOR = new Creator<PlatformTokenMessage>() {
        @Override
        public PlatformTokenMessage createFromParcel(Parcel in) {
            return new PlatformTokenMessage(in);
        }

        @Override
        public PlatformTokenMessage[] newArray(int size) {
            return new PlatformTokenMessage[size];
        }
    };
}
