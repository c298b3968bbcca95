/*
 * Finds a node in the browse tree by path with a depth-first search that returns the first match
 * in child order.
 */
package com.nhn.android.music.browse.tree;

import java.util.List;

public class NodeFinder {
    private static final String TAG = "b";

    public static BrowseNode findNode(BrowseNode root, String path) {
        if (root == null || path == null ) {
            return null;
        }

        // 루트 경로의 '/' 시작 여부에 맞춰 경로를 변경
        if(root.getPath().startsWith("/") && !path.startsWith("/")) {
            path = "/" + path;
        } else if( !root.getPath().startsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }

        // The comparison ignores case, so "/Home/Chart" matches "/home/chart".
        if (root.getPath().equalsIgnoreCase(path)) {
            return root;
        }

        // Only folders are descended into; any other node can match only by its own path.
        if (root instanceof FolderNode) {
            List<BrowseNode> children = root.getChildren();
            for (BrowseNode child: children) {
                BrowseNode found = findNode(child, path);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }
}
