/*
 * Holds the single SnsManager returned by SnsManager.getInstance, created when this class is first
 * loaded.
 */
package com.nhn.android.music.sns;

class FacebookSessionHolder {
    static final SnsManager instance = new SnsManager();
}
