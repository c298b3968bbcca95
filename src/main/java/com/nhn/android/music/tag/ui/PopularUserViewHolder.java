/*
 * Holds the views of one popular-user row, each looked up by id once when the row is created. It
 * hands back a new PopularUserViewBinder as the row's item listener. That binder reads these
 * package-private fields directly when filling the row, so renaming or removing a field here
 * breaks the binder.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.SimpleComponentHolder;

class PopularUserViewHolder extends SimpleComponentHolder<TagPageListener, TagUser> {
    ImageView profileImage;
    TextView indexText;
    TextView nicknameText;
    TextView trackCount;
    LikeView likeView;
    ImageView badgeImage;

    public PopularUserViewHolder(View view) {
        super(view);

        profileImage = (ImageView) view.findViewById(R.id.profile_img);
        indexText = (TextView) view.findViewById(R.id.tag_index);
        nicknameText = (TextView) view.findViewById(R.id.user_nickname);
        trackCount = (TextView) view.findViewById(R.id.tag_track_count);
        likeView = (LikeView) view.findViewById(R.id.like_view);
        badgeImage = (ImageView) view.findViewById(R.id.badge_img);

        // The like view starts disabled, and the binder's like presenter is also disabled in
        // onStart.
        likeView.setEnabled(false);
    }

    @Override
    public ItemListener<TagPageListener, TagUser> createListener(ItemListener k) {
        return new PopularUserViewBinder(this);
    }

}
