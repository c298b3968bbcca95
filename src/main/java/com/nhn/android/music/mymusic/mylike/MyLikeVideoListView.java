/*
 * View contract for the liked-video list: picker callbacks, plus a check for loaded items.
 */
package com.nhn.android.music.mymusic.mylike;

import com.nhn.android.music.view.component.PickerListener;
import com.nhn.android.music.view.component.list.ListSelectionListener;

public interface MyLikeVideoListView extends PickerListener<ListSelectionListener> {
    boolean hasItems();
}
