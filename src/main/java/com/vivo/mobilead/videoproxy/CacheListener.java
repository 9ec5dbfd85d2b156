package com.vivo.mobilead.videoproxy;

import java.io.File;

/**
 * Told how much of a video is in the cache, and what its source is.
 */
public interface CacheListener {
    void onCacheAvailable(File file, String url, int percentsAvailable);

    void onSourceInfo(SourceInfo sourceInfo);
}
