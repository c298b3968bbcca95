/*
 * Fills each grid cell of the liked-music card with one liked item's title and thumbnail, choosing
 * a placeholder by the item's like type. Cell clicks pass a ViewClickHelper check before reaching
 * the registered listener with the card_event_my_tab_like event id, the row position and the
 * item's index within the list.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.home.my.MyTabItem;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.adapter.card.base.GridCardAdapter;
import com.nhn.android.music.model.entry.MyLike;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewClickHelper;

public class LikeMusicCard extends GridCardAdapter<MyTabItemList> {

    public LikeMusicCard(Context context) {
        super(context, 4);
    }

    @Override
    protected View createChildView(final int position, final int itemIndex, final View itemView, MyTabItemList data) {
        // itemIndex selects this cell's item inside the row's MyTabItemList, while position is the
        // adapter row.
        final MyTabItem item = data.getItem(itemIndex);

        ViewClickHelper.setClickListener(itemView, v -> onItemClicked(itemView, position, itemIndex, data, v));

        TextView artistTitleTextView = (TextView)itemView.findViewById(R.id.title);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.image);
        artistTitleTextView.setText(item.getTitle());
        final MyLike.MyLikeType likeType = MyLike.MyLikeType.find(item.getNumericId());

        // An item whose numeric id maps to no like type keeps its title and click handler but gets
        // no image load and no accessibility description.
        if (likeType == null) {
            return itemView;
        }

        DefaultDrawableByMyLikeType defaultDrawableByMyLikeType = DefaultDrawableByMyLikeType.find(likeType);
        // Loads through the application context, showing the type's placeholder until the
        // thumbnail bitmap arrives.
        MusicGlide.with(ResourceUtils.getAppContext())
                .asBitmap()
                .fitCenter()
                .load(item.getThumbnailPath())
                .placeholder(defaultDrawableByMyLikeType.defaultDrawableResId)
                .into(imageView);

        AccessibilityDescriptions.setButtonDescription(itemView, item.getTitle());
        return itemView;
    }

    private void onItemClicked(View itemView, int position, int itemIndex, MyTabItemList data, View v) {
        if (ViewClickHelper.isClickAllowed(v) == false) {
            return;
        }

        if (clickListener != null) {
            clickListener.onItemClick(itemView, position, itemIndex, R.id.card_event_my_tab_like, data);
        }
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.my_tab_card_like_item;
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }
}
