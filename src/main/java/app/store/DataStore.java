package app.store;

/**
 * Holds one value that a waiting caller and a completion listener share. As the store of device
 * facts it keeps the facts handed to it and has them uploaded.
 */
public final class DataStore implements app.bridge.ResultCallback {
    public Object value;

    @Override
    public void onCallback(Object deviceInfo) {
        this.value = deviceInfo;
        app.upload.UploadManager.getInstance().uploadData((app.model.DeviceInfo) deviceInfo);
    }
}
