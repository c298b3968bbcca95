package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nhn.android.music.R;

/** Binds the @BindView fields of BigBannerContainerViewBinder.ViewHolder from its layout; unbind() clears them. */
public class BigBannerContainerViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private BigBannerContainerViewBinder.ViewHolder target;

  @UiThread
  public BigBannerContainerViewBinder$ViewHolder_ViewBinding(BigBannerContainerViewBinder.ViewHolder target, View source) {

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.big_banner_pager, "field 'viewPager'", CircularViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigBannerContainerViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
