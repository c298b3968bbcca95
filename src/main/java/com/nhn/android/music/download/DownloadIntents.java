/*
 * Writes and reads the PATH and DRM extras. DownloadThread puts them on the intent that starts
 * DownloadedFileDeleteService, and the service reads them back.
 */
package com.nhn.android.music.download;

import android.content.Intent;
import android.text.TextUtils;

/**
 * 백그라운드로 동작하는 파일 Task들을 수행시킬때
 * 필요한 intent 관련 정보를 제공해 준다.
 */
public class DownloadIntents {


    public static Intent createIntent(String path, boolean isDRM) {
        Intent intent = new Intent();
        intent.putExtra(Keys.PATH, path);
        intent.putExtra(Keys.DRM, isDRM);

        return intent;
    }

    /**
     * False for a null intent and for a missing or empty path.
     */
    public static boolean hasPath(Intent intent) {
        return !TextUtils.isEmpty(getPath(intent));
    }

    public static String getPath(Intent intent) {
        if (intent == null) {
            return null;
        }

        return intent.getStringExtra(Keys.PATH);
    }

    static boolean isDrm(Intent intent) {
        // A null intent or an absent extra reads as not DRM.
        return intent != null && intent.getBooleanExtra(Keys.DRM, false);
    }


    private static interface Keys {
        String PATH = "PATH";

        String DRM = "DRM";
    }
}
