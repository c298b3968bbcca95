/*
 * Checks the external storage state, reports its free space in bytes, and builds the app's
 * directory path under it.
 */
package com.nhn.android.login.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class FileUtils
{
    /**
     * 외부 메모리 사용 가능 여부.
     * @return 메모리 사용가능 하면 true, 아니면 false
     */
    public static boolean isAvailableExternalMemory() {
        String str = Environment.getExternalStorageState();
        boolean mExternalMemoryAvailable = Environment.MEDIA_MOUNTED.equals(str);
        // The read-only state passes this test but fails the MOUNTED test above. The method
        // therefore returns true only for MEDIA_MOUNTED.
        boolean mExternalMemoryWriteable = Environment.MEDIA_MOUNTED.equals(str)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(str);

        return (mExternalMemoryAvailable && mExternalMemoryWriteable);
    }

    /**
     * 외부 메모리의 여분 공간 얻기.
     * @return byte 단위 용량.
     */
    public static long getExternalStorageFreeSpace() {
        if (!isAvailableExternalMemory())
            return 0;

        long freeSize = 0;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getAbsolutePath());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The casts come before the multiply to avoid int overflow: 1,000,000 blocks of 4,096
            // bytes is 4,096,000,000, beyond the int range.
            freeSize = ((long) stat.getAvailableBlocks() * (long) stat
                    .getBlockSize());
        } else {
            freeSize = (stat.getAvailableBlocksLong() * stat
                    .getBlockSizeLong());
        }

        return freeSize;
    }
    
    public static String getExternalStoragePackagePath(Context context) {
        // The path is built as text only; no directory is created.
        return Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/";
    }
}
