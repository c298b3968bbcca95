/*
 * Serves FragmentTabManager's tabs to a ViewPager as fragments, using the manager's tags to find
 * existing fragments and its lazily built instances for new ones. Attach, add and detach steps
 * from the pager callbacks gather in one transaction, which finishUpdate commits and executes.
 * setPrimaryItem moves the menu and user-visible hints to the page in front. Each step is logged.
 */
package com.nhn.android.music.view.component.tab;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.utils.Logger2;

class TabFragmentPagerAdapter extends PagerAdapter {

  /**
   * Open transaction shared by instantiateItem and destroyItem until finishUpdate commits it; null
   * between pager passes.
   */
  private FragmentTransaction currentTransaction = null;
  /**
   * Fragment holding the menu and user-visible hints, or null before the first setPrimaryItem.
   */
  private Fragment currentFragment = null;

  private static final String logTag = "b";

  private final FragmentTabManager tabManager;
  private final FragmentManager fragmentManager;

  public TabFragmentPagerAdapter(FragmentTabManager tabManager) {
    this.tabManager = tabManager;
    this.fragmentManager = tabManager.getFragmentManager();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return attachOrAddItem(container, position);
  }

  /**
   * A fragment found under the tab's tag is re-attached; otherwise the manager's instance is added
   * to the container under that tag. A fragment that is not current starts with its hints off.
   */
  public Fragment attachOrAddItem(ViewGroup container, int position) {
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }

    String tag = getTag(position);
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment != null) {
      Logger2.info(logTag, "Attaching item #" + position + ": f=" + fragment);
      currentTransaction.attach(fragment);
    } else {
      fragment = createFragment(position);
      Logger2.info(logTag, "Adding item #" + position + ": f=" + fragment);
      currentTransaction.add(container.getId(), fragment, getTag(position));
    }
    if (fragment != currentFragment) {
      fragment.setMenuVisibility(false);
      fragment.setUserVisibleHint(false);
    }

    return fragment;
  }

  public Fragment createFragment(int position) {
    return tabManager.getFragment(position);
  }

  private String getTag(int position) {
    return tabManager.getTag(position);
  }

  @Override
  public int getCount() {
    return tabManager.getCount();
  }

  /**
   * Detaches rather than removes, so the fragment stays in the manager under its tag for
   * attachOrAddItem to re-attach.
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }
    Logger2.info(logTag,
        "Detaching item #" + getItemId(position) + ": f=" + object + " v=" + ((Fragment) object)
            .getView());
    currentTransaction.detach((Fragment) object);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    if (fragment != currentFragment) {
      if (currentFragment != null) {
        currentFragment.setMenuVisibility(false);
        currentFragment.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      currentFragment = fragment;
    }
  }

  /**
   * Commits and executes the batch at once, then clears the field for the next pass.
   */
  @Override
  public void finishUpdate(ViewGroup container) {
    if (currentTransaction != null) {
      currentTransaction.commitAllowingStateLoss();
      currentTransaction = null;
      fragmentManager.executePendingTransactions();
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  /**
   * Nothing is saved; fragments are recovered by tag.
   */
  @Override
  public Parcelable saveState() {
    return null;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }

  /**
   * Uses the position itself as the id, which only the detach log reads.
   */
  public long getItemId(int position) {
    return position;
  }
}
