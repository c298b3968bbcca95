package com.nhn.android.music.tag.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Assigns the holder's view fields. A missing id or wrong view type throws during construction.
 */
public class TagProfileUserItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagProfileUserItemViewBinder$ViewHolder target;

  @UiThread
  public TagProfileUserItemViewBinder$ViewHolder_ViewBinding(TagProfileUserItemViewBinder$ViewHolder target,
      View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImage'", ImageView.class);
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
    target.badgeImage = Utils.findRequiredViewAsType(source, R.id.badge_img, "field 'badgeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagProfileUserItemViewBinder$ViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.userNickname = null;
    target.badgeImage = null;
  }
}
