/*
 * Operations the preview screen uses to drive playback: play a list position's URL, pause, resume,
 * set the volume, attach the view, and release.
 */
package com.nhn.android.music.musicpreview.player;

import com.nhn.android.music.musicpreview.MusicPreviewView;

public interface PreviewPlayerControl {
    void play(int listIndex, String url);
    void pause();
    void release();
    void setVolume(float volume);
    void setListener(MusicPreviewView musicPreviewView);

    void resume();
}
