// Stand-in for the MobTech SDK's ForbThrowable: thrown when the SDK is forbidden to run.
package com.mob.commons;

public class ForbThrowable extends Throwable {
    public ForbThrowable() {
        super("MobSDK is forbidden");
    }
}
