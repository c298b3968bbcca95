/*
 * Serves TabComponent's entries to a ViewPager as fragments and gives FragmentTabLayout each
 * position's title, description, tag and selected flag. Pager callbacks gather attach, add and
 * detach steps into one transaction, which finishUpdate commits and runs at once. Fragments are
 * looked up by entry tag, so a detached one is re-attached rather than recreated. Only the primary
 * page keeps the menu and user-visible hints.
 */
package com.nhn.android.music.view.component.tab;

import android.os.Parcelable;
import android.support.design.widget.FragmentTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class TabComponentAdapter extends PagerAdapter implements FragmentTabLayout.PagerAdapterAddition {

  FragmentTransaction transaction;
  FragmentManager fragmentManager;

  final TabComponent component;

  Fragment primaryFragment;

  TabComponentAdapter(TabComponent component, FragmentManager fragmentManager) {
    this.component = component;
    this.fragmentManager = fragmentManager;
  }

  @Override
  public int getCount() {
    return component.getCount();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    TabEntry entry = component.getEntry(position);
    return (entry != null) ? entry.title : "";
  }

  @Override
  public String getDesc(int position) {
    TabEntry entry = component.getEntry(position);
    return (entry != null) ? entry.description : "";
  }

  /**
   * A fragment found under the tag is re-attached. Otherwise TabComponent's cached or new instance
   * is added to the container under that tag. The page listener hears of every instantiation,
   * offscreen pages included, with a null old page.
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    if (transaction == null)
      transaction = fragmentManager.beginTransaction();

    String tag = getTag(position);
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment != null) {
      transaction.attach(fragment);
    } else {
      fragment = createFragment(position);
      transaction.add(container.getId(), fragment, tag);
    }
    if (component.pageChangeListener != null) {
      component.pageChangeListener.onPageChanged(null, fragment);
    }

    // Non-primary pages start hidden from the menu and flagged as not visible until setPrimaryItem
    // promotes them.
    if (fragment != primaryFragment) {
      fragment.setMenuVisibility(false);
      fragment.setUserVisibleHint(false);
    }
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (transaction == null)
      transaction = fragmentManager.beginTransaction();

    transaction.detach((Fragment) object);
  }

  /**
   * Moves the visibility hints from the previous primary fragment to the new one; repeated calls
   * with the same fragment change nothing.
   */
  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    if (fragment != primaryFragment) {
      if (primaryFragment != null) {
        primaryFragment.setMenuVisibility(false);
        primaryFragment.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      primaryFragment = fragment;
    }
  }

  /**
   * Commits the batched steps and executes them right away, then clears the field so the next
   * pager pass opens a fresh transaction.
   */
  @Override
  public void finishUpdate(ViewGroup container) {
    if (transaction != null) {
      transaction.commitAllowingStateLoss();
      transaction = null;
      fragmentManager.executePendingTransactions();
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  /**
   * Nothing is saved; fragments are found again by tag.
   */
  @Override
  public Parcelable saveState() {
    return null;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  @Override
  public String getTag(int position) {
    TabEntry entry = component.getEntry(position);
    return (entry != null) ? entry.tag : "";
  }

  @Override
  public boolean isSelect(int position) {
    TabEntry entry = component.getEntry(position);
    return (entry != null && entry.selected);
  }

  public Fragment createFragment(int position) {
    return component.getFragment(position);
  }
}
