/*
 * Contract for a tag content list that can be refreshed and sorted, and whose content can be
 * added, inserted, updated, replaced, removed or found by uid. It also handles user selection and
 * item touches, and takes a dismiss listener.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.TagEndSortType;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.view.component.list.ListItemListener;

public interface TagListView extends ListItemListener {
    void refreshList();

    void insertContent(TagContent tagContent, int position);

    void onUserSelected(TagUser tagUser);

    void setDismissListener(DismissListener listener);

    boolean onTouchItem(View view, MotionEvent motionEvent, int position);

    TagEndSortType getSortType();

    boolean isSortable();

    void addContent(TagContent content);

    void updateContent(TagContent tagContent, int position);

    TagContent findContent(String contentUid);

    void removeContent(TagContent tagContent);

    void replaceContent(TagContent tagContent, int position);
}
