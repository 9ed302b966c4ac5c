/*
 * Enum of two configuration kinds, each carrying a fixed integer code.
 */
package app.push.util;

public enum ConfigType {

    MISC_CONFIG(1),// 混杂配置
    PLUGIN_CONFIG(2); // 插件配置

    public final int code;

    ConfigType(int code) {
        this.code = code;
    }
}
