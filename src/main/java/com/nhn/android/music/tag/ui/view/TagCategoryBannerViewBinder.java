/*
 * Binds the tag-home banner row from the banner held by BannerSubject rather than from the bound
 * Area. With no banner the row height is set to zero; otherwise the height is restored, the
 * background color and image are applied and a tap opens the banner link. The ViewHolder inflates
 * tag_home_banner, binds the banner image and gets its binder through createBinder, which
 * createListener calls.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.card.BannerSubject;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.UrlNavigator;
import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagCategoryBannerViewBinder extends AbstractItemListener<TagEventListener, Area> {

    /**
     * The binder holds nothing that needs freeing, so release has no work.
     */
    public void release() {
    }

    /**
     * Holder whose views this binder updates; each holder gets its own binder from createBinder.
     */
    protected final ViewHolder viewHolder;

    public TagCategoryBannerViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onBindAt(TagEventListener itemTarget, Area item, int position) {
        // The banner is read fresh on each bind from BannerSubject; the bound Area item does not
        // supply it.
        final Banner banner = BannerSubject.getBanner();
        // No banner: collapse the row
        if (banner == null) {
            viewHolder.itemView.getLayoutParams().height = 0;
            return;
        }

        // The height must be set again on every bind that has a banner, because a recycled holder
        // may still carry the zero height from an earlier bind without one.
        viewHolder.itemView.getLayoutParams().height = ResourceUtils.getAppDimensionPixelSize(R.dimen.home_banner_height);
        viewHolder.itemView.setBackgroundColor(ColorHelper.parseColorSafe(banner.getBgColor()));
        // The image is loaded with the application context from ResourceUtils rather than the
        // view's context.
        MusicGlide.with(ResourceUtils.getAppContext()).load(banner.getImageUrl()).into(viewHolder.bannerImageView);

        // The lambda captures this bind's banner, so a later bind with another banner replaces
        // both the target and the listener.
        viewHolder.itemView.setOnClickListener(v -> openBannerLink(banner, v));
    }

    private static void openBannerLink(Banner banner, View v) {
        UrlNavigator.openUrl(banner.getLinkUrl());
    }

    /**
     * Inflated with attachToRoot false; the constructor binds bannerImageView.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_home_banner, parent, false));
    }

    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
        @BindView(R.id.banner_view)
        public ImageView bannerImageView;

        @Override
        public ItemListener createListener(ItemListener binder) {
            return createBinder(binder);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * createListener delegates here, so an override of this method changes which binder the
         * holder uses.
         */
        public AbstractItemListener<TagEventListener, Area> createBinder(ItemListener binder) {
            return new TagCategoryBannerViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target, View source) {
        this.target = target;

        // Throws if R.id.banner_view is missing or is not an ImageView.
        target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerImageView'", ImageView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.target;
        // Only the first unbind succeeds; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bannerImageView = null;
      }
    }
}
