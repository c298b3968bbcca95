package com.nhn.android.music.mymusic.myalbum;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Looks up each bound view by id and clears them again on unbind.
 */
public class MyAlbumListItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private MyAlbumListItemViewBinder.ViewHolder target;

  @UiThread
  public MyAlbumListItemViewBinder$ViewHolder_ViewBinding(MyAlbumListItemViewBinder.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each view is required; a layout without one of these ids fails here with the field name.
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.album_image_grid, "field 'gridLayout'", GridLayout.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'thumbnail'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'playButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyAlbumListItemViewBinder.ViewHolder target = this.target;
    // Unbinding twice is an error, since target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridLayout = null;
    target.thumbnail = null;
    target.title = null;
    target.subtitle = null;
    target.playButton = null;

    super.unbind();
  }
}
