package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Copies the label view from the inflated layout into the holder and clears it again on unbind.
 */
public class TagThemeLabelViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagThemeLabelViewBinder$ViewHolder holder;

  @UiThread
  public TagThemeLabelViewBinder$ViewHolder_ViewBinding(TagThemeLabelViewBinder$ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagThemeLabelViewBinder$ViewHolder target = this.holder;
    // A second unbind throws, because the holder reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;

    target.label = null;
  }
}
