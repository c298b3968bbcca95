/*
 * Gathers the fields of a StoredMusicFileMover.FileMoveInfo through chained setters that each
 * return the builder. build() passes the builder to the FileMoveInfo constructor, which reads
 * these package-private fields. Fields never set stay null or 0, and the service skips a request
 * whose copied or total count is 0.
 */
package com.nhn.android.music.settings.filemove;

import android.net.Uri;

class FileMoveInfoBuilder {

    Uri sourceUri;

    Uri targetTreeUri;

    Uri targetDirUri;

    Uri storageTreeUri;

    String trackId;

    int copiedCount;

    int totalCount;

    public FileMoveInfoBuilder() {
    }

    public FileMoveInfoBuilder setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
        return this;
    }

    public FileMoveInfoBuilder setTargetTreeUri(Uri targetTreeUri) {
        this.targetTreeUri = targetTreeUri;
        return this;
    }

    public FileMoveInfoBuilder setTargetDirUri(Uri targetDirUri) {
        this.targetDirUri = targetDirUri;
        return this;
    }

    public FileMoveInfoBuilder setStorageTreeUri(Uri storageTreeUri) {
        this.storageTreeUri = storageTreeUri;
        return this;
    }

    public FileMoveInfoBuilder setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public FileMoveInfoBuilder setCopiedCount(int copiedCount) {
        this.copiedCount = copiedCount;
        return this;
    }

    public FileMoveInfoBuilder setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    /**
     * Each call makes a new FileMoveInfo from the current values, so one builder can produce a
     * request per file by changing the counts between calls.
     */
    public StoredMusicFileMover.FileMoveInfo build() {
        return new StoredMusicFileMover.FileMoveInfo(this);
    }
}
