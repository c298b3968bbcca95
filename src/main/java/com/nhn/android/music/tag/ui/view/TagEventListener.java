/*
 * Callbacks that tag screen rows raise for tag clicks and touches, user and menu clicks, and
 * refresh requests, on top of like info lookup by key.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.ui.TagHomeMenuType;

public interface TagEventListener extends LikeInfoProvider<LikeInfo> {
    void onTagClick(Tag tag);

    void onUserClick(TagUser user);

    void onMenuClick(TagHomeMenuType type);

    boolean onTagTouch(Tag tag, View view, MotionEvent motionEvent);

    void onRefresh();
}
