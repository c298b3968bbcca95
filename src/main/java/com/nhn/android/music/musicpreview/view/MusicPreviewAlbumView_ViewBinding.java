/*
 * Fills each @BindView field of MusicPreviewAlbumView with the matching view from the source
 * hierarchy, looked up by resource id, and sets them back to null on unbind. Lookups happen once,
 * in the constructor, so the source view must already contain every listed id. unbind may be
 * called only once per binding.
 */
package com.nhn.android.music.musicpreview.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.EqAnimationView;

public class MusicPreviewAlbumView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there makes a second unbind fail.
   */
  private MusicPreviewAlbumView target;

  @UiThread
  public MusicPreviewAlbumView_ViewBinding(MusicPreviewAlbumView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing, naming the quoted field in
    // the message. The AsType variant also fails when the view is not of the given class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.preview_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerHolder = Utils.findRequiredView(source, R.id.preview_recycler_holder, "field 'mRecyclerHolder'");
    target.mTrackTitleHolder = Utils.findRequiredView(source, R.id.preview_track_info_holder, "field 'mTrackTitleHolder'");
    target.mTrackTitle = Utils.findRequiredViewAsType(source, R.id.preview_track_title_text_view, "field 'mTrackTitle'", TextView.class);
    target.mArtistName = Utils.findRequiredViewAsType(source, R.id.preview_artist_name_text_view, "field 'mArtistName'", TextView.class);
    target.mEqAnimationView = Utils.findRequiredViewAsType(source, R.id.preview_eq_animation_view, "field 'mEqAnimationView'", EqAnimationView.class);
    target.mItemLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.track_list_loading_progressbar, "field 'mItemLoadProgressBar'", ContentLoadingProgressBar.class);
    target.mHighlightedAlbumImg = Utils.findRequiredViewAsType(source, R.id.preview_highlighted_view, "field 'mHighlightedAlbumImg'", ImageView.class);
    target.mHighlightedViewHolder = Utils.findRequiredView(source, R.id.preview_highlighted_view_holder, "field 'mHighlightedViewHolder'");
    target.mTopMarginGuideline = Utils.findRequiredViewAsType(source, R.id.top_margin_guide, "field 'mTopMarginGuideline'", Guideline.class);
    target.mBottomMarginGuideline = Utils.findRequiredViewAsType(source, R.id.bottom_margin_guide, "field 'mBottomMarginGuideline'", Guideline.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPreviewAlbumView target = this.target;
    // target is cleared before the fields are nulled, so any later unbind call throws
    // IllegalStateException instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, releasing the references to the
    // views.
    target.mRecyclerView = null;
    target.mRecyclerHolder = null;
    target.mTrackTitleHolder = null;
    target.mTrackTitle = null;
    target.mArtistName = null;
    target.mEqAnimationView = null;
    target.mItemLoadProgressBar = null;
    target.mHighlightedAlbumImg = null;
    target.mHighlightedViewHolder = null;
    target.mTopMarginGuideline = null;
    target.mBottomMarginGuideline = null;
  }
}
