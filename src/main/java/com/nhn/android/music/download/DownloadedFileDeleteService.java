/*
 * Deletes one downloaded file per intent on the IntentService worker thread. For an intent flagged
 * DRM, it first removes the license when the license status is one of two checked values. The file
 * is removed through the saved document tree when that tree is writable, and directly by path
 * otherwise.
 */
package com.nhn.android.music.download;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.utils.DocumentFileUtils;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.Logger2;

/**
 * 백그라운드에서 파일과 DRM 라이선스를 삭제한다.
 */
public class DownloadedFileDeleteService extends IntentService {

    private static final String TAG = DownloadedFileDeleteService.class.getName();

    public DownloadedFileDeleteService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (!DownloadIntents.hasPath(intent)) {
            return;
        }

        String path = DownloadIntents.getPath(intent);
        try {
            if (DownloadIntents.isDrm(intent)) {
                int state = DRMSequences.getInstance().checkLicenseStatus(path);
                if (state == 1 || state == -9) {
                    DRMSequences.getInstance().deleteLicense(path);
                }
            }
        } catch (Exception e) {
            // Any failure in the license step is only logged, so the file is still deleted.
            Logger2.error(TAG, e.getMessage(), e);
        }

        Uri uri = PreferenceHelper.getInstance().getSaveDocumentFilePath();
        if (DocumentFileUtils.isWritableTree(MusicApplication.getAppContext(), uri)) {

            // Only the file name is used in the tree, so an empty name from FileUtils deletes
            // nothing.
            String filePath = FileUtils.getFileName(path);
            if (!TextUtils.isEmpty(filePath)) {
                DocumentFileUtils.deleteFile(MusicApplication.getAppContext(),
                        uri,
                        filePath);
            }
        } else {
            FileUtils.deleteFile(path);
        }
    }
}
