package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Looks up the tag row's required views and clears them on unbind.
 */
public class DefaultListSearchTagItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DefaultListSearchTagItemViewBinder$ViewHolder target;

  @UiThread
  public DefaultListSearchTagItemViewBinder$ViewHolder_ViewBinding(
      DefaultListSearchTagItemViewBinder$ViewHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes the lookup throw, so the layout must contain all three
    // ids.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.trackCountText = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCountText'", TextView.class);
    target.checkableLayout = Utils.findRequiredViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultListSearchTagItemViewBinder$ViewHolder target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.trackCountText = null;
    target.checkableLayout = null;
  }
}
