package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nhn.android.music.R;

/** Binds the @BindView fields of BigBannerTagViewBinder.ViewHolder from its layout; unbind() clears them. */
public class BigBannerTagViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private BigBannerTagViewBinder.ViewHolder target;

  @UiThread
  public BigBannerTagViewBinder$ViewHolder_ViewBinding(BigBannerTagViewBinder.ViewHolder target, View source) {

    this.target = target;

    target.mTrackList = Utils.findRequiredViewAsType(source, R.id.track_list, "field 'mTrackList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigBannerTagViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrackList = null;
  }
}
