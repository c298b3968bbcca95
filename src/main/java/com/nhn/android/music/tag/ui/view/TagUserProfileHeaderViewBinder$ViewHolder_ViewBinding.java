package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.CustomTextView;

public class TagUserProfileHeaderViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagUserProfileHeaderViewBinder.ViewHolder viewHolder;

  @UiThread
  public TagUserProfileHeaderViewBinder$ViewHolder_ViewBinding(TagUserProfileHeaderViewBinder.ViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;

    // All lookups are required, so if any id is absent or of the wrong type the constructor throws
    // and no later field is assigned.
    viewHolder.mContentContainer = Utils.findRequiredViewAsType(source, R.id.scrollable_content_container, "field 'mContentContainer'", ViewGroup.class);
    viewHolder.userProfileImage = Utils.findRequiredViewAsType(source, R.id.tag_user_profile_img, "field 'userProfileImage'", ImageView.class);
    viewHolder.userProfileConfig = Utils.findRequiredViewAsType(source, R.id.tag_user_profile_config, "field 'userProfileConfig'", ImageView.class);
    viewHolder.userNickname = Utils.findRequiredViewAsType(source, R.id.tag_user_nickname, "field 'userNickname'", CustomTextView.class);
    viewHolder.badgeImage = Utils.findRequiredViewAsType(source, R.id.badge_img, "field 'badgeImage'", ImageView.class);
    viewHolder.userInfoView = Utils.findRequiredView(source, R.id.tag_user_level_info, "field 'userInfoView'");
    viewHolder.userPoint = Utils.findRequiredViewAsType(source, R.id.tag_user_points, "field 'userPoint'", TextView.class);
    viewHolder.userBadgeLevel = Utils.findRequiredViewAsType(source, R.id.tag_user_level, "field 'userBadgeLevel'", TextView.class);
    viewHolder.userTagCount = Utils.findRequiredViewAsType(source, R.id.tag_user_count, "field 'userTagCount'", TextView.class);
    viewHolder.userTrackCount = Utils.findRequiredViewAsType(source, R.id.tag_user_track, "field 'userTrackCount'", TextView.class);
    viewHolder.officialText = Utils.findRequiredViewAsType(source, R.id.official_text, "field 'officialText'", TextView.class);
    viewHolder.trackText = Utils.findRequiredViewAsType(source, R.id.track, "field 'trackText'", TextView.class);
    viewHolder.tagText = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagText'", TextView.class);
    viewHolder.splitView = Utils.findRequiredView(source, R.id.split, "field 'splitView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TagUserProfileHeaderViewBinder.ViewHolder viewHolder = this.viewHolder;
    // Unbinding twice throws. The reference is cleared first, so a second call always takes this
    // path.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;

    // Every bound view is set to null, so the holder must not be used after unbind.
    viewHolder.mContentContainer = null;
    viewHolder.userProfileImage = null;
    viewHolder.userProfileConfig = null;
    viewHolder.userNickname = null;
    viewHolder.badgeImage = null;
    viewHolder.userInfoView = null;
    viewHolder.userPoint = null;
    viewHolder.userBadgeLevel = null;
    viewHolder.userTagCount = null;
    viewHolder.userTrackCount = null;
    viewHolder.officialText = null;
    viewHolder.trackText = null;
    viewHolder.tagText = null;
    viewHolder.splitView = null;
  }
}
