/* Stand-in for GSYVideoPlayer (no registry here serves it): a plain video view that decodes nothing. */
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }
}
