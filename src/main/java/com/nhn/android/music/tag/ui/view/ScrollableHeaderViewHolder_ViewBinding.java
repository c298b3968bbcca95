/*
 * Binds ScrollableHeaderViewHolder's two header image fields from the item view and clears them
 * again. The constructor fills the fields and unbind nulls them, and unbind may run only once per
 * binding instance.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class ScrollableHeaderViewHolder_ViewBinding implements Unbinder {
  private ScrollableHeaderViewHolder target;

  @UiThread
  public ScrollableHeaderViewHolder_ViewBinding(ScrollableHeaderViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent instead of throwing, which matches
    // the @Nullable fields; a view present under that id is still cast to ImageView.
    target.mHeaderBackground = Utils.findOptionalViewAsType(source, R.id.scrollable_header_background, "field 'mHeaderBackground'", ImageView.class);
    target.mHeaderForeground = Utils.findOptionalViewAsType(source, R.id.scrollable_header_foreground, "field 'mHeaderForeground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollableHeaderViewHolder target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderBackground = null;
    target.mHeaderForeground = null;
  }
}
