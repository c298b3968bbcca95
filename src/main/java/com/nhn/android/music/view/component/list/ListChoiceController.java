/*
 * Binds a RecyclerView to an ItemChoiceHelper. The constructor registers a ChoiceTapListener so
 * that taps toggle checked states. syncCheckedState pushes the helper's stored states onto the
 * attached Checkable child views and can refresh the adapter. The count and view-type methods
 * answer from the current adapter. release detaches the listener and drops the RecyclerView; after
 * that, syncCheckedState returns at once and the count methods return 0.
 */
package com.nhn.android.music.view.component.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;

import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

/**
 * RecyclerView 아이템의 선택 상태를 ItemChoiceHelper와 동기화한다.
 */

class ListChoiceController implements ChoiceDelegate {

    private RecyclerView recyclerView;

    final ItemChoiceHelper choiceHelper;

    private RecyclerTouchListener touchListener;

    ListChoiceController(ItemChoiceHelper choiceHelper, RecyclerView listView) {
        this.choiceHelper = choiceHelper;

        this.recyclerView = listView;
        this.touchListener = new ChoiceTapListener(this, listView, choiceHelper);
        listView.addOnItemTouchListener(touchListener);
    }

    /**
     * Walks up the parent chain until it reaches a view whose LayoutParams are
     * RecyclerView.LayoutParams, meaning a direct child of the list. It returns null when the
     * chain runs out.
     */
    private View findItemView(View child) {
        if (child == null) {
            return null;
        }

        if (child.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            return child;
        }

        return findItemView((View) child.getParent());
    }

    @Override
    public void onItemViewRecycled(View view) {
        View itemView = findItemView(view);
        if (itemView == null) {
            return;
        }
        // Sends the row's adapter position through the same toggle path that a tap uses.
        int position = recyclerView.getChildAdapterPosition(itemView);
        if (touchListener != null) {
            touchListener.onItemClick(recyclerView, view, position);
        }
    }

    @Override
    public void syncCheckedState(boolean notifyDataSetChanged) {

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (layoutManager == null || adapter == null) {
            return;
        }

        // Only attached children are updated; each layout position is converted to a data position
        // before the lookup, so header rows do not shift the states.
        int count = layoutManager.getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = layoutManager.getChildAt(i);
            if (v instanceof Checkable) {
                int dataPosition = layoutManager.getPosition(v);
                if (adapter instanceof HeaderFooterAdapter) {
                    dataPosition = ((HeaderFooterAdapter) adapter).toDataPosition(dataPosition);
                }
                ItemChoiceHelper.updateCheckedState(choiceHelper, v, choiceHelper.checkedStates.get(dataPosition));
            }
        }

        if (notifyDataSetChanged) {
            // Scrolling is stopped so that the full data refresh does not land mid-fling.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.stopScroll();
            }

            // RecyclerView throws if notifyDataSetChanged is called during a layout pass, so in
            // that case the call is posted to run afterwards.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(adapter::notifyDataSetChanged);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void release() {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnItemTouchListener(touchListener);
        }

        this.touchListener = null;
        this.recyclerView = null;
    }

    @Override
    public int getCheckableCount() {
        // Counts only data rows when the adapter has headers or footers; getCount below includes
        // them.
        if (!hasAdapter()) {
            return 0;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            return ((HeaderFooterAdapter) adapter).getDataSize();
        }
        return adapter.getItemCount();
    }

    private boolean hasAdapter() {
        return !(recyclerView == null || recyclerView.getAdapter() == null);
    }

    @Override
    public int getCount() {
        if (!hasAdapter()) {
            return 0;
        }

        return recyclerView.getAdapter().getItemCount();
    }

    @Override
    public int getItemViewTypeAt(int position) {
        // 0 is returned when no adapter is attached, as with the counts.
        if (!hasAdapter()) {
            return 0;
        }

        return recyclerView.getAdapter().getItemViewType(position);
    }

}
