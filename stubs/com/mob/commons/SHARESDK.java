// Stand-in for the MobTech SDK's SHARESDK product descriptor, handed to DeviceAuthorizer.
package com.mob.commons;

public class SHARESDK {
    public String getProductTag() {
        return "SHARESDK";
    }
}
