package app.upload;

import app.model.DeviceInfo;

/** Takes gathered device facts and has the upload manager send them. */
public final class DataCollector {
    public final UploadManager uploadManager;

    public DataCollector(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    public void handleDeviceInfo(DeviceInfo info) {
        uploadManager.uploadData(info);
    }
}
