/*
 * Task whose type picks the job. Type 0 runs SdkVersion.init and only logs a failure. Any other
 * value asks ShareApi to report device info, which catches its own errors.
 */
package app.bridge;

import task.TaskBase;

public final class ReportTask extends TaskBase {
    // 0：初始化 SDK，其他：上报设备信息
    public final int type;

    public ReportTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                try {
                    SdkVersion.init();
                } catch (Throwable e) {
                    SdkUtils.getInstance().logError(e);
                }
            }
            break;
            default: {
                ShareApi.getInstance().reportDeviceInfo();
            }
            break;
        }
    }
}
