/*
 * Shows an Area's entries as a row of square cells in a GridLayout, keeping child views from
 * earlier binds where it can. onBindAt gives the entries to a TagAreaAdapter, then walks grid
 * children and adapter positions together: it removes children with no item, replaces children of
 * another view type, adds newly built RatioView cells with a square ratio and edge padding, and
 * gives every cell a touch listener for its entry's tag. onStart reads the margin used for that
 * padding, so it has to run before a bind. createViewHolderByType and TagGroupViewType map adapter
 * view types to cell holders.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.ListHolder;
import com.nhn.android.music.view.component.binder.UnknownItemListener;
import com.nhn.android.music.view.component.ratio.RatioView;
import com.nhn.android.music.view.component.ratio.RatioView.RatioType;
import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

public class TagGroupViewBinder extends AreaViewBinder {

    private final GroupViewHolder holder;
    private TagAreaAdapter adapter;
    private int itemMargin;

    public TagGroupViewBinder(GroupViewHolder holder) {
        this.holder = holder;
        adapter = new TagAreaAdapter();
    }

    /**
     * Types that TagGroupViewType does not know, and UNDEFINED, get an UnknownItemListener holder.
     */
    static ListHolder createViewHolderByType(ViewGroup parentView, int type) {
        TagGroupViewType viewType = TagGroupViewType.find(type);

        switch (viewType) {
            case TAG:
                return TagViewBinder.createViewHolder(parentView);
            default:
                return UnknownItemListener.create(parentView);
        }
    }

    public static GroupViewHolder createViewHolder(ViewGroup parentView, int columnCount) {
        View v = LayoutInflater.from(parentView.getContext()).inflate(R.layout.tag_home_group_container,
                parentView, false);
        return new GroupViewHolder(v, columnCount);
    }

    @Override
    public void onStart() {
        View v = holder.getView();
        itemMargin = v.getResources().getDimensionPixelSize(R.dimen.tag_home_item_margin);
    }

    @Override
    public void onBindAt(@NonNull TagEventListener listener, @NonNull Area item, int position) {
        adapter.setListener(listener);
        adapter.onResponse(item.getEntries());

        // The loop covers at least columnCount positions so missing cells get added, and at least
        // every child so extra ones get removed.
        int removeCount = Math.max(holder.gridLayout.getChildCount(), holder.columnCount);
        boolean appendComplete = false;

        // i indexes grid children and steps back after a removal, while j indexes adapter items
        // and only moves forward. With 2 entries, 4 children and 3 columns: i=0 and 1 keep their
        // children; at i=2, j=2 has no item, so that child is removed and i stays at 2; then j=3
        // has no item either, the child that moved to index 2 is removed, and 2 children remain.
        for (int i = 0, j = -1; i < removeCount; i++) {
            j++;

            // Gets The cached view
            View cachedView = holder.gridLayout.getChildAt(i);
            if (adapter.getItem(j) == null && cachedView != null) {
                holder.gridLayout.removeViewAt(i);
                removeCount--;
                i--;
                continue;
            }

            // Get View Type
            int type = adapter.getItemViewType(j);
            int insertIndex = -1;
            if (cachedView != null) {
                Integer currentViewType = (Integer) cachedView.getTag(R.id.view_tag_key_view_type);
                // A cached view of a different type is not reused. A new one is built and replaces
                // the old child at this index.
                if (currentViewType != null && type != currentViewType) {
                    holder.gridLayout.removeViewAt(i);
                    insertIndex = i;
                    cachedView = null;
                }
            }

            View view = adapter.getView(j, cachedView, (ViewGroup) holder.getView());
            // Only newly built views that are RatioViews are set up and added. A reused view keeps
            // its layout.
            if (cachedView == null && view != null && view instanceof RatioView) {
                view.setTag(R.id.view_tag_key_view_type, type);

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                RatioView childRatio = ((RatioView) view);
                childRatio.setRatioType(RatioView.RatioType.SQUARE);
                // For example, 3 columns give a ratio of 1/3.
                childRatio.setRatio(1f / holder.columnCount);

                applyPadding(view, j, holder.columnCount);
                if (insertIndex >= 0) {
                    holder.gridLayout.addView(view, insertIndex, layoutParams);
                } else {
                    // addChildView appends the cell at the end of the grid.
                    holder.gridLayout.addChildView(view, layoutParams);
                }
                appendComplete = true;

            }
            if (view != null) {
                // Set on every cell on each bind, new or reused, so the listener holds this bind's
                // item and position j.
                view.setOnTouchListener(new CellTouchListener(this, listener, item, j));
            }
        }

        // Layout is requested only when a cell was added.
        if (appendComplete) {
            holder.gridLayout.requestLayout();
        }

        super.onBindAt(listener, item, position);
    }

    /**
     * With margin m and 3 columns, position 0 gets right padding m, position 2 left padding m, and
     * position 1 both; any other position also gets both.
     */
    private void applyPadding(View view, int position, int columnCount) {
        if (position == 0) {
            view.setPadding(0, 0, itemMargin, 0);
        } else if (position == columnCount - 1) {
            view.setPadding(itemMargin, 0, 0, 0);
        } else {
            view.setPadding(itemMargin, 0, itemMargin, 0);
        }
    }


    static class CellTouchListener implements View.OnTouchListener {
        final com.nhn.android.music.tag.ui.view.TagGroupViewBinder binder;
        final TagEventListener listener;
        final Area item;
        final int position;

        CellTouchListener(com.nhn.android.music.tag.ui.view.TagGroupViewBinder binder, TagEventListener listener, Area item, int position) {
            this.binder = binder;
            this.listener = listener;
            this.item = item;
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Looks up the entry at the stored position on each touch, so the item must still hold
            // at least that many entries.
            return listener.onTagTouch(item.getEntries().get
                    (position).getTag(), v, event);
        }
    }

    /**
     * find returns the constant with a matching viewType, or UNDEFINED when none matches.
     */
    enum TagGroupViewType implements AdapterMarker {
        UNDEFINED(Integer.MIN_VALUE + 3),
        TAG(1);

        public int viewType;

        TagGroupViewType(int viewType) {
            this.viewType = viewType;
        }

        public static TagGroupViewType find(int type) {
            for (TagGroupViewType viewType : values()) {
                if (viewType.viewType == type) {
                    return viewType;
                }
            }

            return UNDEFINED;
        }
    }
}
