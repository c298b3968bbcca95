/*
 * Gets the child list for a parent id; the list is empty when the node is unknown or its request
 * fails.
 */
package com.nhn.android.music.browser;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

/**
 * Receives the children ChildLoader loaded for one parent id.
 */
public interface ChildrenCallback {
    void onChildrenLoaded(List<MediaBrowserCompat.MediaItem> children);
}
