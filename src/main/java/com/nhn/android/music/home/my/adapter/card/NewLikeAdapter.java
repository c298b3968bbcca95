/*
 * Adapts a MyTabItemList of liked items to RecyclerView rows inside NewLikeMusicCard. Header and
 * footer rows come from HeaderFooterAdapter. Each data row shows a title and a rounded, stroked
 * thumbnail loaded through MusicGlide, with a placeholder drawable chosen by the item's like type.
 * Thumbnail taps go to the owning card's clickListener, so the card, not this adapter, decides
 * what a tap does.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.home.my.MyTabItem;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.model.entry.MyLike;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

class NewLikeAdapter extends HeaderFooterAdapter<LikeItemViewHolder, Object> {

    /**
     * Passed whole with every thumbnail tap, rather than the single tapped item.
     */
    MyTabItemList list;

    final NewLikeMusicCard card;

    /**
     * A one-pixel divider built once in the constructor and passed as the rounded options for
     * every thumbnail load.
     */
    private DividerDecoration decoration;

    /**
     * Every data row shares one layout, so every data position reports type 0.
     */
    @Override
    public int getDataItemViewType(int dataPosition) {
        return 0;
    }

    NewLikeAdapter(NewLikeMusicCard card, Context context, MyTabItemList list) {
        super(context);
        this.card = card;
        this.list = list;
        Resources resources = context.getResources();
        int decoSize = resources.getDimensionPixelSize(R.dimen._1px);
        int decoColor = resources.getColor(R.color.black_opa07);
        this.decoration = new DividerDecoration(decoSize, decoColor);
    }

    /**
     * Header and footer holders wrap the views the base class supplies. The position argument is
     * not used.
     */
    @Override
    public LikeItemViewHolder createHeaderViewHolder(ViewGroup viewGroup, int position) {
        return new LikeItemViewHolder(this, getHeaderView());
    }

    @Override
    public LikeItemViewHolder createFooterViewHolder(ViewGroup viewGroup, int position) {
        return new LikeItemViewHolder(this, getFooterView());
    }

    @Override
    public LikeItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_tab_card_like_item, viewGroup,
                false);
        return new LikeItemViewHolder(this, view);
    }

    @Override
    public LikeItemViewHolder createLoadMoreViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    /**
     * The title is set first. The thumbnail load only runs when the item's numeric id maps to a
     * known like type.
     */
    @Override
    public void bindItem(final LikeItemViewHolder holder, final int position) {
        MyTabItem likeItem = (MyTabItem) super.getItem(position);

        // The tap reports position as both position and parentPosition, with event
        // card_event_my_tab_like and the full list as data.
        ViewClickHelper.setClickListener(holder.thumbnail, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickHelper.isClickAllowed(view) && card.clickListener != null) {
                    card.clickListener.onItemClick(holder.thumbnail, position, position, R.id.card_event_my_tab_like,
                            list);
                }
            }
        });

        holder.title.setText(likeItem.getTitle());
        // An id with no matching like type stops the bind after the title, so no thumbnail or
        // placeholder is requested.
        MyLike.MyLikeType myLikeType = MyLike.MyLikeType.find(likeItem.getNumericId());
        if (myLikeType == null) {
            return;
        }

        // find falls back to TRACK for a type without an entry, so the placeholder lookup never
        // yields null.
        NewLikeMusicCard.DefaultDrawableByMyLikeType defaultDrawableByMyLike = NewLikeMusicCard.DefaultDrawableByMyLikeType.find(myLikeType);
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .roundedOptions(decoration)
                .load(likeItem.getThumbnailPath())
                .placeholder(defaultDrawableByMyLike.defaultDrawableResId).into(new StrokedBitmapTarget(holder.thumbnail));
    }
}
