/*
 * Fills a large banner for one tag entry. It rebuilds the track list under the banner and routes
 * both clicks and raw touch events to the tag event listener. Entries without a tag are left as
 * they are. The nested ViewHolder inflates the banner layout, binds its track list by id through
 * ButterKnife and creates a binder for itself. ViewHolder_ViewBinding does the same lookup
 * explicitly and can release the reference exactly once.
 */
package com.nhn.android.music.tag.ui.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

class BigBannerTagViewBinder extends AbstractItemListener<TagEventListener, Entry> {
    /**
     * The holder whose views this binder fills, set once in the constructor.
     */
    private ViewHolder holder;


    BigBannerTagViewBinder(ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBindAt(TagEventListener listener, Entry item, int position) {
        Tag tag = item.getTag();
        // A missing tag returns before any listeners are set, so the banner keeps whatever
        // listeners and tracks it had before.
        if (tag == null) return;

        bindTracks(holder.getView().getContext(), tag);

        // Both listeners capture this bind's tag, so re-binding a recycled banner replaces them
        // with listeners for the new tag.
        holder.itemView.setOnClickListener(view -> onBannerClick(listener, tag, view));
        holder.itemView.setOnTouchListener((view, event) -> onBannerTouch(listener, tag, view, event));
    }

    private static void onBannerClick(TagEventListener listener, Tag tag, View view) {
        listener.onTagClick(tag);
    }

    private static boolean onBannerTouch(TagEventListener listener, Tag item, View view, MotionEvent event) {
        // The listener's result becomes the touch result. Returning true consumes the event, and
        // on Android a consumed touch keeps the view's own click handling from running.
        return listener.onTagTouch(item, view, event);
    }

    // Always adds three track rows; rows past the tag's contents stay empty.
    private void bindTracks(Context context, Tag item) {
        if (holder.mTrackList != null) {
            // Old rows are cleared first so repeated binds do not stack extra rows under the
            // banner.
            holder.mTrackList.removeAllViews();
        }

        // Each row is as tall as the album image dimension, truncated to whole pixels, and sits
        // below a fixed top margin.
        int albumImageSize = (int) context.getResources().getDimension(R.dimen.musicians_album_image_size);
        int topMargin = context.getResources().getDimensionPixelSize(R.dimen._24px);

        final LinearLayout trackListView = holder.mTrackList;
        int tagContentSize = item.getTagContents().size();
        for (int i = 0; i < 3; i++) {
            TrackPagerItemView itemView = new TrackPagerItemView(context);
            LinearLayout.LayoutParams lytParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    albumImageSize);
            lytParam.setMargins(0, topMargin, 0, 0);
            // With two contents, rows 0 and 1 get tracks and row 2 is added blank. A null content
            // or a null content item also leaves its row blank.
            if (tagContentSize > i) {
                TagContent tagContents = item.getTagContents().get(i);
                if (tagContents != null && tagContents.getTagContentItem() != null) {
                    itemView.setTrack(i, tagContents.getTagContentItem().getTrack());
                }
            }
            trackListView.addView(itemView, lytParam);
        }
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_home_rolling_big_banner_item_tag, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Entry> {
        @BindView(R.id.track_list) LinearLayout mTrackList;

        @Override
        public ItemListener createListener(ItemListener k) {
            // The passed listener k is not used, and a new binder for this holder is returned.
            return createBinder(k);
        }

        ViewHolder(View view) {
            super(view);
            // Binding runs in the constructor, so mTrackList is set before any bind reads it.
            ButterKnife.bind(this, view);
        }

        public AbstractItemListener<TagEventListener, Entry> createBinder(ItemListener k) {
            return new BigBannerTagViewBinder(this);
        }
    }


    /** Binds the @BindView fields of BigBannerTagViewBinder.ViewHolder from its layout; unbind() clears them. */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private BigBannerTagViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(BigBannerTagViewBinder.ViewHolder target, View source) {

        this.target = target;

        // A missing or wrongly typed view for this id throws here, and the message names the
        // field.
        target.mTrackList = Utils.findRequiredViewAsType(source, R.id.track_list, "field 'mTrackList'", LinearLayout.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        BigBannerTagViewBinder.ViewHolder target = this.target;
        // A second unbind throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTrackList = null;
      }
    }
}
