/*
 * Extends TagEndTrackListAdapter. Item rows inflate tag_end_track_listitem and are wrapped in
 * TagEndTrackViewHolder through an AsyncViewPool. The secondary and footer holder comes from
 * TagEndAddTrackViewBinder. The footer is bound with the adapter's viewBinder and no item.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.tag.TagIdPager;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

/**
 * Track list of a tag the user may add to: each row also shows who added the track, and the
 * footer is the add-track row.
 */
public class TagEndModifiableTrackListAdapter extends TagEndTrackListAdapter {

    public TagEndModifiableTrackListAdapter(Context context, TagListView viewBinder, PlayListSource playListSource,
            TagIdPager tagListSource) {
        super(context, viewBinder, playListSource, tagListSource);
    }

    @Override
    protected AsyncViewPool createItemBinder(Context context) {
        // The anonymous pool supplies only the layout id and the holder factory; the base adapter
        // decides when they are called.
        return new AsyncViewPool(context) {
            @Override
            public int getLayoutResId() {
                return R.layout.tag_end_track_listitem;
            }

            @Override
            public BaseComponentViewHolder createItem(View layout) {
                return new TagEndTrackViewHolder(layout);
            }
        };
    }

    @Override
    public BaseComponentViewHolder createSecondaryViewHolder(ViewGroup parent, int viewType) {
        return TagEndAddTrackViewBinder.createViewHolder(parent);
    }

    /**
     * The footer has no data item, so null is passed as the item and the adapter's viewBinder is
     * passed as the listener to the holder's listener from initListener.
     */
    @Override
    public void onBindFooter(RecyclerView.ViewHolder holder) {
        ((BaseComponentViewHolder) holder).initListener().onBind(viewBinder, null);
    }

    public enum ViewType {
        /**
         * The single constant carries view type 0 in the public viewType field.
         */
        TAG_CONTENT_ITEM_VIEW(0);

        public final int viewType;

        ViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
