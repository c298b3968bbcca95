/*
 * Callbacks a tag list item uses to report touches and selection, look up like info by tag name,
 * and read the current keyword and tag count.
 */
package com.nhn.android.music.musician.tag;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.binder.ListItem;

public interface TagActionListener extends ListItem {
    boolean onTagTouch(View v, MotionEvent event, Tag tag);
    void selectTag(Tag tag);
    LikeInfo getLikeInfo(String tagName);
    String getKeyword();
    int getTagCount();

}
