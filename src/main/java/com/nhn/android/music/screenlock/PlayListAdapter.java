/*
 * Adapts a list of playlist item holders to the lock-screen RecyclerView. setItems copies the list
 * and builds a position-to-id map, which serves both stable ids and the reverse lookup in
 * findPositionById. Rows are bound through each view holder's data binder together with the shared
 * MultipleSelector. The RecyclerView is kept while attached, so playback progress can be pushed
 * straight into a visible row.
 */
package com.nhn.android.music.screenlock;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.multiple.MultipleSelector;
import com.nhn.android.music.view.component.binder.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter {

    private List<PlayListItemHolder> items = new ArrayList<>();
    /**
     * Keys are positions 0..n-1 in order, values are item ids cut to int.
     */
    private SparseIntArray positionIds = new SparseIntArray();

    private RecyclerView recyclerView;
    private MultipleSelector<PlayListItemHolder> multipleSelector;

    public PlayListAdapter(List<PlayListItemHolder> items) {
        // Stable ids are turned on before any item is loaded; getItemId supplies them.
        setHasStableIds(true);

        setItems(items);
    }

    public void setItems(List<PlayListItemHolder> items) {
        // Both structures are cleared and rebuilt together so their indices stay aligned; ids 10
        // and 42 become {0:10, 1:42}. No observer is notified here.
        this.items.clear();
        this.positionIds.clear();

        int position = 0;
        for (PlayListItemHolder item : items) {
            this.items.add(item);
            this.positionIds.append(position, (int) item.getItemId());
            position++;
        }
    }

    @Override
    public long getItemId(int position) {
        PlayListItemHolder item = items.get(position);
        // A null holder gets its position as id.
        if (item != null) {
            return item.getItemId();
        }
        return position;
    }

    public void setMultipleSelector(MultipleSelector<PlayListItemHolder> multipleSelector) {
        this.multipleSelector = multipleSelector;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        this.recyclerView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.lock_screen_play_list_item, parent, false);

        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayListViewHolder viewHolder = (PlayListViewHolder) holder;
        ItemListener<MultipleSelector<PlayListItemHolder>, PlayListItemHolder> itemListener = viewHolder.getDataBinder();

        final PlayListItemHolder item = items.get(position);

        // Each bind runs unbind, bind and recycle on the binder in that order, with the same
        // selector, item and position.
        itemListener.onUnbind(multipleSelector, item, position);
        itemListener.onBindAt(multipleSelector, item, position);
        itemListener.onRecycle(multipleSelector, item, position);
    }

    int findPositionById(long id) {
        // Because keys are appended as 0..n-1, the returned index equals the position; -1 means no
        // match, the first match wins for duplicate ids, and ids are compared after the cut to
        // int.
        return positionIds.indexOfValue((int) id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItemProgress(final int position,
                                   final long duration,
                                   final long currentPosition,
                                   final int bufferPercentage) {
        // Does nothing while detached from a RecyclerView.
        if (recyclerView == null) {
            return;
        }

        // Only rows with a current holder are updated; off-screen positions are skipped. Played
        // time is sent as permille of duration and the buffer as a percentage.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            PlayListViewHolder playlistHolder = (PlayListViewHolder) holder;
            playlistHolder.setProgress(ProgressCalculator.toPermille(currentPosition, duration), ProgressCalculator.toPercent(bufferPercentage));
        }
    }

}
