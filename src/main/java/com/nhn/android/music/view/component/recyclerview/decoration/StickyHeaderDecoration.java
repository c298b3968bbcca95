/*
 * Reserves space for section headers in a grid and draws them sticky over the list. getItemOffsets
 * adds a top gap the height of the header for items near a group start, plus side margins by
 * column. onDrawOver walks the visible children from bottom to top and draws a header for the
 * topmost child and for each section start, pushed up so it never overlaps the header below it.
 * Both paths take views from one HeaderCache keyed by item id, which reuses them until clearCache
 * is called. Non-fixed positions are shifted by the adapter's data size before any header lookup.
 */
package com.nhn.android.music.view.component.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.adapter.ItemAdapter;
import com.nhn.android.music.view.component.recyclerview.ViewType;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final GridLayoutManager layoutManager;
    private final HeaderProvider headerProvider;
    private final ItemAdapter adapter;
    /**
     * Reused for every header drawn in a frame; onDrawOver resets it with set before each use.
     */
    private Rect headerBounds;
    /**
     * Pixel margin for the outer left side of first-column items and the outer right side of
     * last-column items.
     */
    private int margin;

    public StickyHeaderDecoration(ItemAdapter adapter , GridLayoutManager layoutManager) {
        this.headerBounds = new Rect();
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        headerProvider = new HeaderCache(this.adapter);

        margin = (int) ResourceUtils.getDimension(R.dimen.musician_artist_grid_item_margin);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent,
                       RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }

    /**
     * The header was laid out at the origin, so translating to its top-left draws it in place;
     * save and restore keep the translation from leaking into later drawing.
     */
    private void drawHeader(RecyclerView recyclerView, Canvas canvas,
                           View headerView, Rect offset) {

        canvas.save();

        canvas.translate(offset.left, offset.top);
        headerView.draw(canvas);
        canvas.restore();

    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView,
                           RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);

        int childCount = recyclerView.getChildCount();
        int adapterCount = adapter.getItemCount();

        if (childCount <= 0 || adapterCount <= 0) {
            return;
        }

        // Top of the header drawn just below the current one; starting at MAX_VALUE means the
        // bottom-most header is never pushed.
        int lastSectionHeaderTop = Integer.MAX_VALUE;
        // Walks children bottom to top so each header already knows where the next section's
        // header begins.
        for (int layoutPos = childCount - 1; layoutPos >= 0; layoutPos--) {
            View child = recyclerView.getChildAt(layoutPos);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Fixed-type rows never get a header; other positions are shifted by getDataSize, e.g.
            // adapter position 7 with a data size of 2 becomes 5.
            if (ViewType.isFixedType(adapter.getItemViewTypeAt(position))) {
                continue;
            } else {
                position = position - adapter.getDataSize();
            }
            // The topmost visible child always gets a header even mid-section, which is what keeps
            // a header stuck to the top.
            if (layoutPos == 0 || isSectionStart(position)) {
                View headerView = headerProvider.getHeaderView(recyclerView, position);

                int left = 0;
                // The header sits just above its child but is clamped at 0, e.g. a child top of 30
                // with a 100 px header gives a top of 0.
                int top = Math.max(child.getTop() - headerView.getHeight(),0);
                headerBounds.set(left,top,left + headerView.getWidth(),top + headerView.getHeight());
                // 다음 섹션 헤더와 겹치지 않도록 위로 밀어 올린다
                if (headerBounds.bottom > lastSectionHeaderTop) {
                    // E.g. a header spanning 0 to 100 while the next one starts at 60 moves up by
                    // 40 to span -40 to 60.
                    headerBounds.offset(0, lastSectionHeaderTop - headerBounds.bottom);
                }

                drawHeader(recyclerView, canvas, headerView, headerBounds);
                lastSectionHeaderTop = headerBounds.top;
            }
        }
    }

    /**
     * A section starts at shifted position 0 or wherever the item id differs from the previous
     * item's id.
     */
    private boolean isSectionStart(int position) {
        return position == 0
            || (adapter.getItemIdAt(position) != adapter.getItemIdAt(position - 1));
    }

    private boolean isFirstColumn(int spanIndex,int spanSize,int spanCount) {
        return (spanIndex % spanCount) == 0;
    }

    private boolean isLastColumn(int spanIndex,int spanSize,int spanCount) {
        // True only at index spanCount-1 for items that don't fill the whole row: with spanCount
        // 3, spanSize 1 at index 2 gives true, and spanSize 3 gives 3/3 == 1, so false.
        return (spanIndex == spanCount-1) && spanCount/spanSize != 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int adapterPosition = parent.getChildAdapterPosition(view);

        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        if (ViewType.isFixedType(adapter.getItemViewTypeAt(adapterPosition))) {
            return;
        }

        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(adapterPosition);
        int spanCount = layoutManager.getSpanCount();
        int spanIndex = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();

        int position = adapterPosition - adapter.getDataSize();

        // True for the first three items of each group, and each of them reserves the header's
        // height as a top gap.
        if (isGroupStart(position)) {
            View headerView = headerProvider.getHeaderView(parent,position);
            outRect.top = headerView.getHeight();
        }

        if (isFirstColumn(spanIndex,spanSize,spanCount)) {
            outRect.left = margin;
        }

        if (isLastColumn(spanIndex,spanSize,spanCount)) {
            outRect.right = margin;
        } else {
            View headerView = headerProvider.getHeaderView(parent,position);
            // Non-last columns get a right offset of (headerWidth / spanCount) * (spanSize - 1): a
            // single-span item gets 0, and with a 1080 px header, spanCount 3 and spanSize 2 the
            // offset is 360.
            outRect.right = ((headerView.getWidth()/spanCount) * (spanSize-1));
        }
    }

    /**
     * Drops cached headers so later draws and offsets rebuild them from the adapter.
     */
    public void clearCache() {
        headerProvider.clearCache();
    }

    public boolean isGroupStart(int position) {
        return isGroupBoundary(position, 3);
    }

    /**
     * Returns true when any of the groupThreshold preceding positions has a different id, and
     * positions before 0 count as id -1. With threshold 3 and ids A,A,A,A,B, positions 0 to 2 are
     * true, position 3 is false and position 4 is true.
     */
    public boolean isGroupBoundary(int position, int groupThreshold) {
        if (position == 0) return true;
        long caudId = adapter.getItemIdAt(position);

        for (int i = 1 ; i < groupThreshold + 1 ; i++) {
            int target = position - i;
            long targetId = -1;
            if (target >= 0 && target < adapter.getItemCount()) {
                targetId = adapter.getItemIdAt(target);
            }

            if (caudId != targetId) {
                return true;
            }
        }
        return false;
    }
}
