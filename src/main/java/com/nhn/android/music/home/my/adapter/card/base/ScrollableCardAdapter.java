/*
 * Card that shows the item type's title above a RecyclerView scrolling in one direction.
 * prepareView sets up the recycler with a linear layout manager and a spacing decoration, and
 * keeps it in a field that createViewHolder then copies into the holder. Holders therefore rely on
 * prepareView having run first, as BaseCardAdapter's getView ensures. Each full bind builds a new
 * inner adapter from createInnerAdapter, fills it with the item's children and installs it.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabItemListBase;
import com.nhn.android.music.home.my.MyTabItemType;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollableCardAdapter<T extends MyTabItemListBase> extends BaseCardAdapter<T> {
    private RecyclerView recyclerView;
    private int orientation;

    /**
     * Set on each full bind. While it is set and the recycler is attached, further binds are
     * skipped and a reset is scheduled after 2000 ms.
     */
    boolean isBinding;

    public ScrollableCardAdapter(Context context, int orientation) {
        super(context);
		// Any value other than HORIZONTAL falls back to VERTICAL.
		this.orientation = orientation == LinearLayoutManager.HORIZONTAL ? orientation : LinearLayoutManager.VERTICAL;
    }

    @Override
    protected CardViewHolder createViewHolder(View convertView) {
        ScrollableCardHolder cardHolder = new ScrollableCardHolder(this);
        cardHolder.titleView = (TextView)convertView.findViewById(R.id.album_title);
        cardHolder.recyclerView = recyclerView;
        return cardHolder;
    }

    @Override
    protected View inflateView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.my_tab_card_scrollable, null);
    }

    @Override
    protected void prepareView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);
        // Half the divider dimension, rounded, so the facing offsets of two neighbours add up to
        // about one divider; a 9px divider gives 5 per side.
        int margin = Math.round(getContext().getResources().getDimension(R.dimen.home_genre_divider) / 2f);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this, margin));
    }

    @Override
    public void bindView(final int position, View rootView, ViewGroup parent, final T item, CardViewHolder holder){
        // 바인딩 중이면 바인딩하지 않고 2초 뒤에 상태를 바꿈
        if (isBinding && recyclerView.isAttachedToWindow() ) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBinding = false;
                }
            }, 2000);
            return;
        }

        isBinding = true;

        ScrollableCardHolder scrollableCardHolder = (ScrollableCardHolder)holder;
        MyTabItemType itemType = item.getItemType();
        scrollableCardHolder.titleView.setText(itemType.getTitleResId());
        scrollableCardHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && ViewClickHelper.isClickAllowed(v)) {
                    clickListener.onItemClick(v, position, 0, R.id.card_event_my_tab_container_title, item);
                }
            }
        });
        // A fresh inner adapter is created on every full bind instead of updating the previous
        // one.
        HeaderFooterAdapter cardAdapter = createInnerAdapter(item);


            // Copies the children by index, from 0 to getItemSize()-1, into the untyped list that
            // the inner adapter accepts.
            List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < item.getItemSize(); i++) {
                items.add(item.getItem(i));
            }
            cardAdapter.addItems(items);
            scrollableCardHolder.recyclerView.setAdapter(cardAdapter);


    }

    protected abstract HeaderFooterAdapter createInnerAdapter(T item);
}
