/*
 * Base for browse tree nodes that carry an id, a parent id and a title. It turns each node into a
 * media item keyed by the node's path.
 */
package com.nhn.android.music.browse.tree;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;

import com.nhn.android.music.browse.MediaItemFactory;

import java.util.Collections;
import java.util.List;

public abstract class MediaNode implements BrowseNode {
    private String id;
    private String parentId;
    private String title;

    MediaNode(@NonNull String id, String title) {
        // Ids and parent ids are lowercased, so paths are built in lower case. A null id or parent
        // id throws NullPointerException.
        this.id = id.toLowerCase();
        this.title = title;
    }

    @Override
    public void setParentId(String parentId) {
        this.parentId = parentId.toLowerCase();
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getPath() {
        // For example, id "daily" under parent "home/chart" gives "/home/chart/daily"; without a
        // parent the path is "/daily".
        return parentId != null ? "/" + parentId + "/" + id : "/" + id;
    }

    @Override
    public List<BrowseNode> getChildren() {
        // A leaf counts as its own single child, while FolderNode overrides this with its real
        // children.
        return Collections.<BrowseNode> singletonList(this);
    }

    abstract public List<MediaBrowserCompat.MediaItem> getItems();

    public MediaBrowserCompat.MediaItem toMediaItem() {
        return MediaItemFactory.createMediaItem(getPath(), title);
    }

}
