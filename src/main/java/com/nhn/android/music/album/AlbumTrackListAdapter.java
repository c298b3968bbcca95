/*
 * Track list adapter that chooses between a plain track row and a disc-label row. addItems records
 * the first adapter position of each disc number. getDataItemViewType marks that position as LABEL
 * only when more than one disc has been seen. createEmptyHolder inflates the matching holder for
 * each type and passes any other type to the base adapter.
 */
package com.nhn.android.music.album;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;

import java.util.List;
import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

public class AlbumTrackListAdapter extends BaseSelectableListAdapter {

    // First adapter position of each disc number
    private SparseIntArray discNumberPositions = new SparseIntArray();

    public AlbumTrackListAdapter(Context context, AlbumSortable listener) {
        super(context, listener);
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        if (ViewType.LABEL.viewType == viewType) {
            return AlbumItemLabelViewBinder.createLabelViewHolder(parent);
        }
        if (ViewType.TRACK.viewType == viewType) {
            return AlbumItemTrackViewBinder.createViewHolder(parent);
        }
        return super.createEmptyHolder(parent, viewType);
    }

    @Override
    public int getDataItemViewType(int position) {
        Track track = (Track) getItem(position);
        if (track == null) {
            // A null item gets a type that matches neither ViewType, so createEmptyHolder hands it
            // to the base class.
            return Integer.MIN_VALUE + 3;
        }
        // Example: discs 1 and 2 starting at positions 0 and 12 make rows 0 and 12 labels; a
        // single-disc album has one entry and gets no labels.
        if (discNumberPositions.size() > 1 && discNumberPositions.get(track.getDiscNumber()) == position) {
            return ViewType.LABEL.viewType;
        }

        return ViewType.TRACK.viewType;
    }

    @Override
    public void addItems(List items) {
        // Counting starts at the current data count, so a later page continues the positions of
        // the earlier ones.
        int position = getDataCount();
        super.addItems(items);
        for (Track track : (List<Track>) items) {
            // -1 means the disc has not been seen yet; only its first position is stored, so later
            // tracks of the same disc do not move the label.
            int value = discNumberPositions.get(track.getDiscNumber(), -1);
            if (value == -1) {
                discNumberPositions.put(track.getDiscNumber(), position);
            }
            position++;
        }
    }

    enum ViewType implements AdapterMarker {
        LABEL(1), TRACK(2);
        public int viewType;

        ViewType(int viewType) {
            this.viewType = viewType;
        }

        public static ViewType find(int viewType) {
            for (ViewType type : values()) {
                if (type.viewType == viewType) {
                    return type;
                }
            }
            // Unknown view types return null.
            return null;
        }
    }
}
