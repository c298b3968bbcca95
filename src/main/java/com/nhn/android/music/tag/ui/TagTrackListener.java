/*
 * Contract between the tag track screens and their host: checking tag names, switching screen mode
 * with arguments, marking tracks selected, and handing over the list view.
 */
package com.nhn.android.music.tag.ui;

import android.os.Bundle;
import android.widget.AbsListView;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

public interface TagTrackListener {
    boolean isValidTagName(String tagName);

    boolean hasTag(String tagName);

    void changeMode(TagTrackBrowserActivity.TagTrackBrowserMode mode, Bundle arguments);

    void setTrackSelected(Track track, boolean selected);

    void setTracksSelected(List<Track> trackList, boolean selected);

    void attachListView(AbsListView absListView);
}
