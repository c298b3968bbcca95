package com.nhn.android.music.tag.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.internal.Utils;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/** Binds the @BindView fields of TagEndUnmodifiableTrackViewBinder.ViewHolder from its layout; unbind() clears them. */
public class TagEndUnmodifiableTrackViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private TagEndUnmodifiableTrackViewBinder.ViewHolder target;

  @UiThread
  public TagEndUnmodifiableTrackViewBinder$ViewHolder_ViewBinding(TagEndUnmodifiableTrackViewBinder.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.userContainer = Utils.findRequiredView(source, R.id.tag_end_user_container, "field 'userContainer'");
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.tag_end_user_profile_image, "field 'profileImage'", ImageView.class);
    target.badgeImage = Utils.findRequiredViewAsType(source, R.id.tag_end_user_badge, "field 'badgeImage'", ImageView.class);
    target.elapsedTime = Utils.findRequiredViewAsType(source, R.id.tag_end_elapsed_time, "field 'elapsedTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TagEndUnmodifiableTrackViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailView = null;
    target.title = null;
    target.subtitle = null;
    target.userContainer = null;
    target.profileImage = null;
    target.badgeImage = null;
    target.elapsedTime = null;

    super.unbind();
  }
}
