package com.vivo.mobilead.videoproxy;

import java.io.File;

/**
 * Told how far a video's caching has come and what its source answered.
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    void onSourceInfo(SourceInfo sourceInfo);
}
