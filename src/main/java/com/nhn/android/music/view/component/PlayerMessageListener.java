/*
 * Single callback taking a string resource id; the implementer resolves the text and displays it.
 */
package com.nhn.android.music.view.component;

import android.support.annotation.StringRes;

/**
 * Messages a player's controls ask their screen to show, such as the login request.
 */
public interface PlayerMessageListener {
    void showMessage(@StringRes int messageId);
}
