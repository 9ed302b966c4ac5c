package app.push.util;

import java.util.BitSet;

/** A registration request; setBits marks the numeric fields that are set. */
public class RegisterRequest {
    public final BitSet setBits = new BitSet(3);
    public String id;
    public String appId;
    public String token;
    public String packageName;
    public String secret;
    public int appVersionCode;
    public int reason;
    public String appVersion;
    public String sdkVersionName;
    public int sdkVersionCode;
    public String alias;
    public String hashedIds;
    public int spaceId;
}
