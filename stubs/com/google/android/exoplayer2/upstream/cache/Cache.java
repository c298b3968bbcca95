package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): a store of whole media files by key.
 * A file is written to a new file from startFile and becomes readable once committed.
 */
public interface Cache {
    /** The complete cached content for the key, or null. */
    File getCachedFile(String key);

    File startFile(String key) throws IOException;

    void commitFile(String key, File file) throws IOException;

    long getCacheSpace();

    void release();
}
