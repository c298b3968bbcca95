package com.nhn.android.music.utils.cache2;

import com.nhn.android.music.MusicApplication;

/**
 * Builds the single PaletteCache with the application context when this class is first
 * initialized.
 */
class PaletteCacheHolder {
    final static PaletteCache instance = new PaletteCache(MusicApplication.getAppContext().getApplicationContext());
}
