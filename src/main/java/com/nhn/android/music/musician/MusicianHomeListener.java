/*
 * Receives header clicks on the musician intro area and on the league sticker.
 */
package com.nhn.android.music.musician;

import com.nhn.android.music.model.entry.MusicianHome;

public interface MusicianHomeListener {

    void onMusicianClick(MusicianHome musician);

    void onLeagueStickerClick();
}
