package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Looks up the track row's views on top of the parent class bindings.
 */
public class DefaultListTrackItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private DefaultListTrackItemViewBinder$ViewHolder target;

  @UiThread
  public DefaultListTrackItemViewBinder$ViewHolder_ViewBinding(
      DefaultListTrackItemViewBinder$ViewHolder target, View source) {
    // Parent bindings are set first; the fields below are layered on top of them.
    super(target, source);
    this.target = target;

    target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // Every view here is required; a layout missing one of these ids fails at construction.
    target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
  }

  @Override
  public void unbind() {
    DefaultListTrackItemViewBinder$ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailView = null;
    target.title = null;
    target.subtitle = null;
    target.iconLock = null;
    // The parent unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
