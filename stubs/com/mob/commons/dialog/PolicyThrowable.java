// Stand-in for the MobTech SDK's PolicyThrowable: the privacy policy was not accepted.
package com.mob.commons.dialog;

public class PolicyThrowable extends Throwable {
    public PolicyThrowable() {
        super("Privacy policy is not accepted");
    }
}
