package com.ixrevan.sns.internal.util.root

import java.io.File

/** Whether the device looks rooted: an `su` binary on one of the usual paths. */
class RootStatus(val isDetected: Boolean) {
    override fun toString() = "RootStatus(detected=$isDetected)"

    companion object {
        private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su")

        fun check(paths: List<String> = SU_PATHS): RootStatus = RootStatus(paths.any { File(it).exists() })
    }
}

/** Whether the backend flagged this device. */
class DeviceStatus(val isDetected: Boolean) {
    override fun toString() = "DeviceStatus(detected=$isDetected)"
}
