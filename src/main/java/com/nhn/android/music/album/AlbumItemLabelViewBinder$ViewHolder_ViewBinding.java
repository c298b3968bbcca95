package com.nhn.android.music.album;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Binds the label view on top of the track row bindings set up by the parent class.
 */
public class AlbumItemLabelViewBinder$ViewHolder_ViewBinding extends AlbumItemTrackViewBinder$ViewHolder_ViewBinding {
  private AlbumItemLabelViewBinder$ViewHolder target;

  @UiThread
  public AlbumItemLabelViewBinder$ViewHolder_ViewBinding(AlbumItemLabelViewBinder$ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumItemLabelViewBinder$ViewHolder target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;

    super.unbind();
  }
}
