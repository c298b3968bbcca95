package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class TagCategoryMenuViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagCategoryMenuViewBinder$ViewHolder target;

  @UiThread
  public TagCategoryMenuViewBinder$ViewHolder_ViewBinding(TagCategoryMenuViewBinder$ViewHolder target, View source) {
    this.target = target;

    // These are plain View lookups with no type check, but each one throws if its id is missing
    // from the layout.
    target.newTag = Utils.findRequiredView(source, R.id.tag_home_footer_new, "field 'newTag'");
    target.popularTag = Utils.findRequiredView(source, R.id.tag_home_footer_popular, "field 'popularTag'");
    target.popularDj = Utils.findRequiredView(source, R.id.tag_home_footer_dj, "field 'popularDj'");
    target.myTag = Utils.findRequiredView(source, R.id.tag_home_footer_my, "field 'myTag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TagCategoryMenuViewBinder$ViewHolder target = this.target;
    // Unbinding is allowed only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four button references are released so the holder does not keep them.
    target.newTag = null;
    target.popularTag = null;
    target.popularDj = null;
    target.myTag = null;
  }
}
