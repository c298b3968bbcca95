/*
 * Builds header views on demand and keeps one per adapter item id, so every position that shares
 * an id reuses the same measured view. On a miss it creates a holder through the adapter, binds it
 * as a header for that position, measures it against the parent's width and padding, lays it out
 * at the origin and stores it. clearCache drops every stored view, so the next request rebuilds
 * from current adapter data.
 */
package com.nhn.android.music.view.component.recyclerview.decoration;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.view.adapter.ItemAdapter;

public class HeaderCache implements HeaderProvider {
    private final ItemAdapter adapter;
    /**
     * Keyed by the adapter's item id for a position, not by the position itself.
     */
    private final LongSparseArray<View> headerViews = new LongSparseArray<>();

    public HeaderCache(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View getHeaderView(RecyclerView parent, int position) {
        long key = adapter.getItemIdAt(position);
        View headerView = headerViews.get(key);
        if (headerView == null) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent);
            adapter.bindHeader(holder, position);
            headerView = holder.itemView;
            // getChildMeasureSpec below reads width and height from these params, so they must
            // exist before measuring.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Width is bounded by the parent's width minus horizontal padding, while height stays
            // unspecified so the header takes its natural height; e.g. a 1080 px parent with 16 px
            // padding on each side and a WRAP_CONTENT header gives an AT_MOST 1048 spec.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                View.MeasureSpec.EXACTLY);
            int heightSpec =
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(),
                    View.MeasureSpec.UNSPECIFIED);
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height);
            headerView.measure(childWidthSpec, childHeightSpec);
            // Laying out at the origin gives the view real getWidth/getHeight values; the
            // decoration places it later by translating the canvas.
            headerView.layout(0, 0, headerView.getMeasuredWidth() , headerView.getMeasuredHeight());
            headerViews.put(key, headerView);
        }
        return headerView;
    }

    @Override
    public void clearCache() {
        headerViews.clear();
    }
}
