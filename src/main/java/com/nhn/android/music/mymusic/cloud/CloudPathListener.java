/*
 * List item listener with an added callback that receives a selected path string.
 */
package com.nhn.android.music.mymusic.cloud;

import com.nhn.android.music.view.component.list.ListItemListener;

public interface CloudPathListener extends ListItemListener {

    void onPathSelected(String path);

}
