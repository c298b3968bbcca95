/*
 * Holder for a grid of tag items: the item view is itself a RatioGridLayout whose column count is
 * fixed at construction, and its listener is a TagGroupViewBinder. When the group appears, it
 * first runs the base appearance handling and then passes the appearance on to each child whose
 * view tag is a BaseComponentViewHolder.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.View;

import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.ratio.RatioGridLayout;

public class GroupViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
    public RatioGridLayout gridLayout;
    public int columnCount;

    public GroupViewHolder(View itemView, int columnCount) {
        super(itemView);
        gridLayout = (RatioGridLayout)itemView;
        gridLayout.setColumnCount(columnCount);
        this.columnCount = columnCount;
    }

    @Override
    public void onAppear() {
        super.onAppear();
        int childCount = gridLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = gridLayout.getChildAt(i);

            // Children that carry no holder in their tag are skipped.
            if (child == null || child.getTag() == null) {
                continue;
            }

            if (child.getTag() instanceof BaseComponentViewHolder) {
                ((BaseComponentViewHolder)child.getTag()).onAppear();
            }
        }
    }

    @Override
    public ItemListener<TagEventListener, Area> createListener(ItemListener listener) {
        return new TagGroupViewBinder(this);
    }
}
