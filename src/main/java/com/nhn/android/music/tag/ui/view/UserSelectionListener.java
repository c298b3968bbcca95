/*
 * Callback for a selected user and for changes to a count.
 */
package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.tag.TagUser;

public interface UserSelectionListener {
    void onUserSelected(TagUser user);

    void onCountChanged(int count);
}
