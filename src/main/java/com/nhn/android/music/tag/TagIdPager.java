/*
 * Splits a comma-separated ID string into fixed-size pages and hands them out one at a time.
 * setSource rebuilds the pages and rewinds the cursor, nextPage returns the page at the cursor and
 * advances it, and currentPage returns the page handed out last. join and getCount describe the
 * whole source. Page keys run 0, 1, 2 in order.
 */
package com.nhn.android.music.tag;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagIdPager {

    private SparseArrayCompat<ArrayList<String>> pages;

    private int pageIndex;
    private final int pageSize;

    public TagIdPager() {
        this(100);
    }

    /**
     * pageSize must be positive, because setSource takes i % pageSize for every ID after the
     * first.
     */
    public TagIdPager(final int pageSize) {
        pages = new SparseArrayCompat<ArrayList<String>>();
        this.pageSize = pageSize;
        pageIndex = 0;
    }

    public void setSource(String source) {
        if (pages.size() > 0) {
            pages.clear();
            pageIndex = 0;
        }

        // A null or empty source leaves no pages, so any earlier pages are dropped and nextPage
        // returns null.
        if (TextUtils.isEmpty(source)) {
            return;
        }

        int dividerLevel = 0;
        String[] divide = TextUtils.split(source, ",");
        for (int i = 0; i < divide.length; i++) {
            String value = divide[i];
            // Starts a new page every pageSize IDs: with pageSize 100, IDs 0 to 99 go to page 0
            // and ID 100 opens page 1.
            if (i > 0 && i % pageSize == 0) {
                dividerLevel++;
            }

            if (pages.get(dividerLevel) == null) {
                pages.append(dividerLevel, new ArrayList<String>(Arrays.asList(value)));
            } else {
                pages.get(dividerLevel).add(value);
            }
        }
    }

    public String join() {
        StringBuilder joinBuilder = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            List<String> target = pages.valueAt(i);
            if (joinBuilder.length() > 0) joinBuilder.append(",");
            joinBuilder.append(TextUtils.join(",", target.toArray(new String[]{})));
        }
        return joinBuilder.toString();
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCount() {
        if (getPageCount() == 0) {
            return 0;
        } else {
            // Every page except the last is full, so 250 IDs at pageSize 100 give 2 * 100 + 50 =
            // 250.
            int lastIndexBasePosition = pages.get(getPageCount() - 1).size();
            int recentlyBasePosition = (getPageCount() - 1) * pageSize;
            return recentlyBasePosition + lastIndexBasePosition;
        }
    }

    public String nextPage() {
        if (getPageCount() < pageIndex) {
            return null;
        }

        String nextPage = null;
        // Past the last page the lookup is null, so the method returns null and the cursor does
        // not move.
        if (pages.get(pageIndex) != null) {
            nextPage = TextUtils.join(",", pages.get(pageIndex));
            pageIndex++;
        }
        return nextPage;
    }

    public String currentPage() {
        final int base = 0;
        // Before any nextPage call this falls back to page 0.
        int index = Math.max(pageIndex - 1, base);

        if (getPageCount() <= index) {
            return null;
        }

        String currentPage = null;
        if (pages.get(index) != null) {
            currentPage = TextUtils.join(",", pages.get(index));
        }
        return currentPage;
    }
}
