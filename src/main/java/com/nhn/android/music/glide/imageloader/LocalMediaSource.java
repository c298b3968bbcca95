/*
 * Holds a local media path plus a key that captures the file's state at construction time.
 */
package com.nhn.android.music.glide.imageloader;

public class LocalMediaSource {
    final String path;
    final LocalMediaKey key;

    public LocalMediaSource(String path) {
        this.path = path;
        key = new LocalMediaKey(path);
    }
}
