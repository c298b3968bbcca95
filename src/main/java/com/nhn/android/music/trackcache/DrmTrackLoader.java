/*
 * Reads track info from a DRM-protected file. It opens a decrypted stream only when DRM is ready
 * and the license check returns 1, copies that stream to a temporary mp3, reads the copy's tags
 * with Mp3TagReader and then deletes it. The cache key is hashed by sha256Key from the path plus
 * the file length, so it changes if either changes.
 */
package com.nhn.android.music.trackcache;

import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.HashKeyGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DrmTrackLoader implements TrackLoader {
    private File file;

    public DrmTrackLoader(String path) {
        this.file = new File(path);
    }

    @Override
    public TrackInfo loadTrack(String mediaId) {
        InputStream dcfInputStream = openDrmStream(file.getAbsolutePath());
        // Null here means DRM was not ready or the license status was not 1, and no track info is
        // produced.
        if (dcfInputStream == null) {
            return null;
        }
        File tempFile = copyToTempFile(dcfInputStream);
        TrackInfo trackInfo = Mp3TagReader.readTrackInfo(tempFile, mediaId);
        // The temp copy is removed once its tags are read, whatever they held.
        tempFile.delete();
        return trackInfo;
    }

    @Override
    public String getCacheKey() {
        return HashKeyGenerator.sha256Key(new FileKeyUpdater(file.getAbsolutePath(), file.length()));
    }

    // Writes the decrypted stream to a temp file so the tag reader can open it.
    private static File copyToTempFile(InputStream in) {
        File outputFile = null;
        OutputStream out = null;

        try {
            outputFile = File.createTempFile("temp", ".mp3");
            out = new FileOutputStream(outputFile);
            // After an IOException, the outputFile as it stands is still returned, or null if it
            // was never created. The output stream is closed in every case.
            IoUtils.copyToInt(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }

        return outputFile;
    }
    private InputStream openDrmStream(String filePath) {
        // A not-ready DRM is counted as a failure before returning null.
        if (!DRMSequences.getInstance().isDrmReady()) {
            DRMSequences.getInstance().countFailure();
            return null;
        }

        int licenseStatus = DRMSequences.getInstance().checkLicenseStatus(filePath);

        if (licenseStatus == 1) {
            return DRMSequences.getInstance().openDcfInputStream(filePath);
        }
        return null;
    }
}
