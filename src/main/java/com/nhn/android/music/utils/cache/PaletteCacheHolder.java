/*
 * Holds the single PaletteDiskCache, created when this class is first loaded through getInstance.
 */
package com.nhn.android.music.utils.cache;

class PaletteCacheHolder {

    static final PaletteDiskCache INSTANCE = new PaletteDiskCache();
}
