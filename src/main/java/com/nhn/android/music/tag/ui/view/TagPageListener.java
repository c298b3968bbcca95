/*
 * Callbacks from a tag page for tag clicks, user clicks and position changes, plus like info
 * lookup by key.
 */
package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagUser;

public interface TagPageListener extends LikeInfoProvider<LikeInfo> {
    void onTagClick(Tag tag);

    void onUserClick(TagUser user);

    void onPositionChanged(int position);
}
