package com.nhn.android.music.utils.cache2;

import com.nhn.android.music.MusicApplication;

/**
 * Builds the single ThumbnailCache with the application context when this class is first
 * initialized.
 */
class ThumbnailCacheHolder {
    final static ThumbnailCache instance = new ThumbnailCache(MusicApplication.getAppContext().getApplicationContext());
}
