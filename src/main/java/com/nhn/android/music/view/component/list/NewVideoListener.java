/*
 * List item listener that receives NewVideo selection, addition and removal events.
 */
package com.nhn.android.music.view.component.list;

import com.nhn.android.music.model.entry.NewVideo;

public interface NewVideoListener extends ListItemListener {
    void onVideoSelected(NewVideo video);

    void onVideoAdded(NewVideo video);

    void onVideoRemoved(NewVideo video);

}
