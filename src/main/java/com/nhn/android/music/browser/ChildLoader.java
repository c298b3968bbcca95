/*
 * Serves media browser children from a fixed tree built in the constructor. loadChildren answers
 * root at once and finds any other node by the path of the parent id. It then either returns a
 * local node's items or runs a remote node's browse source through the shared RequestLauncher,
 * answering when the request ends. The query of the parent id travels with the request key and the
 * browse call, so one remote node serves every item chosen inside it.
 */
package com.nhn.android.music.browser;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.browse.request.AlbumBrowseProvider;
import com.nhn.android.music.browse.request.BaseBrowseSource;
import com.nhn.android.music.browse.request.ChartBrowseProvider;
import com.nhn.android.music.browse.request.ChartTypeKey;
import com.nhn.android.music.browse.request.GenreBrowseSource;
import com.nhn.android.music.browse.request.LikeBrowseSource;
import com.nhn.android.music.browse.request.MyAlbumBrowseSource;
import com.nhn.android.music.browse.request.RequestLauncher;
import com.nhn.android.music.browse.request.TagListBrowseSource;
import com.nhn.android.music.browse.request.UriRequestKey;
import com.nhn.android.music.browse.tree.BrowseNode;
import com.nhn.android.music.browse.tree.FolderNode;
import com.nhn.android.music.browse.tree.LoginOnlyNode;
import com.nhn.android.music.browse.tree.MediaNode;
import com.nhn.android.music.browse.tree.NodeFinder;
import com.nhn.android.music.browse.tree.PlaylistNode;
import com.nhn.android.music.browse.tree.RemoteNode;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the children of a media browser node. The tree is: root / playlist, chart, new albums,
 * genres, tags, and (logged in only) my albums and likes. A parent id is a node path, possibly
 * with the "mediaId" of the item chosen inside a remote node; remote nodes load through their
 * browse source.
 */
public class ChildLoader {

    /**
     * Built once in the constructor and not changed afterwards, so the same ids always name the
     * same nodes.
     */
    private final FolderNode root;
    private final RequestLauncher launcher = new RequestLauncher();

    public ChildLoader(Resources res) {
        root = new FolderNode("root");
        root.addChild(new PlaylistNode("playlist", res.getString(R.string.tab_title_track)));
        root.addChild(new RemoteNode("chart", res.getString(R.string.tab_chart), new ChartBrowseProvider(new ChartTypeKey(0))));
        root.addChild(new RemoteNode("new_album", res.getString(R.string.tab_new), new AlbumBrowseProvider(new ChartTypeKey(10))));
        root.addChild(new RemoteNode("genre", res.getString(R.string.tab_title_genre_top), new GenreBrowseSource()));
        root.addChild(new RemoteNode("tag", res.getString(R.string.tab_music_tag), new TagListBrowseSource()));
        root.addChild(new LoginOnlyNode("my_album", res.getString(R.string.tab_title_album), new MyAlbumBrowseSource()));
        root.addChild(new LoginOnlyNode("like", res.getString(R.string.tab_title_my_like_track), new LikeBrowseSource()));
    }

    public void loadChildren(String parentId, final ChildrenCallback callback) {
        // Case-insensitive, so ROOT and Root also give the top level, and the answer is
        // synchronous.
        if ("root".equalsIgnoreCase(parentId)) {
            callback.onChildrenLoaded(root.getItems());
            return;
        }

        // For chart?mediaId=5 the path is chart, which picks the node, while the whole uri, query
        // included, goes to the request.
        final Uri uri = Uri.parse(parentId);
        BrowseNode node = NodeFinder.findNode(root, uri.getPath());
        // Tested before MediaNode, so a remote node always loads through its source.
        if (node instanceof RemoteNode) {
            final BaseBrowseSource source = ((RemoteNode) node).getSource();
            launcher.request(source, new UriRequestKey(uri), new DefaultRequestListener<Object>() {
                @Override
                public void onRequestSuccess(Object response) {
                    // A response of any other type gets an empty list, as does an error, so the
                    // caller always receives a list.
                    callback.onChildrenLoaded(response instanceof ItemListSource
                            ? source.browse(uri, (ItemListSource) response)
                            : new ArrayList<MediaBrowserCompat.MediaItem>());
                }

                @Override
                public void onRequestError(RequestError error) {
                    callback.onChildrenLoaded(new ArrayList<MediaBrowserCompat.MediaItem>());
                }
            });
        } else if (node instanceof MediaNode) {
            callback.onChildrenLoaded(((MediaNode) node).getItems());
        } else {
            callback.onChildrenLoaded(new ArrayList<MediaBrowserCompat.MediaItem>());
        }
    }
}
