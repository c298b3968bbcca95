/*
 * Reads track info straight from an unprotected mp3 file. Its cache key is hashed from the path
 * and current file length, the same way as for the DRM loader.
 */
package com.nhn.android.music.trackcache;

import com.nhn.android.music.utils.HashKeyGenerator;

import java.io.File;

public class FileTrackLoader implements TrackLoader {
    private File file;

    public FileTrackLoader(String path) {
        this.file = new File(path);
    }

    @Override
    public TrackInfo loadTrack(String mediaId) {
        return Mp3TagReader.readTrackInfo(file, mediaId);
    }

    @Override
    public String getCacheKey() {
        return HashKeyGenerator.sha256Key(new FileKeyUpdater(file.getAbsolutePath(), file.length()));
    }

}
