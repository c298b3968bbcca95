package com.nhn.android.music.musician;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nhn.android.music.R;

/** Binds the @BindView fields of MusicianHomeAlbumItemViewBinder.ViewHolder from its layout; unbind() clears them. */
public class MusicianHomeAlbumItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MusicianHomeAlbumItemViewBinder.ViewHolder target;

  @UiThread
  public MusicianHomeAlbumItemViewBinder$ViewHolder_ViewBinding(MusicianHomeAlbumItemViewBinder.ViewHolder target, View source) {

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'titleView'", TextView.class);
    target.releaseView = Utils.findRequiredViewAsType(source, R.id.album_release_date, "field 'releaseView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicianHomeAlbumItemViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.releaseView = null;
  }
}
