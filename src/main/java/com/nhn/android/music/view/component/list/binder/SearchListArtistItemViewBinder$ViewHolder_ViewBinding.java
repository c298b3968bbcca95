package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Looks up the artist row's views on top of the parent class bindings.
 */
public class SearchListArtistItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private SearchListArtistItemViewBinder$ViewHolder target;

  @UiThread
  public SearchListArtistItemViewBinder$ViewHolder_ViewBinding(
      SearchListArtistItemViewBinder$ViewHolder target, View source) {
    // Parent bindings are set first; the fields below are layered on top of them.
    super(target, source);
    this.target = target;

    // The sticker is looked up as a plain View with no type check, while the other views are
    // checked against their types.
    target.musicianSticker = Utils.findRequiredView(source, R.id.musician_league_sticker, "field 'musicianSticker'");
    target.artistImage = Utils.findRequiredViewAsType(source, R.id.artist_image, "field 'artistImage'", ImageView.class);
    target.artistName = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artistName'", TextView.class);
    target.albumCount = Utils.findRequiredViewAsType(source, R.id.album_count, "field 'albumCount'", TextView.class);
    target.trackCount = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCount'", TextView.class);
    // The video count text comes from the artist_state id, matching the holder field.
    target.videoCount = Utils.findRequiredViewAsType(source, R.id.artist_state, "field 'videoCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchListArtistItemViewBinder$ViewHolder target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicianSticker = null;
    target.artistImage = null;
    target.artistName = null;
    target.albumCount = null;
    target.trackCount = null;
    target.videoCount = null;
    // The parent unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
