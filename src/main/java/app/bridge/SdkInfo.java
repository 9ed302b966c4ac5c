package app.bridge;

/** The share SDK's version name. */
public final class SdkInfo {
    public static final String versionName = "3.10.36";
}
