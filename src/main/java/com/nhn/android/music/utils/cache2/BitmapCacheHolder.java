/*
 * Builds the single BitmapCache with the application context when this class is first initialized.
 */
package com.nhn.android.music.utils.cache2;

import com.nhn.android.music.MusicApplication;

class BitmapCacheHolder {
    final static BitmapCache instance = new BitmapCache(MusicApplication.getAppContext().getApplicationContext());
}
