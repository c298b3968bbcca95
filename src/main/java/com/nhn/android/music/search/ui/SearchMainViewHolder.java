/*
 * Holds a final reference to the MusicSearchMainView given at construction.
 */
package com.nhn.android.music.search.ui;

class SearchMainViewHolder {

    final MusicSearchMainView view;

    SearchMainViewHolder(final MusicSearchMainView view) {
        this.view = view;
    }

}
