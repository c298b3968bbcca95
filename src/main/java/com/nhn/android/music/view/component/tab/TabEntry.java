/*
 * Mutable record for one TabComponent tab: labels, tag, fragment class, arguments, cached fragment
 * and selected flag. replaceTab rewrites these fields in place, and getFragment fills in the
 * fragment lazily.
 */
package com.nhn.android.music.view.component.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

class TabEntry {

  final TabComponent host;

  String title;
  String description;
  String tag;
  Class fragmentClass;
  Fragment fragment;
  Bundle arguments;
  boolean selected;


  TabEntry(TabComponent host, String title, String description, String tag, Class fragmentClass,
          Fragment fragment, Bundle arguments, boolean selected) {
    this.host = host;
    this.title = title;
    this.description = description;
    this.tag = tag;
    this.fragmentClass = fragmentClass;
    this.fragment = fragment;
    this.arguments = arguments;
    this.selected = selected;
  }
}
