package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.FlowLayout;

/** Binds the @BindView fields of HotTagContainerViewBinder.ViewHolder from its layout; unbind() clears them. */
public class HotTagContainerViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HotTagContainerViewBinder.ViewHolder target;

  @UiThread
  public HotTagContainerViewBinder$ViewHolder_ViewBinding(HotTagContainerViewBinder.ViewHolder target, View source) {

    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTagContainerViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
  }
}
