/*
 * Listener with one callback, onAuthorized, that reports completed authorization.
 */
package com.nhn.android.music.mymusic.cloud;

public interface CloudAuthorizationListener {
    void onAuthorized();
}
