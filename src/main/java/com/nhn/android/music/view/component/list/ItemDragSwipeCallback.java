/*
 * Connects ItemTouchHelper gestures to a ReorderableAdapter: long-press drags reorder rows, and in
 * linear layouts left swipes remove them. When a move succeeds, the ItemChoiceHelper is told so
 * that checked states follow the moved row. The actionState field carries the gesture kind from
 * onSelectedChanged to clearView, where a finished drag refreshes checked states and calls
 * onDragFinished before the row's background and alpha are reset.
 */
package com.nhn.android.music.view.component.list;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.component.recyclerview.ViewType;

public class ItemDragSwipeCallback extends ItemTouchHelper.Callback {

    private static final String TAG = "z";
    private ReorderableAdapter callback;
    private ItemChoiceHelper choiceHelper;
    /**
     * The IDLE branch of onSelectedChanged does not overwrite this, so clearView can still see
     * DRAG after ItemTouchHelper has returned to idle; clearView resets it itself.
     */
    private int actionState = ItemTouchHelper.ACTION_STATE_IDLE;

    public ItemDragSwipeCallback(ReorderableAdapter callback, ItemChoiceHelper choiceHelper) {
        this.callback = callback;
        this.choiceHelper = choiceHelper;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With no adapter, both dragging and swiping stay disabled.
        return (callback != null && callback.isLongPressDraggable());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return (callback != null && callback.isSwipeable());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Rows whose view type ViewType reports as fixed get no drag and no swipe directions.
        if (ViewType.isFixedType(viewHolder.getItemViewType())) {
            return makeMovementFlags(0, 0);
        }

        // Grids drag in all four directions and never swipe; linear lists drag vertically and
        // swipe only to the left.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    0);
        }else { // Linear 형
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.LEFT);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        Logger2.initLogger(TAG);

        // Only rows of the same view type may swap; refusing the move keeps the dragged row in
        // place.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Both data positions are read before moveItem runs, so the choice helper moves checked
        // state between the positions as they were at the start of this step.
        int fromAdapterPosition = callback.toDataPosition(viewHolder.getAdapterPosition());
        int toAdapterPosition = callback.toDataPosition(target.getAdapterPosition());

        boolean result = callback.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        if (result && choiceHelper != null) {
            choiceHelper.onItemMoved(fromAdapterPosition, toAdapterPosition);
        }
        return result;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        Logger2.initLogger(TAG);
        // A swipe removes the row at once; clearView later skips the drag-only bookkeeping because
        // actionState is SWIPE.
        callback.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with swipe distance: with a 400px-wide row and dX of -100, alpha is 1 -
            // 100/400 = 0.75, reaching 0 at a full-width swipe.
            float alpha = 1 - (Math.abs(dX) / viewHolder.itemView.getWidth());
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    /**
     * Hook called when a drag starts; subclasses can override it to change the highlight.
     */
    protected void setDragBackground(RecyclerView.ViewHolder viewHolder){
        viewHolder.itemView.setBackgroundResource(R.drawable.item_move);
    }

    protected void onIdleState() {
        //do nothing
    }

    protected void onSwipeStart(RecyclerView.ViewHolder viewHolder) {
        //do nothing
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Logger2.debug(TAG, "actionState : " + actionState);
        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_IDLE: {
                onIdleState();
            }
            break;
            case ItemTouchHelper.ACTION_STATE_SWIPE: {
                this.actionState = actionState;
                onSwipeStart(viewHolder);
            }
            break;
            case ItemTouchHelper.ACTION_STATE_DRAG: {
                this.actionState = actionState;
                setDragBackground(viewHolder);
            }
            break;
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Logger2.initLogger(TAG);
        // Only a finished drag resynchronises checked states and notifies the adapter; a swipe has
        // already been handled in onSwiped.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (choiceHelper != null) {
                choiceHelper.refreshCheckedState(true);
            }
            callback.onDragFinished();
        }
        // Undoes the drag background and swipe fade, because the recycled holder may be shown
        // again for another row.
        viewHolder.itemView.setBackgroundColor(0);
        viewHolder.itemView.setAlpha(1.0f);
        actionState = ItemTouchHelper.ACTION_STATE_IDLE;

    }

}
