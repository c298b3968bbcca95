/*
 * Stores the selected filter keys for one filter type as a Java-serialized HashSet in the app
 * cache directory, one file per type named after the enum constant. A load returns null when the
 * file is missing or any read fails. A save logs errors and swallows them. Neither method throws,
 * so callers must treat null as nothing cached.
 */
package com.nhn.android.music.playlist.filter;

import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

public class FilterCache {
    private static final String TAG = "c";

    public static HashSet<String> loadFilterKeys(FilterType filterType) {
        ObjectInputStream inputStream = null;
        try {
            File file = new File(MusicApplication.getAppContext().getCacheDir().getAbsolutePath() + "/"
                    + filterType.name());
            if (!file.exists()) {
                return null;
            }
            inputStream = new ObjectInputStream(new FileInputStream(file));
            // If the stored object is not a HashSet, the ClassCastException is caught below and
            // null is returned.
            return (HashSet<String>)inputStream.readObject();

        } catch (Exception e) {
            Logger2.debug(TAG, Log.getStackTraceString(e));
        } finally {
            // Close failures are ignored; a set that was already read is still returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public static void saveFilterKeys(FilterType filterType, HashSet<String> keys) {
        ObjectOutputStream oos = null;
        try {
            // Overwrites any earlier file for this type; saving a null set stores null, which a
            // later load returns as null.
            oos = new ObjectOutputStream(new FileOutputStream(MusicApplication.getAppContext().getCacheDir()
                    .getAbsolutePath()
                    + "/" + filterType.toString()));
            oos.writeObject(keys);

        } catch (Exception e) {
            Logger2.debug(TAG, Log.getStackTraceString(e));
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
