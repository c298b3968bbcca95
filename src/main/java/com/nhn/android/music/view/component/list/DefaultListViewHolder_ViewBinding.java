/*
 * Fills the four optional view fields of DefaultListViewHolder by looking their ids up in the
 * source view, and nulls them again on unbind; a missing view leaves its field null instead of
 * failing.
 */
package com.nhn.android.music.view.component.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class DefaultListViewHolder_ViewBinding implements Unbinder {
  private DefaultListViewHolder target;

  @UiThread
  public DefaultListViewHolder_ViewBinding(DefaultListViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view found under that id is not
    // of the requested class.
    target.checkBox = Utils.findOptionalViewAsType(source, R.id.check_selector, "field 'checkBox'", CheckBox.class);
    target.moreButton = Utils.findOptionalViewAsType(source, R.id.btn_more, "field 'moreButton'", ImageView.class);
    target.moveButton = Utils.findOptionalViewAsType(source, R.id.btn_move, "field 'moveButton'", ImageView.class);
    target.checkableLayout = Utils.findOptionalViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultListViewHolder target = this.target;
    // Unbinding may happen only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // holder.
    this.target = null;

    target.checkBox = null;
    target.moreButton = null;
    target.moveButton = null;
    target.checkableLayout = null;
  }
}
