/*
 * Tag rows cache their six views at creation, so binding does not search the layout again. The
 * PopularTagViewBinder created here reads these package-private fields directly, so the field
 * names and the view ids in the layout must stay in step with it.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.SimpleComponentHolder;

/**
 * Holds the views of one tag row and creates a PopularTagViewBinder for it.
 */
class TagViewHolder extends SimpleComponentHolder<TagPageListener, Tag> {

    ImageView tagImage;
    TextView tagName;
    TextView trackCount;
    TextView indexText;
    TextView playCountText;
    LikeView likeView;

    public TagViewHolder(View view) {
        super(view);
        tagImage = (ImageView) view.findViewById(R.id.tag_image);
        tagName = (TextView) view.findViewById(R.id.tag_name);
        trackCount = (TextView) view.findViewById(R.id.tag_track_count);
        indexText = (TextView) view.findViewById(R.id.tag_index);
        playCountText = (TextView) view.findViewById(R.id.tag_play_count);
        likeView = (LikeView) view.findViewById(R.id.like_view);
        // Starts with the like control disabled, as the popular-user row does.
        likeView.setEnabled(false);
    }

    @Override
    public ItemListener<TagPageListener, Tag> createListener(ItemListener k) {
        return new PopularTagViewBinder(this);
    }

}
