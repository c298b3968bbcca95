/*
 * Acts as a Selector that keeps only downloaded tracks whose file is present on disk and whose
 * state matches one of the states given at construction. select passes its arguments straight to
 * filterTracks, which subclasses can override to change the output element type.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.a.b.Selector;
import com.nhn.android.music.model.entry.DownloadTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DownloadedTrackFilter<T> extends Selector {
    private final DownloadTrack.DownloadState[] downloadStates;

    DownloadedTrackFilter(DownloadTrack.DownloadState... downloadStates) {
        this.downloadStates = downloadStates;
    }

    @Override
    public Object select(List list, int index) {
        return filterTracks(list, index);
    }

    public List<T> filterTracks(List<DownloadTrack> inputList, int index) {

        // A null list gives null rather than an empty list, and index is not used here.
        if (inputList == null) {
            return null;
        }

        List<T> outputList = new ArrayList<T>();

        for (DownloadTrack track : inputList) {
            if (isPlayable(track)) {
                // This is an unchecked cast: unless T is DownloadTrack or one of its supertypes,
                // callers reading the list will fail with a ClassCastException.
                outputList.add((T)track);
            }
        }

        return outputList;
    }

    public boolean isPlayable(DownloadTrack track) {
        // The file check runs first, so a track whose file is gone is rejected whatever its state.
        if(!(new File(track.getFilePath()).exists())){
            return false;
        }
        return DownloadTrack.hasAnyState(track, downloadStates);
    }

}
