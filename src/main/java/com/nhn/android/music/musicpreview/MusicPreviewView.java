/*
 * Calls the preview view and player make back into the presenter: play or highlight a position,
 * reload, stop playback.
 */
package com.nhn.android.music.musicpreview;

import com.nhn.android.music.ContentView;

public interface MusicPreviewView extends ContentView {

    void playItem(int position);

    void highlightItem(int position);

    void loadList();

    void stopPlayback();
}
