package com.nhn.android.music.league;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.internal.Utils;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/** Binds the @BindView fields of MusicianLeagueVideoItemViewBinder.ViewHolder from its layout; unbind() clears them. */
public class MusicianLeagueVideoItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private MusicianLeagueVideoItemViewBinder.ViewHolder target;

  @UiThread
  public MusicianLeagueVideoItemViewBinder$ViewHolder_ViewBinding(MusicianLeagueVideoItemViewBinder.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'titleView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'imageView'", ImageView.class);
    target.artistView = Utils.findRequiredViewAsType(source, R.id.album_artist, "field 'artistView'", TextView.class);
    target.releaseView = Utils.findRequiredViewAsType(source, R.id.album_release_date, "field 'releaseView'", TextView.class);
    target.playTimeView = Utils.findRequiredViewAsType(source, R.id.video_play_time, "field 'playTimeView'", TextView.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'moreBtn'", ImageView.class);
    target.genreView = Utils.findRequiredViewAsType(source, R.id.genre_view, "field 'genreView'", TextView.class);
    target.divider = source.findViewById(R.id.divider_line);
  }

  @Override
  public void unbind() {
    MusicianLeagueVideoItemViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.imageView = null;
    target.artistView = null;
    target.releaseView = null;
    target.playTimeView = null;
    target.moreBtn = null;
    target.genreView = null;
    target.divider = null;

    super.unbind();
  }
}
