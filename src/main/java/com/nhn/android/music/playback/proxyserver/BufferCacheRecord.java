/*
 * Pairs a cache token with a size and a validity flag; token and size change through setters,
 * while the flag is read and written directly within the package.
 */
package com.nhn.android.music.playback.proxyserver;

class BufferCacheRecord {

    private long size;

    private CacheToken entry;

    boolean valid;

    BufferCacheRecord(CacheToken entry, long size, boolean valid) {
        setEntry(entry);
        setSize(size);
        this.valid = valid;
    }

    long getSize() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }

    CacheToken getEntry() {
        return entry;
    }

    void setEntry(CacheToken entry) {
        this.entry = entry;
    }

}
