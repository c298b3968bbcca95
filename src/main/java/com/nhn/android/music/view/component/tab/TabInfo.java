/*
 * Holds one FragmentTabManager tab: its spec and tag, fragment class, arguments, visibility and
 * lazily built fragment. The tag is copied from the spec, so it already carries the prefix.
 */
package com.nhn.android.music.view.component.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {

  final String tag;
  final Class fragmentClass;
  final Bundle args;
  final TabSpec spec;
  final boolean visible;

  Fragment fragment;

  TabInfo(TabSpec spec, Class<? extends Fragment> classz, Bundle args, boolean visible) {
    this.spec = spec;
    this.tag = spec.getTag();
    this.fragmentClass = classz;
    this.args = args;
    this.visible = visible;

  }
}
