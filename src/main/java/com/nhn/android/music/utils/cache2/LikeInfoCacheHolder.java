package com.nhn.android.music.utils.cache2;

import com.nhn.android.music.MusicApplication;

/**
 * Builds the single LikeInfoCache with the application context when this class is first
 * initialized.
 */
class LikeInfoCacheHolder {
    final static LikeInfoCache instance = new LikeInfoCache(MusicApplication.getAppContext().getApplicationContext());
}
