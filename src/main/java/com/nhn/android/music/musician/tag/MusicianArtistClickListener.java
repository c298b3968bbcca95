/*
 * Callback a row calls with its TagUser when an artist item is tapped; it is also a ListItem.
 */
package com.nhn.android.music.musician.tag;

import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.view.component.binder.ListItem;

public interface MusicianArtistClickListener extends ListItem {
    void onArtistClick(TagUser tagUser);
}
