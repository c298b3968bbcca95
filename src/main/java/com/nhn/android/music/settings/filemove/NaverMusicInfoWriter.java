/*
 * Writes the first string argument to a hidden .NaverMusicInfo file at the root of external
 * storage, on the AsyncTask background thread. The text is encoded as KSC5601. The stream is
 * opened without append, so any earlier content is replaced.
 */
package com.nhn.android.music.settings.filemove;

import android.os.AsyncTask;
import android.os.Environment;

import com.nhn.android.music.utils.Logger2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

class NaverMusicInfoWriter extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        return writeInfo(params);
    }

    /**
     * Can be called directly to write on the current thread. Only params[0] is read, and it is
     * read inside the try, so an empty argument list is caught and logged like any other failure.
     */
    protected Void writeInfo(String... params) {
        File infoFile = new File(Environment.getExternalStorageDirectory(), ".NaverMusicInfo");
        final File parentDirectory = infoFile.getParentFile();

        if (!parentDirectory.exists()) {
            parentDirectory.mkdirs();
        }

        try {
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append(params[0]);
            FileOutputStream fos = new FileOutputStream(infoFile);
            OutputStreamWriter out = new OutputStreamWriter(fos, "KSC5601");
            BufferedWriter bw = new BufferedWriter(out);
            out.write(stringBuffer.toString(), 0, stringBuffer.toString().length());
            // Closing the buffered writer also closes the writer and file stream it wraps, which
            // flushes the encoded text to the file.
            bw.close();
            out.close();
        } catch (Exception e) {
            Logger2.error(StoredMusicFileMoveActivity.logTag, e.getMessage());
        }

        return null;
    }
}
