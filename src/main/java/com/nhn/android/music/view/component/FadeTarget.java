/*
 * Receiver of a fade alpha, as FadeController applies it to its container.
 */
package com.nhn.android.music.view.component;

interface FadeTarget {
    void applyFade(float alpha, boolean changeOnly);
}
