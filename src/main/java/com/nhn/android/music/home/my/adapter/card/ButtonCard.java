/*
 * Renders a single labelled button card, the class mapped to TYPE_MENU, taking its title and left
 * icon from the item's MyTabItemType and showing an arrow on the right. Clicking the label
 * forwards the event to the registered click listener.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.MyTabItemType;
import com.nhn.android.music.home.my.adapter.card.base.BaseCardAdapter;
import com.nhn.android.music.home.my.adapter.card.base.CardViewHolder;

public class ButtonCard extends BaseCardAdapter<MyTabItemList> {

    @Override
    protected CardViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public ButtonCard(Context context) {
        super(context);
    }
    /**
     * Holds the button_title TextView that bindView casts back out of the CardViewHolder.
     */
    protected LabelViewHolder createHolder(View view) {
        LabelViewHolder holder = new LabelViewHolder();
        holder.label = (TextView)view.findViewById(R.id.button_title);
        return holder;
    }

    @Override
    protected View inflateView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.my_tab_card_button, parent);
    }

    @Override
    protected void prepareView(View view) {

    }

    @Override
    public void bindView(int position, View view, ViewGroup parent, MyTabItemList data, CardViewHolder holder) {
        final LabelViewHolder h = (LabelViewHolder)holder;
        final MyTabItemType itemType = data.getItemType();
        h.label.setText(itemType.getTitleResId());
        h.label.setCompoundDrawablesWithIntrinsicBounds(itemType.getIconResId(), 0, R.drawable.home_card_arrow, 0);
        // A new listener is set on every bind, so it reports the latest position and data; the
        // item index is always 0 and the item type id is passed as the event id.
        h.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position, 0, itemType.getId(), data);
                }
            }
        });
    }
}
