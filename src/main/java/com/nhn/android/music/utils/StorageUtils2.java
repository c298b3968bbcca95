/*
 * Locates storage roots and cache directories, classifies paths as storage, content or audio
 * paths, and reports disk space through StatFs. The SD card path is taken from the last
 * app-specific external files root, with the SECONDARY_STORAGE environment variable as a fallback.
 * Volume paths for a UUID or for the primary volume are found by reflection on StorageManager.
 * Both public constants are computed when the class is first loaded, and SDCARD_PATH reads the
 * application context from MusicApplication at that point.
 */
package com.nhn.android.music.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils2 {
    private static final String[] AUDIO_EXTENSIONS = { "mp3", "ncf" };
    private static final String[] STORAGE_PREFIXES = { "/storage/", "/sdcard/", "/mnt/sdcard/" };

    /**
     * Evaluated once during class initialisation, so later mounts or unmounts are not reflected.
     */
    public static final String EXTERNAL_STORAGE_PATH = getExternalStoragePath();

    /**
     * Also evaluated once at class load and may be null. hasSdCard calls getSdCardPath again on
     * every call, so it reflects the state at that moment.
     */
    public static final String SDCARD_PATH = getSdCardPath();

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("NewApi")
    private static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    private static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Creates or reuses a ".nomedia" subdirectory under the app cache directory chosen by
     * getCacheDir.
     */
    public static File getNoMediaCacheDir(Context context) {
        return getCacheDir(context, ".nomedia");
    }

    /**
     * Returns application cache directory. Cache directory will be created on
     * SD card <i>("/Android/data/[app_package_name]/cache")</i> if card is
     * mounted. Otherwise {@link Context#getCacheDir()} returns.
     *
     * @param context
     *            Application context
     * @param cacheDirName
     *            Cache directory name
     * @return Cache {@link File directory}.<br />
     *         <b>NOTE:</b> Can be null if the directory can't be created.
     */
    public static File getCacheDir(Context context, String cacheDirName) {
        File appCacheDir = null;

        try {
            // External cache is tried when storage is mounted, or when it is built in and cannot
            // be removed. A NullPointerException from these calls is logged and falls through to
            // the internal cache.
            if (isExternalStorageMounted() || !isExternalStorageRemovable()) {
                appCacheDir = context.getExternalCacheDir();
            }
        } catch (NullPointerException e) {
            Logger2.error("StorageUtils", e.getLocalizedMessage());
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // Last fallback when even the internal cache directory is unavailable; the path is built
        // from the package name.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Logger2.debug("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }

        File cacheDir = new File(appCacheDir, cacheDirName);
        // mkdirs returns false when the directory already exists, so existence is checked
        // separately. Null is returned only when the path cannot be created or is a file.
        if (cacheDir.mkdirs() || (cacheDir.exists() && cacheDir.isDirectory())) {
            return cacheDir;
        }

        return null;
    }

    public static boolean isContentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("content://")) {
            return true;
        }
        return false;
    }

    /**
     * True for a known storage prefix, for anything under the primary external storage directory,
     * or for any path that currently exists on disk. Empty or null input gives false.
     */
    public static boolean isStoragePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (String prefix : STORAGE_PREFIXES) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return true;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Requires a storage path first, then compares the extension case-insensitively with mp3 and
     * ncf, so "/sdcard/Music/a.MP3" matches.
     */
    public static boolean isAudioFile(String filePath) {
        if (!isStoragePath(filePath)) {
            return false;
        }
        String lowerFileExtension = getFileExtension(filePath);
        for (String audioExension : AUDIO_EXTENSIONS) {
            if (audioExension.compareToIgnoreCase(lowerFileExtension) == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMediaPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (isStoragePath(path) || isAudioFile(path)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the text after the last dot, in lower case, or an empty string when there is no dot.
     * For example, "/sdcard/a.Mp3" gives "mp3".
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        return path.substring(index + 1).toLowerCase();
    }

    /**
     * SECONDARY_STORAGE may hold several paths joined by colons. A single path is returned as is.
     * Otherwise the first entry whose lower-case form contains "sdcard" is returned, or null when
     * no entry matches.
     */
    private static String getSecondaryStoragePath() {
        String path = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!path.contains(":")) {
            return path;
        }
        String[] secondaryPaths = path.split(":");
        for (String secondaryPath : secondaryPaths) {
            if (secondaryPath.toLowerCase().contains("sdcard")) {
                return secondaryPath;
            }
        }
        return null;
    }

    public static String getSdCardPath() {
        List<String> roots = getExternalStorageRoots(MusicApplication.getAppContext());
        // The first root is the primary external storage, so a card is assumed only when more than
        // one root exists and the last one is taken. The result is returned only if the directory
        // exists.
        String sdPath = roots.size() > 1 ? roots.get(roots.size() - 1) : null;

        if (sdPath == null) {
            sdPath = getSecondaryStoragePath();
        }

        if (sdPath != null && new File(sdPath).exists()) {
            return sdPath;
        }
        return null;
    }

    public static boolean hasSdCard() {
        String sdcard = getSdCardPath();
        return getTotalSpace(sdcard) > 0 ? true : false;
    }

    /**
     * Each app-specific external files directory is cut back to the part before "/Android/data"
     * and then canonicalised. For example, "/storage/emulated/0/Android/data/pkg/files/external"
     * becomes "/storage/emulated/0". Null entries for unavailable volumes and paths without that
     * segment are skipped, and a failed canonicalisation is logged and dropped.
     */
    public static List<String> getExternalStorageRoots(Context context) {
        List<String> roots = new ArrayList<String>();
        File[] files = ContextCompat.getExternalFilesDirs(context, "external");

        for (final File file : files) {
            if (file == null) {
                continue;
            }

            String path = file.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            int index = path.lastIndexOf("/Android/data");
            if (index < 0) {
                continue;
            }
            String rootPath = path.substring(0, index);
            try {
                roots.add(new File(rootPath).getCanonicalPath());
            } catch (IOException e) {
                Logger2.error("StorageUtils", e.getLocalizedMessage());
            }
        }

        return roots;
    }

    /**
     * Uses reflection on the StorageVolume list. A mountPoint of "primary" matches the primary
     * volume; any other value is compared with each volume's UUID. TextUtils.equals treats two
     * nulls as equal, so a null mountPoint matches the first volume whose UUID is null. Any
     * reflection failure, or an API level below Lollipop, gives null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getStorageVolumePath(String mountPoint, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        try {
            final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            final Class<?> volumeClzz = Class.forName("android.os.storage.StorageVolume");
            final Method getVolumes = sm.getClass().getMethod("getVolumeList");
            final Method getUuid = volumeClzz.getMethod("getUuid");
            final Method getPath = volumeClzz.getMethod("getPath");
            final Method isPrimary = volumeClzz.getMethod("isPrimary");
            final Object result = getVolumes.invoke(sm);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                final Object storageVolumeElement = Array.get(result, i);
                final String uuid = (String) getUuid.invoke(storageVolumeElement);
                final boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);

                if (primary && "primary".equals(mountPoint)) {
                    return (String) getPath.invoke(storageVolumeElement);
                }

                if (TextUtils.equals(uuid, mountPoint)) {
                    return (String) getPath.invoke(storageVolumeElement);
                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Total bytes are the block count multiplied by the block size. A missing path, or a path
     * StatFs rejects with IllegalArgumentException, gives 0.
     */
    @SuppressWarnings("deprecation")
    public static long getTotalSpace(String path) {
        if (!FileUtils.fileExists(path)) {
            return 0;
        }
        long blocks = 0;
        long blockSize = 0;
        try {
            StatFs statFs = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                blocks = statFs.getBlockCountLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                blocks = statFs.getBlockSize();
                blockSize = statFs.getBlockCount();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
        return blocks * blockSize;
    }

    /**
     * Counts only the blocks available to the app. The long getters are used from KitKat on, and
     * the int getters below that level.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSpace(String path) {
        if (!FileUtils.fileExists(path)) {
            return 0;
        }
        long blocks = 0;
        long blockSize = 0;
        try {
            StatFs statFs = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                blocks = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                blocks = statFs.getAvailableBlocks();
                blockSize = statFs.getBlockSize();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
        return blocks * blockSize;
    }
}
