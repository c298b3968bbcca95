/*
 * Shows each more-menu entry as a labelled row in a RecyclerView. When a row is tapped, it posts a
 * MoreMenuEvent on the shared bus carrying that entry and the adapter's playlist item. The adapter
 * keeps the given list by reference and reads its size for each count.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.List;

class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuViewHolder> {
    private final List<MusicPlayerMoreDialog.MoreMenuItem> menuItems;

    PlayListItem playListItem;

    MoreMenuAdapter(List<MusicPlayerMoreDialog.MoreMenuItem> items, PlayListItem playListItem) {
        menuItems = items;
        this.playListItem = playListItem;
    }

    @Override
    public MoreMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View convertView = inflater.inflate(R.layout.new_music_player_menu_item, parent, false);
        return new MoreMenuViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MoreMenuViewHolder holder, int position) {
        final MusicPlayerMoreDialog.MoreMenuItem item = getMenuItem(position);
        if (item == null) {
            return;
        }
        // The first row's divider takes a different colour from the rest.
        holder.divider.setBackgroundResource(position == 0 ? R.color.black_two_12 : R.color.black_opa07);
        holder.label.setText(item.stringResId);
        // The content description repeats the label's text for accessibility services.
        holder.label.setContentDescription(ResourceUtils.getString(item.stringResId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the event is posted here; handling the tap is left to bus subscribers of
                // MoreMenuEvent.
                BusProvider.getInstance().post(new MoreMenuEvent(item, playListItem));
            }
        });

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Positions at or past the end give null, which onBindViewHolder then skips.
     */
    public MusicPlayerMoreDialog.MoreMenuItem getMenuItem(int position) {
        if (menuItems.size() > position) {
            return menuItems.get(position);
        }
        return null;
    }
}
