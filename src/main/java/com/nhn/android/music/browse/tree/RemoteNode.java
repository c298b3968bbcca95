/*
 * A node whose contents are loaded through a BaseBrowseSource rather than built locally.
 */
package com.nhn.android.music.browse.tree;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;

import com.nhn.android.music.browse.request.BaseBrowseSource;

import java.util.List;

public class RemoteNode extends MediaNode {
    private final BaseBrowseSource source;

    public RemoteNode(@NonNull String id, String title, @NonNull BaseBrowseSource source) {
        super(id, title);
        this.source = source;
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> getItems() {
        // Callers must go through getSource to request and map items. FolderNode also skips
        // LoginOnlyNode subclasses when the user is logged out.
        throw new UnsupportedOperationException();
    }

    public BaseBrowseSource getSource() {
        return source;
    }

    @Override
    public int getType() {
        return 2;
    }

}
