package com.nhn.android.music.mymusic.downloaded;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.internal.Utils;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/** Binds the @BindView fields of DownloadedMusicTrackItemViewBinder.ViewHolder from its layout; unbind() clears them. */
public class DownloadedMusicTrackItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private DownloadedMusicTrackItemViewBinder.ViewHolder target;

  @UiThread
  public DownloadedMusicTrackItemViewBinder$ViewHolder_ViewBinding(DownloadedMusicTrackItemViewBinder.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownloadedMusicTrackItemViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailView = null;
    target.title = null;
    target.subtitle = null;
    target.iconLock = null;

    super.unbind();
  }
}
