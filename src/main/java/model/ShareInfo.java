package model;

import app.model.DeviceInfo;

import java.util.HashMap;

/** Device facts with a share: its content (images) and the sharing user's data. */
public final class ShareInfo extends DeviceInfo {
    public ImageInfo shareContent;
    public HashMap<String, Object> userData;

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = super.toMap();
        map.put("imageUrls", shareContent == null ? null : shareContent.imageUrls);
        map.put("userData", userData);
        return map;
    }
}
