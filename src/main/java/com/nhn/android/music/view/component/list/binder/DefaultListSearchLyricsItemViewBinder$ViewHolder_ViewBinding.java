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
 * Looks up each required view of the lyric row at construction and clears them on unbind.
 */
public class DefaultListSearchLyricsItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DefaultListSearchLyricsItemViewBinder$ViewHolder target;

  @UiThread
  public DefaultListSearchLyricsItemViewBinder$ViewHolder_ViewBinding(
      DefaultListSearchLyricsItemViewBinder$ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, so the layout must contain
    // all five views.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.titleFixView = Utils.findRequiredViewAsType(source, R.id.title_fix, "field 'titleFixView'", TextView.class);
    target.checkableLayout = Utils.findRequiredViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", RelativeLayout.class);
    target.artistView = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artistView'", TextView.class);
    target.lyricView = Utils.findRequiredViewAsType(source, R.id.lyric, "field 'lyricView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultListSearchLyricsItemViewBinder$ViewHolder target = this.target;
    // Unbinding twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the holder is not kept reachable
    // from here.
    this.target = null;

    target.titleView = null;
    target.titleFixView = null;
    target.checkableLayout = null;
    target.artistView = null;
    target.lyricView = null;
  }
}
