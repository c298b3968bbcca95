/*
 * A list-item listener that also reports which cart tab it belongs to and renders a single track.
 */
package com.nhn.android.music.mymusic.cart;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.list.ListItemListener;

public interface CartItemView extends ListItemListener {

    @CartKey
    String getCartTabId();

    void showTrack(Track cartTrack);

}
