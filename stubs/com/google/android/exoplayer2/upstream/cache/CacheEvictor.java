package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** Part of a small replacement of ExoPlayer 2 (not served): decides which cached files to drop. */
public interface CacheEvictor {
    /** Called after a file was added; deletes files until the cache fits. */
    void onFileAdded(File cacheDirectory);
}
