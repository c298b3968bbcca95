/*
 * Copies a track into a document tree picked as the new storage location, for use by the base
 * mover's moveFile. It opens the tree from the storage tree Uri and sets aside any file with the
 * same name. It then writes the copy through the content resolver and checks the size of the
 * plain-path file under the target directory. The set-aside file is deleted only after that check
 * passes.
 */
package com.nhn.android.music.settings.filemove;

import android.content.Context;
import android.support.v4.provider.DocumentFile;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.utils.DocumentFileUtils;
import com.nhn.android.music.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DocumentFileMover extends StoredMusicFileMover {

    public DocumentFileMover(Context context, FileMoveInfo fileMoveInfo, DownloadTrack downloadTrack) {
        super(context, fileMoveInfo, downloadTrack);
    }

    @Override
    public File copyTo(Context context, FileMoveInfo fileMoveInfo, File srcFile) throws IOException {
        String fileName = srcFile.getName();
        DocumentFile newSaveDir = DocumentFile.fromTreeUri(context, fileMoveInfo.getStorageTreeUri());
        DocumentFile duplicatedFile = DocumentFileUtils.findExistingFile(newSaveDir, fileName);
        // An existing file with the same name is set aside until the new copy is written
        if (duplicatedFile != null) {
            // If anything below throws, the delete at the end is never reached, so the old file
            // stays under its temp_ name.
            duplicatedFile.renameTo("temp_" + fileName);
        }

        // The MIME type is fixed to audio/mp3, whatever the source's extension.
        DocumentFile newFile = newSaveDir.createFile("audio/mp3", fileName);
        FileInputStream inputStream = new FileInputStream(srcFile);
        OutputStream outputStream = context.getContentResolver().openOutputStream(newFile.getUri());
        FileUtils.copyStreamAndClose(inputStream, outputStream);

        // The returned File comes from the target directory Uri's string form, not from the
        // DocumentFile, and moveFile saves its path on the track. The size check therefore only
        // means something when that Uri names the same folder as the tree.
        File targetFile = new File(fileMoveInfo.getTargetDirUri().toString(), fileName);
        // The size check runs only when the path is visible as a regular file; otherwise the copy
        // is returned without it.
        if (targetFile.exists() && targetFile.isFile() && srcFile.length() != targetFile.length()) {
            throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + targetFile + "'");
        }

        if (duplicatedFile != null) {
            duplicatedFile.delete();
        }

        return targetFile;
    }

}
