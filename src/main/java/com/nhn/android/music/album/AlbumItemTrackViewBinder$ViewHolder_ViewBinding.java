package com.nhn.android.music.album;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Finds the six track row views by id at construction, failing if one is missing or mistyped, and
 * clears them on unbind.
 */
public class AlbumItemTrackViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private AlbumItemTrackViewBinder$ViewHolder target;

  @UiThread
  public AlbumItemTrackViewBinder$ViewHolder_ViewBinding(AlbumItemTrackViewBinder$ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.albumIndex = Utils.findRequiredViewAsType(source, R.id.album_index, "field 'albumIndex'", TextView.class);
    target.iconTitle = Utils.findRequiredViewAsType(source, R.id.represent, "field 'iconTitle'", ImageView.class);
    target.iconHit = Utils.findRequiredViewAsType(source, R.id.top_popular, "field 'iconHit'", ImageView.class);
    target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlbumItemTrackViewBinder$ViewHolder target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.albumIndex = null;
    target.iconTitle = null;
    target.iconHit = null;
    target.iconLock = null;

    // The parent bindings are cleared after this class's own fields.
    super.unbind();
  }
}
