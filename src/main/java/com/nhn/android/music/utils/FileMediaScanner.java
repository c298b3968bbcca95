/*
 * Asks the platform media scanner to index one file. The constructor connects, the connected
 * callback scans the file's absolute path with no MIME type, and the completion callback
 * disconnects.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class FileMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private File file;

    private MediaScannerConnection connection;

    public FileMediaScanner(Context context, String path) {
        file = new File(path);
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        if (connection != null && file != null) {
            connection.scanFile(file.getAbsolutePath(), null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (connection != null) {
            connection.disconnect();
        }
    }

}
