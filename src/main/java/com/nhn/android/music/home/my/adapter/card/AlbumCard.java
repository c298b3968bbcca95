/*
 * Binds one album row of the My tab: its title, a formatted track count and a play button.
 * createViewHolder looks up the four views once, and bindViewHolder fills them for each position.
 * Taps on the row, on the play button and on the nested view go to the shared itemClickListener,
 * each with its own event id. The click closures capture position, parentPosition and data. An
 * album with zero tracks keeps its play button dimmed and gets accessibility text saying play is
 * inactive.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabItem;
import com.nhn.android.music.home.my.adapter.card.base.CardListAdapter;
import com.nhn.android.music.home.my.adapter.card.base.CardViewHolder;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewClickHelper;

class AlbumCard extends CardListAdapter<MyTabItem> {

    /**
     * Cached from the constructor's context and used to format the track-count string on every
     * bind.
     */
    private Resources resources;

    AlbumCard(Context context) {
        super(context);
        this.resources = context.getResources();
    }

    /**
     * A null item returns early, so the views keep whatever an earlier bind put in them.
     */
    @Override
    protected void bindViewHolder(final int position, final int parentPosition, CardViewHolder viewHolder, View view,
            final MyTabItem data) {

        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        if (null == data) {
            return;
        }

        String title = data.getTitle();
        // The count goes into a string resource as its argument, and the resulting text is reused
        // in the accessibility descriptions below.
        String trackCount = resources.getString(R.string.my_music_track_count, data.getTrackCount());
        // Zero tracks is the only case that picks the dimmed, inactive presentation.
        boolean isEmpty = data.getTrackCount() == 0;

        // A row tap sends card_event_my_tab_album with the item. The listener field is read at tap
        // time, so a listener set after binding still gets the event.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(view, position, parentPosition, R.id.card_event_my_tab_album, data);
                }
            }
        });
        holder.titleView.setText(title);
        holder.countView.setText(trackCount);
        // Alpha 0.3 only dims the button. Its click listener below is still set for empty albums.
        ViewCompat.setAlpha(holder.playButton, isEmpty ? 0.3f : 1f);

        holder.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(view, position, parentPosition,
                            R.id.card_event_my_tab_album_play_button, data);
                }
            }
        });

        if (isEmpty) {
            AccessibilityDescriptions.setResourceDescription(holder.container, R.string.desc_tmpl_my_list_play_inactivation, title,
                    trackCount);
            // Above Jelly Bean the play button is hidden from accessibility, so the container's
            // description alone announces the inactive state. On older levels the button gets its
            // own inactive description instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                AccessibilityDescriptions.hideFromAccessibility(holder.playButton);
            } else {
                AccessibilityDescriptions.setResourceContentDescription(holder.playButton,
                        R.string.desc_tmpl_my_list_play_inactivation, title);
            }
        } else {
            // For a non-empty album the container is announced as a button reading "title, count".
            // The play button is shown to accessibility again, since these views may last have
            // been bound to an empty album.
            AccessibilityDescriptions.setButtonDescription(holder.container, AccessibilityDescriptions.joinWithCommas(title, trackCount));
            AccessibilityDescriptions.showInAccessibility(holder.playButton);
            AccessibilityDescriptions.setListenAllDescription(holder.playButton, title);
        }
    }

    @Override
    protected CardViewHolder createViewHolder(View view) {
        AlbumViewHolder holder = new AlbumViewHolder();
        holder.container = view;
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.countView = (TextView) view.findViewById(R.id.track_count);
        holder.playButton = (ImageButton) view.findViewById(R.id.all_listen_btn);
        return holder;
    }

    /**
     * A null view is ignored. A tap fires card_event_my_tab_track_title with null data, and only
     * when ViewClickHelper.isClickAllowed accepts the tapped view.
     */
    @Override
    protected void prepareNestedView(final int position, final int parentPosition, View view) {
        if (null == view) {
            return;
        }

        ViewClickHelper.setClickListener(view, new OnClickListener() {
            @Override
            public void onClick(View target) {
                if (ViewClickHelper.isClickAllowed(target) && itemClickListener != null) {
                    itemClickListener.onItemClick(target, position, parentPosition,
                            R.id.card_event_my_tab_track_title, null);
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the title, track_count and all_listen_btn ids that
        // createViewHolder looks up.
        return R.layout.my_tab_card_albums_item;
    }

}
