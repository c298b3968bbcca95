package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class PopularDjContainerViewBinderNew$ViewHolder_ViewBinding implements Unbinder {
  private PopularDjContainerViewBinderNew$ViewHolder target;

  @UiThread
  public PopularDjContainerViewBinderNew$ViewHolder_ViewBinding(PopularDjContainerViewBinderNew$ViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no recyclerView id or if that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularDjContainerViewBinderNew$ViewHolder target = this.target;
    // Unbinding is allowed only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view reference is released so the holder does not keep it.
    target.recyclerView = null;
  }
}
