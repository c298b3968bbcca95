/*
 * Fills MusicianHomeViewHolder's view fields from the header layout on top of what the parent
 * binding does. Binding runs parent first and then these fields; unbinding clears these fields
 * first and then calls the parent.
 */
package com.nhn.android.music.musician;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.internal.Utils;
import com.nhn.android.music.R;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder_ViewBinding;

/** Binds the @BindView fields of MusicianHomeViewHolder from its layout; unbind() clears them. */
public class MusicianHomeViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
  private MusicianHomeViewHolder target;

  @UiThread
  public MusicianHomeViewHolder_ViewBinding(MusicianHomeViewHolder target, View source) {
    // The parent binding runs first, so its fields are set before this class adds its own.
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view has the wrong type, so every one of
    // these views must exist in the header layout.
    target.musicianProfileImage = Utils.findRequiredViewAsType(source, R.id.musician_profile_image, "field 'musicianProfileImage'", ImageView.class);
    target.musicianName = Utils.findRequiredViewAsType(source, R.id.musician_name, "field 'musicianName'", TextView.class);
    target.musicianGenre = Utils.findRequiredViewAsType(source, R.id.musician_genre, "field 'musicianGenre'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.musician_genre_divider, "field 'divider'");
    target.musicianLeagueSticker = Utils.findRequiredView(source, R.id.musician_league_sticker, "field 'musicianLeagueSticker'");
    target.musicianIntroduce = Utils.findRequiredView(source, R.id.musician_introduce, "field 'musicianIntroduce'");
    target.descriptionLayout = Utils.findRequiredView(source, R.id.musician_description_layout, "field 'descriptionLayout'");
  }

  @Override
  public void unbind() {
    MusicianHomeViewHolder target = this.target;
    // The target is set to null before its fields are cleared, so a repeated unbind fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicianProfileImage = null;
    target.musicianName = null;
    target.musicianGenre = null;
    target.divider = null;
    target.musicianLeagueSticker = null;
    target.musicianIntroduce = null;
    target.descriptionLayout = null;

    // The parent's fields are cleared last, the reverse of the order they were bound in.
    super.unbind();
  }
}
