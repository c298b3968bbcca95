/*
 * Card that shows the item type's title above a grid of children. It inflates my_tab_card_grid and
 * builds a GridCardHolder whose grid gets a fixed column count. On bind it sets the title, wires
 * title clicks to report card_event_my_tab_container_title, fills the grid through bindChildren,
 * and sets the title container's accessibility description from the shown title.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabItemListBase;
import com.nhn.android.music.home.my.MyTabItemType;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.component.GridLayout;

public abstract class GridCardAdapter<T extends MyTabItemListBase> extends ChildrenCardAdapter<T> {

    /**
     * Column count applied to each holder's grid once, when the holder is created.
     */
    private final int columnCount;

    @Override
    protected CardViewHolder createViewHolder(View convertView) {
        return createHolder(convertView);
    }

    public GridCardAdapter(Context context, int columns) {
        super(context);
        this.columnCount = columns;
    }

    protected GridCardHolder createHolder(View rootView) {
        GridCardHolder holder = new GridCardHolder();

        holder.titleContainer = rootView.findViewById(R.id.my_tab_card_title_container);
        holder.gridLayout = (GridLayout)rootView.findViewById(R.id.grid_layout);
        holder.titleView = (TextView)rootView.findViewById(R.id.card_title);

        // Layouts without grid_layout get no column setting, and bindChildren then returns early
        // on the null container.
        if (holder.gridLayout != null) {
            holder.gridLayout.setColumnCount(columnCount);
        }

        return holder;
    }

    @Override
protected View inflateView(Context context, ViewGroup parent) {
    return View.inflate(context, R.layout.my_tab_card_grid, null);
}

@Override
    public void bindView(final int position, View convertView, ViewGroup parent, final T item, CardViewHolder holder) {
        GridCardHolder cardHolder = (GridCardHolder)holder;

        MyTabItemType itemType = item.getItemType();
        cardHolder.titleView.setText(itemType.getTitleResId());
        ViewClickHelper.setClickListener(cardHolder.titleContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ViewClickHelper rejects are dropped before they reach the listener.
                if (!ViewClickHelper.isClickAllowed(v)) {
                    return;
                }

                if (clickListener != null) {
                clickListener.onItemClick(v, position, 0, R.id.card_event_my_tab_container_title, item);
            }
        } });

        bindChildren(position, convertView, parent, item, cardHolder.gridLayout);
        // Runs after setText, so the description matches the title just bound.
        AccessibilityDescriptions.setButtonDescription(cardHolder.titleContainer, cardHolder.titleView.getText()
                .toString());
    }

    @Override
    protected void prepareView(View rootView) {

    }
}
