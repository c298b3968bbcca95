package com.nhn.android.music.mymusic.myalbum;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder_ViewBinding;

/**
 * Generated ButterKnife binding that looks up the header's title and count views.
 */
public class MyAlbumTrackListHeaderViewBinder$ViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
  private MyAlbumTrackListHeaderViewBinder.ViewHolder target;

  @UiThread
  public MyAlbumTrackListHeaderViewBinder$ViewHolder_ViewBinding(MyAlbumTrackListHeaderViewBinder.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks either id, so a layout change fails at bind time instead of
    // later.
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.trackCount = Utils.findRequiredViewAsType(source, R.id.album_track_count, "field 'trackCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAlbumTrackListHeaderViewBinder.ViewHolder target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before super.unbind so the holder keeps no view references.
    target.albumTitle = null;
    target.trackCount = null;

    super.unbind();
  }
}
