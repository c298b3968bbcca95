/*
 * Lists cloud folders and tracks, choosing a folder row or a track row for each item. It keeps its
 * own copy of the data items, which stands in for the base adapter's data whenever
 * initFooterView() returns true.
 */
package com.nhn.android.music.mymusic.cloud;

import android.content.Context;
import android.view.ViewGroup;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * In select-all mode the counts and items come from snapshotItems, a snapshot rebuilt on every data
 * change; otherwise they come from the base adapter.
 */
public class CloudListAdapter extends BaseSelectableListAdapter<Track> {

    private List<Track> snapshotItems;

    /**
     * Maps each row kind to the int view type that the base adapter passes around; find falls back
     * to ITEM for any unknown value.
     */
    private enum ViewType implements AdapterMarker {

        FOLDER(-1),
        ITEM(1);

        public int viewType;

        ViewType(int viewType) {
            this.viewType = viewType;
        }

        public static ViewType find(int viewType) {
            for (ViewType ct : ViewType.values()) {
                if (ct.viewType == viewType) {
                    return ct;
                }
            }
            return ITEM;
        }

    }

    public CloudListAdapter(Context context, CloudPathListener cloudPathListener) {
        super(context, cloudPathListener);

        // snapshotItems is always null at this point unless the super constructor reached an overridden
        // method such as onDataChanged; this guard covers that case.
        if (snapshotItems == null) {
            snapshotItems = new ArrayList<>();
        }
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {

        // Any other view type is left to the base class.
        if (ViewType.FOLDER.viewType == viewType) {
            return CloudListFolderItemViewBinder.createViewHolder(parent);
        } else if (ViewType.ITEM.viewType == viewType) {
            return DefaultListTrackItemViewBinder.createViewHolder(parent);
        }

        return super.createEmptyHolder(parent, viewType);
    }

    @Override
    public void onDataChanged() {
        // Calls super first so that collectDataItems sees the updated data before the copy is
        // rebuilt. The null check matters when this runs from the super constructor, before the
        // subclass constructor body has run.
        super.onDataChanged();

        if (snapshotItems == null) {
            snapshotItems = new ArrayList<>();
        }
        // Cleared and refilled in place, so a list already returned by getItems stays the same
        // object and shows the new data.
        snapshotItems.clear();
        snapshotItems.addAll(collectDataItems());
    }

    @Override
    public int getDataCount() {
        // When initFooterView() is false, the base adapter's count is used; otherwise the count is
        // the copy's size.
        if (!initFooterView()) {
            return super.getDataCount();
        }

        return snapshotItems.size();
    }

    @Override
    public int getDataSize() {
        // Unlike getDataCount, this reads the copy whatever initFooterView() returns.
        return snapshotItems.size();
    }

    @Override
    public Track getItem(int position) {

        if (!initFooterView()) {
            return (Track) super.getItem(position);
        }

        // Out-of-range positions return null instead of throwing; for example, position 5 with 5
        // copied items gives null.
        if (0 <= position && snapshotItems.size() > position) {
            return snapshotItems.get(position);
        }

        return null;
    }

    @Override
    public List<Track> getItems() {
        if (!initFooterView()) {
            return super.getItems();
        }

        // Returns the live copy, not a new list; it changes on the next onDataChanged or
        // clearItems.
        return snapshotItems;
    }

    @Override
    public void clearItems() {
        super.clearItems();

        // Clears the copy too, so counts read from it drop to zero without waiting for
        // onDataChanged.
        snapshotItems.clear();
    }

    @Override
    public int getDataItemViewType(int position) {

        // A folderType of 1 marks a track row; any other value makes the row a folder.
        if (getItem(position).getIntegerValue("folderType") == 1) {
            return ViewType.ITEM.viewType;
        }

        return ViewType.FOLDER.viewType;
    }
}
