package com.nhn.android.music.playlist.ui.multiple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Binds the source-link row's four views. Each id must exist in the inflated layout, or
 * construction throws.
 */
public class PlayListAdapter$SourceLinkViewHolder_ViewBinding implements Unbinder {
  private PlayListAdapter.SourceLinkViewHolder target;

  @UiThread
  public PlayListAdapter$SourceLinkViewHolder_ViewBinding(PlayListAdapter.SourceLinkViewHolder target,
      View source) {
    this.target = target;

    target.searchIcon = Utils.findRequiredView(source, R.id.source_link_search_icon, "field 'searchIcon'");
    target.linkBtn = Utils.findRequiredView(source, R.id.source_link_btn, "field 'linkBtn'");
    target.label = Utils.findRequiredViewAsType(source, R.id.source_link_text, "field 'label'", TextView.class);
    target.description = Utils.findRequiredView(source, R.id.title_desc_channel_source_link, "field 'description'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListAdapter.SourceLinkViewHolder target = this.target;
    // Clearing target first makes a second unbind() throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchIcon = null;
    target.linkBtn = null;
    target.label = null;
    target.description = null;
  }
}
