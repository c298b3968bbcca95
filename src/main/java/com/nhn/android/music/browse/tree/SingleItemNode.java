/*
 * A leaf node whose only item is its own media item, built from its path and title.
 */
package com.nhn.android.music.browse.tree;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;

import java.util.Collections;
import java.util.List;

/**
    자신만을 하나의 아이템으로 가지는 단일 아이템 노드
 */
public class SingleItemNode extends MediaNode {

    SingleItemNode(@NonNull String id, String title) {
        super(id, title);
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> getItems() {
        return Collections.singletonList(toMediaItem());
    }

    @Override
    public int getType() {
        // Type 1, distinct from 0 for folders and 2 for remote nodes.
        return 1;
    }

}
