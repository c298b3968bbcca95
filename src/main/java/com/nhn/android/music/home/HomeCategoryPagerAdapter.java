/*
 * Serves fragments for a pager from pages registered by position in a sparse array.
 * setCategoryPage fills slots, getItem and getCount read them, and clearCategoryPages empties the
 * array so the pager reports zero pages.
 */
package com.nhn.android.music.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class HomeCategoryPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<AbsHomeCategoryPage> categoryPages = new SparseArray();

    public HomeCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCategoryPage(int position, AbsHomeCategoryPage categoryPage) {
        categoryPages.put(position, categoryPage);
    }

    @Override
    public Fragment getItem(int position) {
        return categoryPages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        // The count is the number of stored entries, not the highest position plus one: with pages
        // at 0 and 2 it returns 2, and getItem(1) returns null.
        return categoryPages.size();
    }

    public void clearCategoryPages() {
        categoryPages.clear();
    }
}
