/*
 * Maps two-digit codes and constant keys to seven liveness actions, each with a display
 * description. A static block fills two lookup maps once, after the constants exist, so that
 * fromCode and fromKey are single map reads. parseConfig turns a comma-separated code string into
 * actions by calling fromCode for each piece.
 */
package com.alrodor.identity.platform.liveness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活体动作枚举
 */
public enum LivenessActionEnum {

    BLINK("01", "faceBlinkLiveness", "眨眼"),
    OPEN_MOUTH("02", "OpenMouthLiveness", "张嘴"),
    SHAKE_HEAD_LEFT("03", "shakeHeadLeftLiveness", "左摇头"),
    SHAKE_HEAD_RIGHT("04", "shakeHeadRightLiveness", "右摇头"),
    FACE_FAR_AWAY("05", "faceFarAwayLiveness", "离远"),
    FACE_CLOSE_AWAY("06", "faceCloseAwayLiveness", "离近"),
    PHOTINUS("07", "PhotinusLiveness", "炫彩活体");

    /**
     * 通过 code 快速索引
     */
    private static final Map<String, LivenessActionEnum> CODE_MAP;

    /**
     * 通过 constantKey 快速索引
     */
    private static final Map<String, LivenessActionEnum> KEY_MAP;

    static {
        CODE_MAP = new HashMap<String, LivenessActionEnum>();
        KEY_MAP = new HashMap<String, LivenessActionEnum>();
        // Both maps are built from values(), so a new constant is indexed automatically; a
        // repeated code or key would silently overwrite the earlier entry.
        for (LivenessActionEnum action : values()) {
            CODE_MAP.put(action.code, action);
            KEY_MAP.put(action.constantKey, action);
        }
    }

    private final String code;
    private final String constantKey;
    private final String description;

    LivenessActionEnum(String code, String constantKey, String description) {
        this.code = code;
        this.constantKey = constantKey;
        this.description = description;
    }

    /**
     * 通过编码获取枚举
     *
     * @param code 如 "01"
     * @return 对应的枚举，未找到返回 null
     */
    public static LivenessActionEnum fromCode(String code) {
        // Returns null for unknown codes and for a null argument, since HashMap permits a null key
        // lookup.
        return CODE_MAP.get(code);
    }

    /**
     * 通过常量键获取枚举
     *
     * @param key 常量键，如 "faceBlinkLiveness"
     * @return 对应的枚举，未找到返回 null
     */
    public static LivenessActionEnum fromKey(String key) {
        return KEY_MAP.get(key);
    }

    /**
     * 获取所有可用的活体动作
     */
    public static List<LivenessActionEnum> getAllActions() {
        // Wraps a fresh values() copy in declaration order; callers cannot add, remove or set
        // elements.
        return Collections.unmodifiableList(Arrays.asList(values()));
    }

    /**
     * 解析逗号分隔的配置字符串（如 "01,02,07"），返回对应的枚举列表
     *
     * @param config 编码列表，逗号分隔
     * @return 枚举列表，包含非法编码将被跳过
     */
    public static List<LivenessActionEnum> parseConfig(String config) {
        if (config == null || config.trim().isEmpty()) {
            // Null or blank input yields an immutable empty list, unlike the mutable list returned
            // below.
            return Collections.emptyList();
        }
        String[] codes = config.split(",");
        List<LivenessActionEnum> result = new ArrayList<LivenessActionEnum>();
        for (String c : codes) {
            String trimmed = c.trim();
            // Skips empty pieces such as the middle of "01,,02" or a trailing comma.
            if (!trimmed.isEmpty()) {
                LivenessActionEnum action = fromCode(trimmed);
                // Unknown codes are dropped without error, and repeated codes are kept. For
                // example, "01, 99 ,07,01" yields [BLINK, PHOTINUS, BLINK].
                if (action != null) {
                    result.add(action);
                }
            }
        }
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getConstantKey() {
        return constantKey;
    }

    public String getDescription() {
        return description;
    }
}
