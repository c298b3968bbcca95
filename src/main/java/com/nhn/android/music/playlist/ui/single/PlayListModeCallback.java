/*
 * Lets a playlist screen switch UI mode, refresh and report readiness.
 */
package com.nhn.android.music.playlist.ui.single;

import com.nhn.android.music.playlist.ui.PlayListUiMode;

public interface PlayListModeCallback {
    void setUiMode(PlayListUiMode editMode);
    void refresh();
    boolean isReady();
}
