/*
 * Holds the single FilterSelection, created and filled from the cache when this class is first
 * loaded.
 */
package com.nhn.android.music.playlist.filter;

class FilterSelectionHolder {
    static final FilterSelection instance = new FilterSelection();
}
