/*
 * Holds the single FilterListStore, created when this class is first loaded.
 */
package com.nhn.android.music.playlist.filter;

class FilterListStoreHolder {
    static final FilterListStore instance = new FilterListStore();
}
