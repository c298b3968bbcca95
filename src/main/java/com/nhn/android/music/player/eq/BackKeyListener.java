/*
 * One-method callback for the back key. PresetAdapter's handler ends the rename and drops the
 * typed name.
 */
package com.nhn.android.music.player.eq;

/**
 * Back key pressed while an EqEditText has the IME; returns true when the key was consumed.
 */
public interface BackKeyListener {
    boolean onBackKey();
}
