/*
 * Callbacks for side menu taps, where onMenuClick receives the MenuEntry key; the binders here
 * ignore the returned booleans.
 */
package com.nhn.android.music.sidemenu;

import com.nhn.android.music.view.component.binder.ListItem;

@SuppressWarnings("javadoc")
public interface SideMenuListener extends ListItem {

    boolean onProfileClick();

    boolean onSettingsClick();

    boolean onTicketInfoClick();

    boolean onMenuClick(String key);
}
