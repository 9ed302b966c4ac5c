/*
 * Keeps the active FallbackConfig, a source of ordered fallback host and url lists, and pushes
 * every replacement to registered listeners. setConfig assigns the new config first and then calls
 * each listener in turn on the caller's thread, in registration order. getCurrentConfig simply
 * returns whatever was last assigned, starting with the constructor's config.
 */
package com.alrodor.identity.platform.network.fallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理当前 fallback 配置，并在变更时通知监听器
 */
public class FallbackConfigManager {

    private FallbackConfig currentConfig;
    /**
     * A copy-on-write list lets a listener be added while notifyListeners is iterating; the loop
     * sees the snapshot taken when it started.
     */
    private final List<FallbackConfigChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 配置变更监听器接口
     */
    public interface FallbackConfigChangeListener {
        void onConfigChanged(FallbackConfig newConfig);
    }

    /**
     * Passes the field as it is when each listener runs, so a listener that calls setConfig again
     * makes the later listeners receive the newer config.
     */
    private void notifyListeners() {
        for (FallbackConfigChangeListener listener : listeners) {
            listener.onConfigChanged(currentConfig);
        }
    }

    /**
     * 添加配置变更监听器
     * @param listener 监听器
     */
    public void addListener(FallbackConfigChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * 构造函数
      */
    public FallbackConfigManager(FallbackConfig initConfig) {
        this.currentConfig = initConfig;
    }

    public FallbackConfig getCurrentConfig() {
        return currentConfig;
    }

    public void setConfig(FallbackConfig config) {
        // Assigning before notifying means listeners that call getCurrentConfig see the new value;
        // a null config is stored and forwarded as is.
        this.currentConfig = config;
        notifyListeners();
    }

    public interface FallbackConfig {
        List<String> getFallbackHosts();
        List<String> getFallbackUrls();
    }

    public static void main(String[] args) {

    }

}
