/*
 * Binds the views that MusicPreviewListView marks with @BindView. Each id is looked up in the
 * inflated source view and assigned straight to the matching package-visible field. unbind sets
 * those fields back to null. Every lookup is required and typed, so a layout that lacks one of
 * these ids, or holds another view type there, fails during binding.
 */
package com.nhn.android.music.musicpreview.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.EqAnimationView;

public class MusicPreviewListView_ViewBinding implements Unbinder {
  private MusicPreviewListView target;

  @UiThread
  public MusicPreviewListView_ViewBinding(MusicPreviewListView target, View source) {
    this.target = target;

    target.mHighlightedViewHolder = Utils.findRequiredView(source, R.id.preview_list_item_holder, "field 'mHighlightedViewHolder'");
    target.mAlbumImg = Utils.findRequiredViewAsType(source, R.id.album_thumb_image, "field 'mAlbumImg'", ImageView.class);
    target.mTrackTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTrackTitle'", TextView.class);
    target.mArtistName = Utils.findRequiredViewAsType(source, R.id.artist, "field 'mArtistName'", TextView.class);
    target.mEqAnimationView = Utils.findRequiredViewAsType(source, R.id.preview_eq_animation_view, "field 'mEqAnimationView'", EqAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPreviewListView target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHighlightedViewHolder = null;
    target.mAlbumImg = null;
    target.mTrackTitle = null;
    target.mArtistName = null;
    target.mEqAnimationView = null;
  }
}
