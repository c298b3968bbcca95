/*
 * Card that lays its items out in a vertical LinearLayout under a title header and a play footer.
 * createViewHolder looks up four views once. bindView sets the title from the item type's string
 * resource, wires header and footer taps to clickListener with their own event ids, and hands the
 * data to bindChildren for the rows.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabItemListBase;
import com.nhn.android.music.home.my.MyTabItemType;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewClickHelper;

public abstract class VerticalLinearCard<T extends MyTabItemListBase> extends ChildrenCardAdapter<T> {

    public VerticalLinearCard(Context context) {
        super(context);
    }

    @Override
    protected LinearCardHolder createViewHolder(View view) {

        LinearCardHolder holder = new LinearCardHolder();
        holder.rootView = view.findViewById(R.id.my_tab_card_title_container);
        holder.linearLayout = (LinearLayout) view.findViewById(R.id.my_tab_card_items_container);
        holder.titleView = (TextView) view.findViewById(R.id.album_title);
        holder.footerView = view.findViewById(R.id.all_listen_btn);

        return holder;
    }

    @Override
    protected void prepareView(View view) {
    }

    @Override
    public void bindView(final int position, final View view, ViewGroup parent, final T data, CardViewHolder viewHolder) {

        // The list's item type supplies the title string resource.
        final LinearCardHolder holder = (LinearCardHolder) viewHolder;
        MyTabItemType type = data.getItemType();
        String title = super.getContext().getString(type.getTitleResId());
        holder.titleView.setText(title);

        ViewClickHelper.setClickListener(holder.rootView, new OnClickListener() {
            @Override
            public void onClick(View target) {
                // isClickAllowed is checked on the card's root view, but the tapped header is what
                // gets reported.
                if (ViewClickHelper.isClickAllowed(view) && clickListener != null) {
                    clickListener.onItemClick(target, position, 0, R.id.card_event_my_tab_container_title, data);
                }
            }
        });

        // An empty list makes the footer fully transparent; its click listener below is still set.
        ViewCompat.setAlpha(holder.footerView, data.getItemSize() == 0 ? 0 : 1);
        // The footer's word sits with it in one container, which fades with it.
        ViewCompat.setAlpha((View) holder.footerView.getParent(), data.getItemSize() == 0 ? 0 : 1);
        ViewClickHelper.setClickListener(holder.footerView, new OnClickListener() {
            @Override
            public void onClick(View target) {
                if (ViewClickHelper.isClickAllowed(view) && clickListener != null) {
                    clickListener.onItemClick(target, position, 0, R.id.card_event_my_tab_play_button, data);
                }
            }
        });

        // Rows are bound after the header and footer are wired.
        bindChildren(position, view, parent, data, holder.linearLayout);

        // The title view is announced as a button with the same title text.
        AccessibilityDescriptions.setButtonDescription(holder.titleView, title);
    }
}
