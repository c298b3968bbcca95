/*
 * Narrows downloaded tracks to the playable ones, as DownloadedTrackFilter does, but returns Track
 * objects instead of the download entries. Each track is cloned and flagged so that playback
 * prefers the file already downloaded.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

class DownloadedPlayFilter extends DownloadedTrackFilter {
    DownloadedPlayFilter(DownloadTrack.DownloadState... downloadStates) {
        super(downloadStates);
    }

    @Override
    public List filterTracks(List list, int index) {
        if (list == null) {
            return null;
        }

        List outList = new ArrayList();

        for (DownloadTrack track : (List<DownloadTrack>) list) {
            if (isPlayable(track)) {
                // The flag is set on the object that clone() returns, not on the Track held by the
                // download entry itself.
                Track newTrack = (Track) track.getTrack().clone();
                newTrack.setValue("preferredPlayExistingDownloadTrack", String.valueOf(true));
                outList.add(newTrack);
            }
        }
        return outList;
    }
}
