/*
 * Fills one popular tag row. It loads the image through MusicGlide with a transparent placeholder,
 * sets the title with an optional musicns end icon, formats both counts with CountFormatter, and
 * shows a one-based rank. It also applies the like state from the listener and forwards row clicks
 * to listener.onTagClick. onStart creates the LikePresenter on holder.likeView, so onStart must
 * come first.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

/**
 * Binds one Tag row; the like presenter only exists after onStart, so onBindAt must not run before
 * it.
 */
class PopularTagViewBinder extends AbstractItemListener<TagPageListener, Tag> {

    private final TagViewHolder holder;
    /**
     * Null until onStart runs; onBindAt dereferences it without a check.
     */
    private LikeViewController likeHelper;

    PopularTagViewBinder(TagViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        likeHelper = new LikePresenter(holder.likeView);
        // The presenter is created with liking disabled.
        likeHelper.setEnabled(false);
    }

    @Override
    public void onBindAt(TagPageListener listener, Tag item, int position) {
        // Loads through the application context, so the request follows the app's lifecycle rather
        // than one screen's.
        MusicGlide.with(ResourceUtils.getAppContext())
                .loadString(item.getImageUrl())
                .placeholder(R.drawable.transparent)
                .into(holder.tagImage);
        String taggingMarkerTitle = item.getTaggingMarkerTitle();
        holder.tagName.setText(taggingMarkerTitle);
        // Rows are recycled, so the non-musicns branch must clear the end drawable or a previous
        // tag's icon stays.
        if (item.isMusicnsTag()) {
            holder.tagName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jamm_icon_musicns, 0);
        } else {
            holder.tagName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.trackCount.setText(CountFormatter.formatCount(item.getTagContentCount()));
        holder.playCountText.setText(CountFormatter.formatCount(item.getPlayCount()));
        // Each bind installs a new listener that captures the current item, so a recycled row
        // never opens the tag it showed before.
        holder.getView().setOnClickListener(view -> onTagClick(listener, item, view));
        // Shown rank is one-based: position 0 displays "1".
        holder.indexText.setText(String.valueOf(position + 1));
        // Only the first three rows (positions 0 to 2) are marked selected, for top-three styling.
        holder.indexText.setSelected(position < 3);

        // The like state is looked up by the tag's like id on every bind, which replaces whatever
        // state the recycled row held.
        likeHelper.setLikeInfo(listener.getLikeInfo(item.getLikeId()));

        // The accessibility label uses the marker title with its markers stripped.
        holder.getView().setContentDescription(AccessibilityDescriptions.stripMarkers(taggingMarkerTitle));
    }

    private static void onTagClick(TagPageListener listener, Tag tag, View view) {
        listener.onTagClick(tag);
    }
}
