package com.nhn.android.music.tag.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Holder for the banner row; its layout must contain banner_view.
 */
public class TagCategoryBannerViewBinder$ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
    @BindView(R.id.banner_view)
    public ImageView bannerImageView;

    @Override
    public ItemListener createListener(ItemListener binder) {
        // Delegates to createBinder, so a subclass can change the binder by overriding that method
        // alone.
        return createBinder(binder);
    }

    public TagCategoryBannerViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The binder argument is ignored; every call returns a new binder tied to this holder.
     */
    public AbstractItemListener<TagEventListener, Area> createBinder(ItemListener binder) {
        return new TagCategoryBannerViewBinder(this);
    }
}
