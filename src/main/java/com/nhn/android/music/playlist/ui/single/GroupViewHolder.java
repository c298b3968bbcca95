/*
 * Caches the views of one group header row; PlayListExpandableAdapter fills it once when inflating
 * and stores it as the row's tag, so recycled rows skip findViewById.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.view.component.CheckableCustomLayout;
import com.nhn.android.music.view.component.CheckableRelativeLayout;

class GroupViewHolder {
	public View rootView;
	public CheckableCustomLayout itemMainLayout;
    public CheckableRelativeLayout checkableSelector;
    public TextView groupTitle;
    public TextView groupCount;
    public View filterButton;
    public ImageView groupArrow;
    public View divider;
}
