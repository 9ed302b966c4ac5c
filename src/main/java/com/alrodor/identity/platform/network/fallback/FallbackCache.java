/*
 * Holds one url and host pair, set together by cacheSuccess and emptied together by clearCache.
 * Each getter locks on its own, so reading both values takes two calls, and another thread's
 * update can land between them.
 */
package com.alrodor.identity.platform.network.fallback;

/**
 * 缓存最近一次成功使用的 url 和 host
 */
public class FallbackCache {
    private volatile String cachedUrl = null;
    private volatile String cachedHost = null;

    public synchronized void cacheSuccess(String url, String host) {
        this.cachedUrl = url;
        this.cachedHost = host;
    }

    public synchronized void clearCache() {
        this.cachedUrl = null;
        this.cachedHost = null;
    }

    public synchronized String getCachedHost() {
        return cachedHost;
    }

    public synchronized String getCachedUrl() {
        return cachedUrl;
    }

}
