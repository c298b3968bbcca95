package com.nhn.android.music.album;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder_ViewBinding;

/**
 * Finds each header view by id at construction, failing if a required view is missing or has the
 * wrong type, and clears the fields again on unbind.
 */
public class AlbumEndHeaderViewBinder$ViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
  private AlbumEndHeaderViewBinder$ViewHolder target;

  @UiThread
  public AlbumEndHeaderViewBinder$ViewHolder_ViewBinding(AlbumEndHeaderViewBinder$ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.album_description, "field 'descriptionLayout'", ViewGroup.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
    target.albumReleaseDate = Utils.findRequiredViewAsType(source, R.id.album_release_date, "field 'albumReleaseDate'", TextView.class);
    target.albumIntroduce = Utils.findRequiredViewAsType(source, R.id.album_introduce, "field 'albumIntroduce'", TextView.class);
    target.stickerHd = Utils.findRequiredViewAsType(source, R.id.music_plug, "field 'stickerHd'", TextView.class);
    target.stickerPlug = Utils.findRequiredViewAsType(source, R.id.hqs, "field 'stickerPlug'", TextView.class);
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'albumImage'", ImageView.class);
    // Divider is looked up without a type check because it is used only as a plain View.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    AlbumEndHeaderViewBinder$ViewHolder target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionLayout = null;
    target.albumTitle = null;
    target.artistName = null;
    target.albumReleaseDate = null;
    target.albumIntroduce = null;
    target.stickerHd = null;
    target.stickerPlug = null;
    target.albumImage = null;
    target.divider = null;

    // The parent bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
