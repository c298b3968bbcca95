/*
 * Static file utilities: copying single files and directory trees, zipping a directory with paths
 * relative to it, deleting a tree, and writing a view's image to external storage. copyRecursively
 * uses copyFile for each file. zipDirectory walks the tree through addFilesToZip, which recurses
 * into subdirectories keeping the same root.
 */
package com.nhn.android.system;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for the support report; errors are mostly printed rather than thrown.
 */
public class FileUtils {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * FileOutputStream creates dst or truncates it, so an existing file is replaced; dst's
     * directory must already exist.
     */
    public static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            int read;
            // Copies one byte per call with unbuffered streams; on an exception the streams are
            // left open.
            while ((read = in.read()) != -1) {
                out.write(read);
            }
            in.close();
            in = null;

            out.close();
            out = null;

        } catch (IOException iox) {
            iox.printStackTrace();
        }
    }

    /**
     * A file source is copied directly; a directory is mirrored child by child, creating target
     * directories on the way down.
     */
    public static void copyRecursively(File source, File target) throws IOException {

        if (source.isDirectory()) {
            if (!target.exists()) {
                // mkdir makes only the last path level, so target's parent must already exist.
                target.mkdir();
            }

            // list() returns null if the directory cannot be read, which throws here.
            for (String child : source.list()) {
                copyRecursively(new File(source, child), new File(target, child));
            }
        } else {
            copyFile(source, target);
        }
    }


    /**
     * The zip is closed only after the whole walk returns; directory is passed as both start and
     * root, so entry names are relative to it.
     */
    public static final void zipDirectory(File directory, File zipfile) throws IOException {
        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipfile));
        addFilesToZip(directory, directory, zout);
        zout.close();
    }

    public static final void addFilesToZip(File directory, File rootDir, ZipOutputStream zout) throws IOException {

        File[] files = directory.listFiles();
        // One 8 KB buffer serves every file at this directory level; each subdirectory call gets
        // its own.
        byte[] buffer = new byte[8192];
        int read = 0;
        // listFiles() returns null for an unreadable directory, which throws here.
        int i, n = files.length;
        for (i = 0; i < n; i++) {

            // Directories add no entries of their own, so an empty directory does not appear in
            // the zip.
            if (!files[i].isDirectory()) {

                // Example: with rootDir /d, the file /d/x/y.txt is opened here and stored under
                // the entry x/y.txt.
                FileInputStream in = new FileInputStream(files[i]);
                // The entry name is the path relative to rootDir, skipping the separator after it.
                zout.putNextEntry(new ZipEntry(files[i].getPath().substring(1 + rootDir.getPath().length())));

                while (-1 != (read = in.read(buffer))) {
                    zout.write(buffer, 0, read);
                }
                in.close();

            } else {
                addFilesToZip(files[i], rootDir, zout);
            }
        }
    }

    public static void deleteRecursively(File fileOrDirectory) throws IOException {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);

        // Children are deleted first so the directory is empty; any failed delete stops the walk
        // with an exception.
        if (!fileOrDirectory.delete())
            throw new FileNotFoundException("Failed to delete file: " + fileOrDirectory);
    }

    /**
     * Saves the view's drawing cache as a timestamped PNG in napp_cs/log; always returns true,
     * even when writing fails.
     */
    public static boolean saveViewAsPng(View view, int quality) {
        // Enabling the cache first lets getDrawingCache build it; createBitmap needs that cache to
        // be non-null.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();

        // The napp_cs/log directory is not created here, and the file name carries the current
        // time in milliseconds.
        File file = new File(extStorage + "/napp_cs/log/", String.format("screenshot-%d.png", System.currentTimeMillis()));
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(file);

            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fo);
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
