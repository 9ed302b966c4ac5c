package model;

import app.model.DeviceInfo;

import java.util.HashMap;

/** Device facts with the signed-in user: the id is sent encrypted with the first 16 characters of deviceKey. */
public class UserInfo extends DeviceInfo {
    public String userId;
    public String deviceKey;
    public HashMap<String, Object> userData;

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = super.toMap();
        map.put("userId", userId);
        map.put("userData", userData);
        return map;
    }
}
