package com.alrodor.identity.platform.log;

/**
 * Level of a telemetry record kept by RecordService.
 */
public enum RecordLevel {
    LOG_INFO,
    LOG_ERROR
}
