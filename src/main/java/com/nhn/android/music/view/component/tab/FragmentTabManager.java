/*
 * Keeps an ordered set of tabs, each pairing a TabSpec with a fragment class and arguments, and
 * swaps their fragments in and out of one container view. addTab registers entries under the
 * spec's prefixed tag. bindTabContainer lays the visible tabs out in equal widths on a
 * TabContainer. setCurrentTab detaches the old fragment and attaches or adds the new one in a
 * single transaction, then reports the switch to the listener. Fragments are created lazily and
 * cached on their TabInfo, so getFragment and setCurrentTab hand out the same instance.
 */
package com.nhn.android.music.view.component.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FragmentTabManager {

  /**
   * LinkedHashMap keeps insertion order, so the position used by getFragment and getTag is the
   * order in which tabs were added.
   */
  private final Map<String, TabInfo> tabs = new LinkedHashMap<>();
  private final FragmentManager fragmentManager;
  private final int containerId;
  private final Context context;
  private TabFragmentPagerAdapter pagerAdapter;
  private TabChangeListener listener;
  private TabContainer tabContainer;
  private TabInfo currentTab;

  public FragmentTabManager(Context context, FragmentManager fragmentManager, int containerId) {
    this.context = context;
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
    pagerAdapter = new TabFragmentPagerAdapter(this);
  }

  public FragmentManager getFragmentManager(){
    return fragmentManager;
  }

  public void setTabContainer(TabContainer tabContainer) {
    this.tabContainer = tabContainer;
  }

  /**
   * A non-positive id means there is no view to host fragments, so setCurrentTab only creates the
   * fragment and runs no transaction.
   */
  private boolean hasContainerId() {
    return containerId > 0;
  }

  public void refreshTabContainer() {
    bindTabContainer(tabContainer);
  }

  /**
   * Counts the visible tabs first so that each one gets zero width and weight 1/count. For
   * example, three visible tabs get 1/3 each. Hidden tabs are skipped in both passes.
   */
  public void bindTabContainer(TabContainer tabContainer) {
    if (tabContainer == null)
      return;

    this.tabContainer = tabContainer;

    Set<String> keys = tabs.keySet();
    int visibleTabCount = 0;
    for (String key : keys) {
      TabInfo info = tabs.get(key);
      if (info.visible) ++visibleTabCount;
    }

    for (String key : keys) {
      TabInfo info = tabs.get(key);
      if (!info.visible) continue;
      tabContainer.addTab(info.spec, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f / visibleTabCount));
    }

    tabContainer.updateTabs();
  }

  /**
   * Returns the cached fragment if there is one; otherwise it builds the fragment from the class
   * and arguments and caches it. Null for a position past the end.
   */
  public Fragment getFragment(int index) {
    TabInfo info = getTabInfo(index);
    if (info == null)
      return null;
    if (info.fragment != null)
      return info.fragment;
    info.fragment = instantiateFragment(info);
    return info.fragment;
  }

  public String getTag(int index) {
    TabInfo info = getTabInfo(index);
    if (info != null)
      return info.tag;
    return null;
  }

  /**
   * Copies the values into an array on every call so they can be indexed in insertion order. A
   * position at or past the size gives null.
   */
  private TabInfo getTabInfo(int index) {
    if (tabs.size() > 0) {
      TabInfo[] items = tabs.values().toArray(new TabInfo[0]);
      if (items.length > index) {
        return items[index];
      }
    }
    return null;
  }

  public int getCount() {
    return tabs.size();
  }

  /**
   * Uses the spec's tag when a spec exists, so the key carries the same "tab:" prefix that lookups
   * in setCurrentTab apply. A fragment the FragmentManager already holds under that tag is adopted
   * and detached until its tab is selected. A duplicate tag replaces the earlier entry.
   */
  private void registerTab(TabInfo info) {
    String tag;
    if (info.spec != null) {
      tag = info.spec.getTag();
    } else {
      tag = info.tag;
    }

    info.fragment = fragmentManager.findFragmentByTag(tag);
    if (info.fragment != null && !info.fragment.isDetached()) {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.detach(info.fragment);
      ft.commitAllowingStateLoss();
    }
    tabs.put(tag, info);
  }

  public void addTab(TabSpec spec, Class<? extends Fragment> classz, Bundle args) {
    registerTab(new TabInfo(spec, classz, args, true));
  }

  public Fragment getCurrentFragment() {
    if (currentTab == null)
      return null;
    return currentTab.fragment;
  }

  public void selectTab(String tag) {
    setCurrentTab(tag, false);
  }

  /**
   * Normalises the tag first, so "home" and "tab:home" select the same tab; unknown tags are
   * ignored. The fragment swap runs only when the tab changes or forceNotify is set. The listener,
   * however, is called on every accepted call, before currentTab moves, so it receives the
   * previous fragment as old.
   */
  public void setCurrentTab(String tag, boolean forceNotify) {
    if (tag == null) return;

    tag = TabTags.toTabTag(tag);

    TabInfo newTab = tabs.get(tag);
    if (newTab == null) return;

    if (tabContainer != null) tabContainer.setCurrentTab(tag);

    if (currentTab != newTab || forceNotify) {
      if (hasContainerId()) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (currentTab != null && currentTab.fragment != null)
          ft.detach(currentTab.fragment);

        // A tab never shown is created and added under its tag so findFragmentByTag finds it
        // later; one created earlier is only re-attached.
        if (newTab.fragment == null) {
          newTab.fragment = instantiateFragment(newTab);
          ft.add(containerId, newTab.fragment, tag);
        } else {
          ft.attach(newTab.fragment);
        }
        ft.commitAllowingStateLoss();
      }
      // Covers the case with no container, so getCurrentFragment still returns an instance.
      if (newTab.fragment == null) {
        newTab.fragment = instantiateFragment(newTab);
      }
    }

    notifyTabChanged(newTab);
    currentTab = newTab;
  }

  private Fragment instantiateFragment(TabInfo info) {
    return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
  }

  private void notifyTabChanged(TabInfo newTab) {
    if (listener != null) {
      listener.onTabChanged(
          currentTab != null ? currentTab.fragment : null,
          newTab != null ? newTab.fragment : null);
    }
  }
}
