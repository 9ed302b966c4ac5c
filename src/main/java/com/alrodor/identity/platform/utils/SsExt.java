/*
 * Records quality-monitoring points as INFO events through RecordService.
 */
package com.alrodor.identity.platform.utils;

import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;

/**
 * Quality-monitoring points of the flow, recorded through RecordService.
 */
public class SsExt {

    public static class QMConstants {
        public static final String QM_ADD_FACE_UPLOAD_FILE = "QM_ADD_FACE_UPLOAD_FILE";
        public static final String QM_START_UPLOAD_FILE = "QM_START_UPLOAD_FILE";
    }

    /**
     * Logs "QM point=<point>, value=<value>"; a null value is written as "null".
     */
    public static void lp(String point, Object value) {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "QM", "point", point, "value", String.valueOf(value));
    }
}
