package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class TagCategoryBannerViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagCategoryBannerViewBinder$ViewHolder target;

  @UiThread
  public TagCategoryBannerViewBinder$ViewHolder_ViewBinding(TagCategoryBannerViewBinder$ViewHolder target, View source) {
    this.target = target;

    // Throws if banner_view is missing or is not an ImageView.
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagCategoryBannerViewBinder$ViewHolder target = this.target;
    // Unbinding is allowed only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The image reference is released so the holder does not keep it.
    target.bannerImageView = null;
  }
}
