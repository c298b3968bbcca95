/*
 * Disk cache contract: entries are read back through a StreamDecoder and written through a
 * CacheWriter.
 */
package com.nhn.android.music.utils.cache;

import com.nhn.android.music.utils.cache.decode.StreamDecoder;
import com.nhn.android.music.utils.cache.write.CacheWriter;

public interface DiskCache extends CacheStore<StreamDecoder, CacheWriter> {

}
