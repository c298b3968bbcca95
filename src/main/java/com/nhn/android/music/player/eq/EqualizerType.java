/*
 * Lists two equalizer kinds, each carrying a fixed display label returned by getEqName.
 */
package com.nhn.android.music.player.eq;

public enum EqualizerType {
    NAVER_MUSIC_EQ("네이버뮤직 EQ"),
    SOUND_ALIVE("SoundAlive");

    private String mEqName;

    EqualizerType(String eqName) {
        mEqName = eqName;
    }

    public String getEqName() {
        return mEqName;
    }
}
