package com.nhn.android.music.playback;

public interface ChoiceListener {
    void onChoice(int choiceIndex, int itemAction, int code);
}
