package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.nhn.android.music.R;

public class HotTagViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HotTagViewBinder$ViewHolder holder;

  @UiThread
  public HotTagViewBinder$ViewHolder_ViewBinding(HotTagViewBinder$ViewHolder holder, View holderView) {
    this.holder = holder;
    // tagTextView comes from R.id.tag. The quoted text names the field.
    holder.tagTextView = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.tag, "field \'tagTextView\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTagViewBinder$ViewHolder holder = this.holder;
    // Unbinding is allowed once. A second call throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder is cleared before its fields, so a repeated unbind is caught by the check above.
    this.holder = null;

    holder.tagTextView = null;
  }
}
