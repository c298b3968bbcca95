/*
 * The fixed set of one-time hints, each tied to the string resource its popup shows; the constant
 * itself is what PreferenceHelper records as confirmed.
 */
package com.nhn.android.music.tutorial;

import android.support.annotation.StringRes;

import com.nhn.android.music.R;

/**
 * The one-time hints of the app; PreferenceHelper keeps which ones the user has confirmed.
 */
public enum CoachMarkType {
    TRACK_LIST_SELECT(R.string.coach_mark_track_list_select),
    TRACK_LIST_PLAY(R.string.coach_mark_track_list_play),
    PLAY_LIST_SWIPE(R.string.coach_mark_play_list_swipe);

    @StringRes
    private final int messageResId;

    /**
     * Only the message resource is kept; nothing else differs between types.
     */
    CoachMarkType(@StringRes int messageResId) {
        this.messageResId = messageResId;
    }

    @StringRes
    public int getMessageResId() {
        return messageResId;
    }
}
