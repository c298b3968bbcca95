/*
 * Callback for a click on a pinned group header, given the list, view, group position and id.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;
import android.widget.ExpandableListView;

public interface OnPinnedHeadListener {
    boolean onPinnedHeadClick(ExpandableListView parent, View view, int groupPosition, long id);
}
