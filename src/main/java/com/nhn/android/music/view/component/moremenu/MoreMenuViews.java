/*
 * Looks up the dialog's header, buttons and list once from the inflated holder layout for
 * MoreMenuController.
 */
package com.nhn.android.music.view.component.moremenu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.R;

/**
 * More menu dialog view holder
 *
 */
class MoreMenuViews {
    final MoreMenuController controller;

    TextView titleView;
    TextView subtitleView;
    ImageButton shareButton;
    ImageButton closeButton;
    ListView listView;

    /**
     * findViewById returns null for an id missing from the layout; the highlight methods tolerate
     * a missing title or subtitle, but the other controller setters need each view present.
     */
    MoreMenuViews(MoreMenuController controller, View view) {
        this.controller = controller;
        this.titleView = (TextView) view.findViewById(R.id.more_menu_title);
        this.subtitleView = (TextView) view.findViewById(R.id.more_menu_subtitle);
        this.shareButton = (ImageButton) view.findViewById(R.id.more_menu_share_img);
        this.closeButton = (ImageButton) view.findViewById(R.id.more_menu_close);
        this.listView = (ListView) view.findViewById(R.id.listView);
    }
}
