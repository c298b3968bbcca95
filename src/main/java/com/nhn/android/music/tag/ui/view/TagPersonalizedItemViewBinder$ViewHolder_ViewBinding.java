package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.ratio.RatioImageView;

/**
 * Copies the five item views from the inflated layout into the holder and clears them again on
 * unbind.
 */
public class TagPersonalizedItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagPersonalizedItemViewBinder$ViewHolder holder;

  @UiThread
  public TagPersonalizedItemViewBinder$ViewHolder_ViewBinding(TagPersonalizedItemViewBinder$ViewHolder holder,
      View source) {
    this.holder = holder;

    // A missing id or a view of the wrong class fails here, naming the field in the error message.
    holder.tagImageView = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'tagImageView'", ImageView.class);
    holder.tagTitleView = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitleView'", TagTextView.class);
    holder.tagExtraView = Utils.findRequiredViewAsType(source, R.id.tag_extra, "field 'tagExtraView'", TextView.class);
    holder.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
    holder.dimmed = Utils.findRequiredViewAsType(source, R.id.dimmed, "field 'dimmed'", RatioImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagPersonalizedItemViewBinder$ViewHolder target = this.holder;
    // Unbinding twice throws, because the holder reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;

    target.tagImageView = null;
    target.tagTitleView = null;
    target.tagExtraView = null;
    target.likeView = null;
    target.dimmed = null;
  }
}
