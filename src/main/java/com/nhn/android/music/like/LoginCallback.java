/*
 * Reports whether the user logged in or declined the login prompt.
 */
package com.nhn.android.music.like;

public interface LoginCallback {
    public void onLoggedIn();

    public void onDeclined();
}
