/*
 * Reports free bytes on storage. getExternalAvailableSize measures the primary external storage
 * root. getAvailableSizeForDownload measures the save path stored in PreferenceHelper, and
 * delegates to the first method when that path equals the default download directory. Both
 * multiply the available block count by the block size, using the StatFs getters that match the
 * API level. Each returns -1 when external storage is not mounted.
 */
package com.nhn.android.music.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.MusicDownloadWorker;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        try {
            // An ArrayIndexOutOfBoundsException thrown while reading the storage state is treated
            // as "not mounted".
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Catch to skip java.lang.ArrayIndexOutOfBoundsException
            return false;
        }
    }

    @SuppressLint("NewApi")
    public static long getExternalAvailableSize() {
        if (isExternalStorageMounted()) {
            File externalCacheDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(externalCacheDir.getPath());
            long blockSize;
            long availableBlocks;
            // The long getters exist from API 18. Below that, the int results are widened into the
            // long locals, so 4096 × 1,000,000 = 4,096,000,000 does not overflow int.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            } else {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            }
            return availableBlocks * blockSize;
        } else
            return -1;
    }

    @SuppressLint("NewApi")
    public static long getAvailableSizeForDownload() {
        String savePath = PreferenceHelper.getInstance().getSavePath();
        // equals is called on the download directory, so a null savePath simply fails this check.
        if (MusicDownloadWorker.getDownloadDirectory().equals(savePath)) {
            return getExternalAvailableSize();
        }

        if (isExternalStorageMounted()) {

            File f = new File(savePath);
            if (!f.exists()) {
                // The directory is created so that StatFs gets an existing path. If the path is
                // still unusable, StatFs throws IllegalArgumentException and the method returns
                // -1.
                f.mkdirs();
            }
            StatFs stat;
            try {
                stat = new StatFs(f.getPath());
            } catch (IllegalArgumentException e) {
                return -1;
            }
            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            } else {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            }
            return availableBlocks * blockSize;
        } else
            return -1;
    }
}
