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
 * Binds the grid, thumbnail, title and subtitle views, failing fast if any required id is missing
 * from the layout.
 */
public class MyAlbumListChoiceItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private MyAlbumListChoiceItemViewBinder$ViewHolder target;

  @UiThread
  public MyAlbumListChoiceItemViewBinder$ViewHolder_ViewBinding(MyAlbumListChoiceItemViewBinder$ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.album_image_grid, "field 'gridLayout'", GridLayout.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'thumbnail'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAlbumListChoiceItemViewBinder$ViewHolder target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridLayout = null;
    target.thumbnail = null;
    target.title = null;
    target.subtitle = null;

    // Fields are cleared before the parent unbinds its own views.
    super.unbind();
  }
}
