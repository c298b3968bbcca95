/*
 * Implemented by components that can take the back key; returns whether it was consumed.
 */
package com.nhn.android.music.view.listener;

public interface BackKeyHandler {
    boolean handleBackKey();
}
