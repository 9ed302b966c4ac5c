package app.push.util;

/** The notification types of the push channel, by their wire value. */
public enum StatusType {
    Invalid("INVALID"), BarClick("bar:click"), BarCancel("bar:cancel"), AppOpen("app:open"),
    PackageUninstall("package uninstalled"), PackageUnregistered("package unregistered"),
    ClientInfoUpdate("client_info_update"), PullOfflineMessage("pull"), UploadTinyData("upload");

    public final String value;

    StatusType(String value) {
        this.value = value;
    }
}
