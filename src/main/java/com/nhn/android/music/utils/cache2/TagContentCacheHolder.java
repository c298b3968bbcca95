package com.nhn.android.music.utils.cache2;

import com.nhn.android.music.MusicApplication;

/**
 * Builds the single TagContentCache with the application context when this class is first
 * initialized.
 */
class TagContentCacheHolder {
    final static TagContentCache instance = new TagContentCache(MusicApplication.getAppContext().getApplicationContext());
}
