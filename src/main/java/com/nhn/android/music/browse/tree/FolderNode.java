package com.nhn.android.music.browse.tree;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;

import com.nhn.android.music.controller.LogInHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds child nodes and lists them as browsable items. Each child's path is built from this
 * folder's id.
 */
public class FolderNode extends MediaNode {

    private List<BrowseNode> children = new ArrayList<>();

    public FolderNode(@NonNull String id) {
        this(id, null);
    }

    public FolderNode(@NonNull String id, String title) {
        super(id, title);
    }

    /**
     * The parent id is set before the child is stored. If the child is a folder, the parent ids of
     * all its current descendants are also prefixed with this id. For example, adding folder
     * "chart" with child "daily" to folder "home" gives that child the parent id "home/chart" and
     * the path "/home/chart/daily". Children added to "chart" later get only "chart".
     */
    public void addChild(BrowseNode node) {
        node.setParentId(getId());

        if (node instanceof FolderNode) {
            prefixParentIds(node, getId());
        }

        children.add(node);
    }

    private void prefixParentIds(BrowseNode folder, String prefix) {
        for (BrowseNode child : folder.getChildren()) {
            child.setParentId(prefix + "/" + child.getParentId());
            if (child instanceof FolderNode) {
                prefixParentIds(child, prefix);
            }
        }
    }

    @Override
    public List<BrowseNode> getChildren() {
        return children;
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> getItems() {
        boolean isLoggedIn = LogInHelper.getInstance().isLoggedIn();
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (BrowseNode node : children) {
            // Children that need login are left out of the listing while logged out.
            if(node instanceof LoginOnlyNode && !isLoggedIn ) {
                continue;
            }

            // Only MediaNode children can be turned into items. Any other BrowseNode is skipped.
            if (node instanceof MediaNode) {
                items.add(((MediaNode)node).toMediaItem());
            }
        }

        return items;
    }

    @Override
    public int getType() {
        return 0;
    }

}
