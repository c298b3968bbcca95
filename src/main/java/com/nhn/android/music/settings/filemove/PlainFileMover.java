/*
 * Copies a track with ordinary file I/O into the target directory, keeping its file name. It is
 * used when the storage location is not a document tree.
 */
package com.nhn.android.music.settings.filemove;

import android.content.Context;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class PlainFileMover extends StoredMusicFileMover {

    public PlainFileMover(Context context, FileMoveInfo fileMoveInfo, DownloadTrack downloadTrack) {
        super(context, fileMoveInfo, downloadTrack);
    }

    @Override
    public File copyTo(Context context, FileMoveInfo fileMoveInfo, File srcFile) throws IOException {
        File targetFile = new File(fileMoveInfo.getTargetDirUri().toString(), srcFile.getName());
        FileUtils.copyFile(srcFile, targetFile, false);
        // moveFile stores this File's absolute path as the track's new location.
        return targetFile;
    }

}
