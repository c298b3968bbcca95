/*
 * Drives a ViewPager paired with a FragmentTabLayout from a list of TabEntry records. Callers add
 * entries, set the layout and pager, and adjust the style; setupTabs then styles the layout,
 * installs the listeners and the TabComponentAdapter, and links the layout to the pager. The
 * adapter, TabSelectedHandler and TabPageChangeListener read the package-private fields directly.
 * When a current tag is set, the chosen tab's tag is saved in preferences under that key and
 * decides which entry addTab marks as selected.
 */
package com.nhn.android.music.view.component.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.design.widget.FragmentTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class TabComponent {

  private List<TabEntry> entries;

  ViewPager viewPager;
  FragmentTabLayout tabLayout;

  private Context context;
  private FragmentManager fragmentManager;

  private TabComponentAdapter adapter;

  private TabStyle style;

  TabSelectListener tabSelectListener;
  PageChangedListener pageChangeListener;

  /**
   * Position last handled by TabSelectedHandler; it stays -1 until the first selection, and
   * TabPageChangeListener uses that to stay silent on the first page change.
   */
  int selectedIndex = -1;

  private String currentTag;

  /**
   * Set around the pager move in TabSelectedHandler so TabPageChangeListener can report tab
   * selections that came from the tab layout.
   */
  boolean selectingTab;

  /**
   * Zero or negative makes setupTabs fall back to an offscreen limit of 4.
   */
  private int offscreenPageSize = 0;

  public TabComponent(Context context, FragmentManager fragmentManager) {
    this.context = context;
    this.fragmentManager = fragmentManager;
    this.adapter = new TabComponentAdapter(this, fragmentManager);
    this.style = new TabStyle(this);

    this.entries = new ArrayList<TabEntry>();
  }

  public void addTab(String title, String tag, Class<? extends Fragment> classz) {
    addTab(title, title, tag, classz, null, false);
  }

  public void addTab(String title, String tag, Class<? extends Fragment> classz, Bundle args) {
    addTab(title, title, tag, classz, args, false);
  }

  public void addTab(String title, String desc, String tag, Class<? extends Fragment> classz, Bundle args) {
    addTab(title, desc, tag, classz, args, false);
  }

  public void addTab(String title, String tag, Class<? extends Fragment> classz, Bundle args, boolean selected) {
    addTab(title, title, tag, classz, args, selected);
  }

  /**
   * 탭 엔트리 등록.
   *
   * @param title    라벨
   * @param desc     설명
   * @param tag      탭 내 관리용 이름표
   * @param classz   탭 내 노출될 페이지의 컴포넌트 클래스
   * @param args     탭 내 페이지에 전달되는 인자
   * @param selected 탭 내 디폴트 선택 여부
   */

  public void addTab(String title, String desc, String tag, Class<? extends Fragment> classz, Bundle args, boolean selected) {

    // A fragment the manager already holds under this tag is detached and stored on the entry, so
    // the adapter re-attaches it instead of creating another.
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment != null && !fragment.isDetached()) {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.detach(fragment);
      ft.commitAllowingStateLoss();
    }

    // With a current tag, the saved preference overrides the selected argument: only the entry
    // whose tag equals the stored value is marked. For example, if "chart" is stored, adding "new"
    // then "chart" marks only "chart".
    if (getCurrentTag() != null) {
      String lastTag = PreferenceHelper.getInstance().getString(getCurrentTag());
      entries.add(new TabEntry(this, title, desc, tag, classz, fragment, args, tag.equals(lastTag)));
    } else {
      entries.add(new TabEntry(this, title, desc, tag, classz, fragment, args, selected));
    }

  }

  public void setTabLayout(FragmentTabLayout tabLayout) {
    this.tabLayout = tabLayout;
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  /**
   * Shows or hides the attached fragment under the tag; when no fragment is found, or the one
   * found is detached, nothing is committed.
   */
  public void setTabVisible(String tag, boolean visible) {
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment != null && !fragment.isDetached()) {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      if (visible) {
        ft.show(fragment);
      } else {
        ft.hide(fragment);
      }
      ft.commitAllowingStateLoss();
    }
  }

  /**
   * Applies the flag to each entry's attached fragment in turn; entries without one are skipped by
   * setTabVisible.
   */
  public void setAllVisible(boolean visible) {
    if (getCount() > 0) {

      for (TabEntry entry : entries) {
        setTabVisible(entry.tag, visible);
      }
    }
  }

  /**
   * Scans the adapter's tags in order and jumps the pager to the first match; with no match the
   * selection stays as it is. After clearTabs the adapter is null and this returns at once.
   */
  public void selectTabByTag(String tag) {
    final TabComponentAdapter adapter = this.adapter;
    if (adapter == null)
      return;

    for (int i = 0; i < adapter.getCount(); i++) {
      String dragbackTag = adapter.getTag(i);
      if (dragbackTag.equals(tag)) {
        setSelect(i);
        break;
      }
    }
  }

  /**
   * Jumps without the slide animation; the pager must already be set.
   */
  public void setSelect(int position) {
    viewPager.setCurrentItem(position, false);
  }

  public void setTabSelectListener(TabSelectListener tabSelectListener) {
    this.tabSelectListener = tabSelectListener;
  }

  public void setPageChangeListener(PageChangedListener pageChangeListener) {
    this.pageChangeListener = pageChangeListener;
  }

  public void setOffscreenPageSize(int offscreenPageSize) {
    this.offscreenPageSize = offscreenPageSize;
  }

  public void setTabMode(int tabMode) {
    style.mode = tabMode;
  }

  public void setTabIndicatorColor(@ColorInt int tabIndicatorColor) {
    style.indicatorColor = tabIndicatorColor;
  }

  public void setTabTextSize(int tabTextSize) {
    style.textSize = tabTextSize;
  }

  public void setGravity(int gravity) {
    style.gravity = gravity;
  }

  public void setTabPadding(int left, int top) {
    style.paddingLeft = left;
    style.paddingTop = top;
  }

  /**
   * Marks as selected only the entries whose tag equals the argument; a tag that matches none
   * clears every flag.
   */
  public void updateSelection(String tag) {
    for (int i = 0, size = getCount(); i < size; ++i) {
      TabEntry e = getEntry(i);
      if (e != null) {
        e.selected = e.tag.equals(tag);
      }
    }
  }

  public void setCurrentTag(String tag) {
    currentTag = tag;
  }

  /**
   * Follows the tab layout's selected position, so it gives null before a layout is set or when
   * nothing is selected.
   */
  public Fragment getCurrentFragment() {
    return getFragment(getSelectedPosition());
  }

  /**
   * Reads the tag from the tab layout, not from the entries, and returns an empty string when
   * there is no layout or no tab at that position.
   */
  public String getSelectedTag() {
    int position = getSelectedPosition();
    FragmentTabLayout.Tab tab = tabLayout != null ? tabLayout.getTabAt(position) : null;
    return tab != null ? tab.getTag() : "";
  }

  public int getSelectedPosition() {
    return (tabLayout != null) ? tabLayout.getSelectedTabPosition() : -1;
  }


  public String getCurrentTag() {
    return currentTag;
  }

  /**
   * Lazily builds and caches the fragment on its entry, so the adapter and TabSelectedHandler
   * share one object. Position -1 or a position past the end gives null.
   */
  public Fragment getFragment(int position) {
    TabEntry entry = getEntry(position);
    if (entry == null)
      return null;

    if (entry.fragment != null) {
      return entry.fragment;
    }

    entry.fragment = instantiateFragment(entry);
    return entry.fragment;
  }

  final int getColor(@ColorRes int colorId) {
    return ContextCompat.getColor(context, colorId);
  }

  /**
   * Null for -1 (nothing selected), for an empty list and for a position at or past the size.
   */
  final TabEntry getEntry(int position) {
    final List<TabEntry> entries = this.entries;
    if (position == -1 || entries == null || entries.isEmpty())
      return null;

    if (entries.size() <= position)
      return null;
    return entries.get(position);
  }

  public String getTagAt(int position) {
    TabEntry entry = getEntry(position);
    return entry == null ? null : entry.tag;
  }

  public int getCount() {
    return entries != null ? entries.size() : 0;
  }

  public void animateToPosition(int position) {
    if (tabLayout != null) {
      tabLayout.animateToTab(position);
    }
  }

  /**
   * Dereferences both the layout and the pager, so setTabLayout and setViewPager must come first.
   * Style values are read only here, so the style setters take effect on the next call.
   */
  public void setupTabs() {
    tabLayout.setTabMode(style.mode);
    tabLayout.setTabTextColors(style.normalTextColor, style.selectedTextColor);
    tabLayout.setSelectedTabIndicatorColor(style.indicatorColor);
    tabLayout.setBackgroundResource(R.drawable.default_tab_bg);
    tabLayout.setTabStripContainerPadding(style.paddingLeft, style.paddingTop, 0, 0);
    tabLayout.setTabGravity(style.gravity);

    if (style.textSize > 0) {
      tabLayout.setTabTextSize(style.textSize);
    }

    tabLayout.setOnPageChangedListener(new TabPageChangeListener(this));
    tabLayout.setOnTabSelectedListener(new TabSelectedHandler(this));

    viewPager.setAdapter(adapter);

    // For example, a size of 2 keeps two pages on each side, while 0 gives 4.
    final int offscreenPageLimit = (offscreenPageSize > 0) ? offscreenPageSize : 4;
    viewPager.setOffscreenPageLimit(offscreenPageLimit);

    tabLayout.setupWithViewPager(viewPager);
  }

  /**
   * Drops the adapter as well as the views, and clears entries, so tabs must be added again before
   * reuse.
   */
  public void clearTabs() {
    viewPager.removeAllViews();
    tabLayout.removeAllViews();

    adapter = null;
    tabLayout = null;
    viewPager = null;
    entries.clear();
  }

  private Fragment instantiateFragment(TabEntry info) {
    return Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);
  }

  /**
   * 탭 내역을 대치함.
   *
   * @param position 대치하고자 하는 탭 위치
   * @param tag      신규 탭 이름표
   * @param classz   탭 뷰 컴포넌트 클래스
   * @param args     탭 뷰 컴포넌트에 전달되는 인자
   */
  public void replaceTab(int position, String tag, Class<? extends Fragment> classz, Bundle args) {

    // 태그가 없거나 신규 태그와 같은 기존 프래그먼트를 정리한다.
    List<Fragment> fragments = fragmentManager.getFragments();
    FragmentTransaction ft = fragmentManager.beginTransaction();

    // Goes backwards over the list. Each match is removed from the manager in one transaction.
    for (int i = fragments.size() - 1; i >= 0; i--) {
      Fragment f = fragments.get(i);
      if (f != null) {
        String name = f.getTag();
        if (name == null || name.equals(tag)) {
          ft.remove(f);
        }
      }
    }
    ft.commitAllowingStateLoss();

    // Leaves only the replaced entry selected, so the adapter's isSelect reports just that
    // position.
    for (TabEntry e : entries) {
      e.selected = false;
    }

    TabEntry entry = entries.get(position);
    entry.tag = tag;
    entry.fragmentClass = classz;
    entry.arguments = args;
    // Clearing the cached fragment makes getFragment build one from the new class and arguments.
    entry.fragment = null;
    entry.selected = true;

    // Runs setupTabs again so the pager and layout rebuild with the changed entry.
    setupTabs();
  }
}
