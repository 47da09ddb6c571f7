/*
 * Stand-in for danikula's videocache library (com.danikula.videocache), which can't be had here.
 * Told on the main thread how much of a URL's file HttpProxyCacheServer has cached.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    /**
     * @param cacheFile         the file being written, or the complete cached file at 100
     * @param url               the original URL
     * @param percentsAvailable share of the file cached so far; 100 once it is complete
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
