// Stand-in for the MobTech SDK's MobLog: the SDK's own NLog.
package com.mob.tools;

import com.mob.tools.log.NLog;

public class MobLog {
    public static NLog getInstance() {
        return NLog.getInstance("MOBTOOLS");
    }
}
