/*
 * Package-private holder of a track row's views with no logic of its own; callers assign every
 * field and read them back when they rebind the row.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one selectable track row, kept in the row's tag.
 */
class MyTabController {
    View container;
    CheckBox checkBox;
    ImageView thumbnail;
    TextView title;
    TextView subtitle;
    View stateLayout;
    View musicianLeagueIcon;
    View hqsView;
    View plugView;
}
