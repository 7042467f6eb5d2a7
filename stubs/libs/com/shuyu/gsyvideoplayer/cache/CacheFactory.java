// Stand-in for GSYVideoPlayer's CacheFactory: keeps the cache manager class chosen by the app.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> cacheManager) {
        CacheFactory.cacheManager = cacheManager;
    }

    public static Class<?> getCacheManager() {
        return cacheManager;
    }
}
