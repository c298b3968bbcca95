package com.nhn.android.music.playlist.ui.single;

import android.view.View;

/**
 * Mutable holder for the pinned group header's views and group state; fields are set directly.
 */
class PinnedHeader {
    public View groupView;
    public View indicatorView;
    public View iconView;
    public boolean expanded;
    public int groupPosition;
    public long groupId;

}
