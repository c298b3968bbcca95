package com.nhn.android.music.tag.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.DrawableMultiLineTextView;

/**
 * Assigns the holder's view fields. Each lookup throws if its id is missing from the inflated view
 * or the view has a different type.
 */
public class TagProfileTagItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagProfileTagItemViewBinder$ViewHolder target;

  @UiThread
  public TagProfileTagItemViewBinder$ViewHolder_ViewBinding(TagProfileTagItemViewBinder$ViewHolder target,
      View source) {
    this.target = target;

    target.tagImage = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'tagImage'", ImageView.class);
    target.drawableTextView = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'drawableTextView'", DrawableMultiLineTextView.class);
    target.trackCount = Utils.findRequiredViewAsType(source, R.id.tag_track_count, "field 'trackCount'", TextView.class);
    target.tagShareImage = Utils.findRequiredViewAsType(source, R.id.tag_share_image, "field 'tagShareImage'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.tag_play_btn, "field 'playBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagProfileTagItemViewBinder$ViewHolder target = this.target;
    // unbind may be called only once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Null the fields so the holder stops referencing the row's views after unbind.
    target.tagImage = null;
    target.drawableTextView = null;
    target.trackCount = null;
    target.tagShareImage = null;
    target.playBtn = null;
  }
}
