package com.nhn.android.music.tag.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.card.BannerSubject;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.UrlNavigator;
import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

/**
 * Shows the shared banner; the Area passed to bind is not read.
 */
public class TagCategoryBannerViewBinder extends AbstractItemListener<TagEventListener, Area> {

    /**
     * Holds no resources, so there is nothing to release.
     */
    public void release() {
    }

    protected final TagCategoryBannerViewBinder$ViewHolder viewHolder;

    public TagCategoryBannerViewBinder(TagCategoryBannerViewBinder$ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onBindAt(TagEventListener itemTarget, Area item, int position) {
        // Taken from the shared BannerSubject on every bind, not from the item.
        final Banner banner = BannerSubject.getBanner();
        // No banner: collapse the row
        if (banner == null) {
            viewHolder.itemView.getLayoutParams().height = 0;
            return;
        }

        // Restored on every bind because a recycled row may have been collapsed to zero height
        // earlier.
        viewHolder.itemView.getLayoutParams().height = ResourceUtils.getAppDimensionPixelSize(R.dimen.home_banner_height);
        viewHolder.itemView.setBackgroundColor(ColorHelper.parseColorSafe(banner.getBgColor()));
        MusicGlide.with(ResourceUtils.getAppContext()).load(banner.getImageUrl()).into(viewHolder.bannerImageView);

        // The listener captures the banner from this bind, so a tap opens the link of the banner
        // last shown.
        viewHolder.itemView.setOnClickListener(v -> openBannerLink(banner, v));
    }

    /**
     * The clicked view is unused.
     */
    private static void openBannerLink(Banner banner, View v) {
        UrlNavigator.openUrl(banner.getLinkUrl());
    }

    public static TagCategoryBannerViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new TagCategoryBannerViewBinder$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_home_banner, parent, false));
    }
}
