package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.ratio.RatioImageView;

/**
 * Binds each ViewHolder field to its view by id. Each field name string is used in the error
 * raised when the id is missing or the view has the wrong type.
 */
public class TagViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagViewBinder.ViewHolder target;

  @UiThread
  public TagViewBinder$ViewHolder_ViewBinding(TagViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.thumbnailImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'thumbnailImage'", ImageView.class);
    target.backgroundImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_image_bg, "field 'backgroundImage'", RatioImageView.class);
    target.tagTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitle'", TagTextView.class);
    target.playCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_play_count, "field 'playCount'", TextView.class);
    target.trackCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_track_count, "field 'trackCount'", TextView.class);
    target.likeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
    target.pressSelector = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selector, "field 'pressSelector'", ImageView.class);
  }

  /**
   * Nulls every bound field so the holder no longer refers to the views. It may run only once: a
   * second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    TagViewBinder.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.thumbnailImage = null;
    target.backgroundImage = null;
    target.tagTitle = null;
    target.playCount = null;
    target.trackCount = null;
    target.likeView = null;
    target.pressSelector = null;
  }
}
