/*
 * Works with Storage Access Framework tree URIs. It recognizes a tree by its leading "tree" path
 * segment. It checks that a tree is a readable and writable directory with a persisted read/write
 * grant, taking that grant if it is missing. It splits a tree's document id "volume:path" into a
 * volume id and a relative path, and joins the relative path onto the volume's mount path from
 * StorageUtils2 to form a filesystem path. It also finds and deletes a readable child file inside
 * a tree.
 */
package com.nhn.android.music.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.support.annotation.Nullable;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * DocumentFile 과 DocumentFil의 tree 지원을 위한 클래스
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DocumentFileUtils {

    private static final String TAG = "ab";

    /**
     * uri가 트리인지 여부 반환
     *
     * @param uri
     * @return
     */
    public static boolean isTreeUri(Uri uri) {
        if (uri == null) return false;
        final List<String> paths = uri.getPathSegments();
        return (paths.size() >= 2 && "tree".equals(paths.get(0)));
    }

    public static boolean isWritableTree(Context context, Uri uri) {
        try {
            if (uri == null || !isTreeUri(uri)) {
                return false;
            }

            // If fromTreeUri returns null, the next line throws inside this try, and the method
            // returns false.
            DocumentFile dFile = DocumentFile.fromTreeUri(context, uri);

            if (!dFile.isDirectory()) {
                return false;
            }

            if (!dFile.canRead() || !dFile.canWrite()) {
                return false;
            }
            // Passing false lets ensurePersistedPermission take the grant and then re-check it
            // once.
            if (!ensurePersistedPermission(context, uri, false)) {
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 저장경로가 이전에 권한획득한 uri 인지 확인하고
     * 권한획득되어있지 않다면 권한을 획득한다
     *
     * @param targetUri
     */
    public static boolean ensurePersistedPermission(Context context, Uri targetUri, boolean checked) {
        // Persisted URI permissions require Lollipop, so older devices and a null URI both report
        // false.
        if (!DeviceUtils.isLollipopOrLater() || targetUri == null) {
            return false;
        }

        try {
            ContentResolver contentResolver = context.getContentResolver();
            List<UriPermission> permissionList = contentResolver.getPersistedUriPermissions();
            if (!permissionList.isEmpty()) {
                for (UriPermission p : permissionList) {
                    // URIs are compared exactly, so a grant on a parent tree does not match a
                    // different child URI.
                    if (p.getUri().equals(targetUri)) {
                        return true;
                    }
                }
            }
            // This throws SecurityException when the URI carries no grant that can be persisted;
            // that exception is logged and the method returns false.
            contentResolver.takePersistableUriPermission(
                    targetUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (!checked) {
                // The second pass re-reads the persisted list to confirm that the grant now
                // exists. Because it passes true, it cannot recurse again.
                return ensurePersistedPermission(context, targetUri, true);
            }
        } catch (SecurityException e) {
            Logger2.error(TAG, e.getMessage());
            return false;
        }

        // This is reached when the confirming pass still did not find the URI, or when the initial
        // check failed on API levels below Lollipop.
        return false;
    }

    /**
     * 볼륨 경로와 storage 아래 경로를 합친 전체 경로를 반환한다.
     *
     * @param uri
     * @return
     */
    @Nullable
    public static String getFullPath(@Nullable Uri uri, Context context) {
        final String volumeId = getVolumeId(uri);
        String storageVolumePath = StorageUtils2.getStorageVolumePath(volumeId, context);
        if (storageVolumePath == null) {
            return null;
        }

        // A trailing separator is removed from the volume path so the join below never doubles it.
        if (storageVolumePath.endsWith(File.separator)) {
            storageVolumePath = storageVolumePath.substring(0, storageVolumePath.length() - 1);
        }

        final String relativePath = getRelativePath(uri);
        if (TextUtils.isEmpty(relativePath)) {
            return storageVolumePath;
        }

        String rp = relativePath;
        if (relativePath.endsWith(File.separator)) {
            rp = relativePath.substring(0, relativePath.length() - 1);
        }

        if (rp.length() > 0) {
            // This makes sure exactly one separator sits between the parts. A volume of
            // "/storage/emulated/0/" and a relative path of "Music/" give
            // "/storage/emulated/0/Music".
            String andCheckRp = rp.startsWith(File.separator) ? rp : (File.separator + rp);

            return storageVolumePath + andCheckRp;
        }

        return storageVolumePath;
    }

    @Nullable
    public static String getVolumeId(Uri uri) {
        if (!isTreeUri(uri)) {
            return null;
        }

        // TreeDocumentId : primary:Android/media/com.nhn.android.music/xxx/1111/2222.mp3
        String id = DocumentsContract.getTreeDocumentId(uri);

        // The id "primary:download/videos" yields the volume id "primary".
        String[] parts = id.split(":");
        if (parts.length > 0) {
            return parts[0];
        }

        return null;
    }

    /**
     * storage 아래 경로
     *
     * @param uri
     * @return
     */
    @Nullable
    public static String getRelativePath(Uri uri) {
        if (!isTreeUri(uri)) {
            return null;
        }

        // TreeDocumentId : primary:download/videos
        String id = DocumentsContract.getTreeDocumentId(uri);

        String[] parts = id.split(":");
        // An id without a colon, such as "primary", has no relative part and returns null;
        // getFullPath treats that as the volume root.
        if (parts.length >= 2 && parts[1] != null) {
            return parts[1];
        } else {
            return null;
        }
    }

    @Nullable
    public static DocumentFile findExistingFile(DocumentFile parentFile, String childName) {
        if (parentFile != null) {
            DocumentFile movedFile = parentFile.findFile(childName);

            // Only existing, readable regular files count as a match; directories with the same
            // name are ignored.
            if (movedFile != null && movedFile.exists() && movedFile.canRead() && movedFile.isFile()) {
                return movedFile;
            }
        }
        return null;
    }

    public static boolean deleteFile(Context context, Uri uri, String targetFileName) {
        DocumentFile dTargetDirectory = DocumentFile.fromTreeUri(context, uri);
        if (dTargetDirectory == null) {
            return false;
        }

        DocumentFile existingFile = findExistingFile(dTargetDirectory, targetFileName);
        if (existingFile != null) {
            // The result of delete() is not checked, so true means a matching file was found.
            existingFile.delete();
            return true;
        }

        return false;
    }
}
