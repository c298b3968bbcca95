package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

import it.sephiroth.android.library.widget.HListView;

/**
 * Copies the two views from the inflated layout into the holder and clears them again on unbind.
 */
public class TagPersonalizedContainerViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TagPersonalizedContainerViewBinder$ViewHolder holder;

  @UiThread
  public TagPersonalizedContainerViewBinder$ViewHolder_ViewBinding(TagPersonalizedContainerViewBinder$ViewHolder holder,
      View source) {
    this.holder = holder;

    // Utils.b looks up the view by id and casts it; the quoted field name appears in the error
    // raised if the view is missing.
    holder.horizontalListView = Utils.findRequiredViewAsType(source, R.id.listview_horizontal, "field 'horizontalListView'",
        HListView.class);
    holder.titleView = Utils.findRequiredViewAsType(source, R.id.my_recently_tag_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagPersonalizedContainerViewBinder$ViewHolder target = this.holder;
    // A second unbind is rejected, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.holder = null;

    target.horizontalListView = null;
    target.titleView = null;
  }
}
