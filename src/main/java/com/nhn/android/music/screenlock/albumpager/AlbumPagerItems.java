/*
 * Non-repeating album adapter with one page per item, starting at position 0, that also makes the
 * radio image visible on every page. Returning POSITION_NONE makes the pager rebuild all pages on
 * each notifyDataSetChanged.
 */
package com.nhn.android.music.screenlock.albumpager;

import android.view.View;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListItem;

import java.util.List;

public class AlbumPagerItems extends AlbumPagerAdapter {

    @Override
    public void setItems(List<PlayListItem> itemList) {
        synchronized (this) {
            items.clear();
            items.addAll(itemList);
        }
    }

    @Override
    protected void onItemViewCreated(View view) {
        ImageView radioImage = (ImageView) view.findViewById(R.id.player_radio_image);
        radioImage.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getCenterPosition() {
        return 0;
    }

    @Override
    public int getItemIndex(int position) {
        // Positions past the end map to items.size(), which the base class treats as absent.
        return Math.min(position, items.size());
    }
}
