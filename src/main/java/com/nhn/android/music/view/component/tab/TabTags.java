/*
 * Adds or strips the "tab:" prefix that keys the tabs.
 */
package com.nhn.android.music.view.component.tab;

public class TabTags {

  /**
   * An already-prefixed tag passes through, so repeated calls never double the prefix.
   */
  public static String toTabTag(String tabTag) {
    if (tabTag.startsWith("tab:"))
      return tabTag;
    return "tab:" + tabTag;
  }

  /**
   * Null gives null; every "tab:" occurrence is removed, so "tab:home" gives "home".
   */
  public static String fromTabTag(String tabTag) {
    if (tabTag == null)
      return null;
    if (tabTag.startsWith("tab:"))
      return tabTag.replaceAll("tab:", "");
    return tabTag;
  }
}
