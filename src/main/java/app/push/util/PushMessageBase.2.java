package app.push.util;

import app.core.ServiceCore;

public abstract class PushMessageBase {
    /**
     * One instance, created when the class loads and shared by every caller.
     */
    public static final ServiceCore lastStatsTime = new ServiceCore(8);
}
