/*
 * Holds the subviews of one tag row, each looked up by ID once in the constructor. The fields are
 * package-private and are written by TagItemViewBinder. createListener returns a new
 * TagItemViewBinder tied to this holder each time it is called.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.SimpleComponentHolder;

class TagItemViewHolder extends SimpleComponentHolder<TagPageListener, Tag> {

    ImageView tagImage;
    TextView tagName;
    TextView trackCountView;
    View userContainer;
    ImageView profileImage;
    TextView nicknameView;
    TextView elapsedTimeView;

    @Override
    public ItemListener<TagPageListener, Tag> createListener(ItemListener itemListener) {
        return new TagItemViewBinder(this);
    }

    public TagItemViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null for an ID missing from the inflated layout, and the binder
        // would then fail on first use of that field.
        tagImage = (ImageView) itemView.findViewById(R.id.tag_image);
        tagName = (TextView) itemView.findViewById(R.id.tag_name);
        trackCountView = (TextView) itemView.findViewById(R.id.tag_track_count);
        userContainer = itemView.findViewById(R.id.user_container);
        profileImage = (ImageView) itemView.findViewById(R.id.profile_img);
        nicknameView = (TextView) itemView.findViewById(R.id.user_nickname);
        elapsedTimeView = (TextView) itemView.findViewById(R.id.elapsed_time);
    }

}
