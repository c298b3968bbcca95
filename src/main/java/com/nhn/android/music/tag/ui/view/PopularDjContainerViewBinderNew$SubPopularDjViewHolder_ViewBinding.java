package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class PopularDjContainerViewBinderNew$SubPopularDjViewHolder_ViewBinding implements Unbinder {
  private PopularDjContainerViewBinderNew$SubPopularDjViewHolder target;

  @UiThread
  public PopularDjContainerViewBinderNew$SubPopularDjViewHolder_ViewBinding(PopularDjContainerViewBinderNew$SubPopularDjViewHolder target,
      View source) {
    this.target = target;

    // Required lookups throw if an id is missing or the view has a different type.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.popular_dj_image, "field 'profileImage'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.popular_dj_nickname, "field 'nickName'", TextView.class);
    target.badgeImage = Utils.findRequiredViewAsType(source, R.id.badge_img, "field 'badgeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularDjContainerViewBinderNew$SubPopularDjViewHolder target = this.target;
    // Unbinding is allowed only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeated unbind is detected.
    this.target = null;

    // Dropping the references lets the holder outlive its views without keeping them.
    target.profileImage = null;
    target.nickName = null;
    target.badgeImage = null;
  }
}
