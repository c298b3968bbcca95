/*
 * Builds and refreshes empty-state rows. createHolder inflates the scrollable empty layout,
 * optionally fixes the height of its first child, applies the builder, and wraps the result in an
 * EmptyViewHolder. onBind later reapplies any non-null builder to that same container.
 */
package com.nhn.android.music.view.component.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.EmptyViewContainer;

public class EmptyViewListener extends AbstractItemListener<ListItem, EmptyViewBuilder> {

    private final EmptyViewHolder holder;

    public EmptyViewListener(EmptyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBind(ListItem item, EmptyViewBuilder data) {
        // A null builder leaves the container's current empty view unchanged.
        if (data != null) {
            holder.container.setEmptyView(data);
        }
    }

    public static EmptyViewHolder createHolder(ViewGroup parent, EmptyViewBuilder builder) {
        final EmptyViewContainer container = (EmptyViewContainer) LayoutInflater.from(
                parent.getContext()).inflate(R.layout.default_scrollable_empty_view, parent, false);

        // A height is applied only when the builder's value is positive and the layout has a
        // child. For example, a height of 300 gives the first child MATCH_PARENT width and a
        // height of 300 pixels.
        if (container.getChildCount() > 0 && builder.getEmptyViewHeight() > 0) {
            ViewGroup emptyContainer = (ViewGroup) container.getChildAt(0);
            emptyContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    builder.getEmptyViewHeight()));
        }

        container.setEmptyView(builder);
        return new EmptyViewHolder(container);
    }

}
