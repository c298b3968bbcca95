/*
 * Builds the single DataCache with the application context on first class initialization.
 */
package com.nhn.android.music.utils.cache2;

import com.nhn.android.music.MusicApplication;

class DataCacheHolder {
    final static DataCache instance = new DataCache(MusicApplication.getAppContext().getApplicationContext());
}
