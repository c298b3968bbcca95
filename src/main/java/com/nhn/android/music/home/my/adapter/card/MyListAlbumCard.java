/*
 * Binds a card holding the user's albums: a title button, an add button and a nested ListView. An
 * AlbumCard adapter is created the first time a ListView is bound and reused on later binds. Each
 * bind sets the list height to 53dp times the item count, then passes the parent position,
 * clickListener and items to the adapter. Title and add taps go to the same clickListener with
 * their own event ids.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.MyTabItemType;
import com.nhn.android.music.home.my.adapter.card.base.CardViewHolder;
import com.nhn.android.music.home.my.adapter.card.base.VerticalListCard;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewClickHelper;

/**
 * 마보가 : 내 Jamm - 앨범
 */
public class MyListAlbumCard extends VerticalListCard {

    public MyListAlbumCard(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.my_tab_card_vertical_list, null);
    }

    @Override
    public void bindView(final int position, View view, ViewGroup parent, final MyTabItemList items,
        CardViewHolder viewHolder) {
        // The cast holds because createViewHolder builds its holder through buildViewHolder, which
        // returns an AlbumViewHolder.
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        MyTabItemType itemType = items.getItemType();

        // 카드 타이틀
        String titleText = view.getContext().getString(itemType.getTitleResId());
        albumViewHolder.titleButton.setText(titleText);

        // 카드 타이틀 클릭
        ViewClickHelper.setClickListener(albumViewHolder.titleButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClickHelper.isClickAllowed(v)) {
                    return;
                }

                if (clickListener != null) {
                    // Passes the card position with child 0 and null items.
                    clickListener.onItemClick(v, position, 0, R.id.card_event_my_tab_container_title, null);
                }
            }
        });

        // Ablum 추가 클릭
        ViewClickHelper.setClickListener(albumViewHolder.addButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClickHelper.isClickAllowed(v)) {
                    return;
                }

                // The total count, not the loaded item size, enforces the limit. A count of 99
                // still forwards, while 100 or more shows the max-limit toast and stops.
                if (items.getTotalCount() >= 100) {
                    ToastUtils.showResToast(R.string.popup_make_mylist_maxlimit);
                    return;
                }

                if (clickListener != null) {
                    // Unlike the title click, this passes 0 for both positions.
                    clickListener.onItemClick(v, 0, 0, R.id.card_event_my_tab_album_list_add_button, null);
                }
            }
        });

        AlbumCard adapter;

        // The adapter is created only when this ListView has none. Later binds fetch the existing
        // one through the cast at 445.
        if (albumViewHolder.listView.getAdapter() == null) {
            adapter = createAdapter();
            albumViewHolder.listView.setAdapter(adapter);
        }

        // ListView Height Set
        int categorySize = items.getItemSize();
        // Converts 53dp to pixels and truncates to int. At density 2.0 that is 106px, so 3 items
        // give a 318px list.
        int adapterHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53,
            getContext().getResources().getDisplayMetrics());
        albumViewHolder.listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            adapterHeight * categorySize));

        adapter = (AlbumCard) albumViewHolder.listView.getAdapter();
        adapter.setParentPosition(position);
        adapter.setOnItemClickListener(clickListener);
        adapter.setItems(items.getItems());
        // Setting the items and then notifying makes the nested list redraw with this bind's data.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected CardViewHolder createViewHolder(View view) {
        return buildViewHolder(view);
    }

    protected AlbumCard createAdapter() {
        // The adapter is built with the application context, not the card's context.
        return new AlbumCard(MusicApplication.getAppContext());
    }

    protected AlbumViewHolder buildViewHolder(View view) {
        AlbumViewHolder viewHolder = new AlbumViewHolder();
        viewHolder.titleButton = (Button) view.findViewById(R.id.album_title);
        viewHolder.addButton = view.findViewById(R.id.add_my_album);
        viewHolder.listView = (ListView) view.findViewById(R.id.myalbum_listview);
        // Lets focusable views inside the list rows receive focus.
        viewHolder.listView.setItemsCanFocus(true);
        return viewHolder;
    }
}
