/*
 * Lists the DRM request kinds: bootstrap, license, canceled download.
 */
package com.nhn.android.music.playback.drm;

public enum DRMSequences$REQUEST_TYPE {
    BOOTSTRAP,
    LICENSE,
    DOWNLOADCANCELED
}
