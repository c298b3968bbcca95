package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Copies the guide icon view from the source layout into the holder and clears it again on unbind.
 */
public class TagUserGuideViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagUserGuideViewBinder$ViewHolder holder;

  @UiThread
  public TagUserGuideViewBinder$ViewHolder_ViewBinding(TagUserGuideViewBinder$ViewHolder holder, View source) {
    this.holder = holder;

    holder.icon = Utils.findRequiredViewAsType(source, R.id.guide_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagUserGuideViewBinder$ViewHolder target = this.holder;
    // Unbinding twice throws, because the holder reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;

    target.icon = null;
  }
}
