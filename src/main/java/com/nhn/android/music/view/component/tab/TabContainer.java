/*
 * Keeps tab specs and their layout params in insertion-ordered maps and rebuilds the row of tab
 * views from them on commitTabs or updateTabs; adding a tab shows nothing until then. The current
 * tag is stored apart from the views, so a setCurrentTab before a rebuild is remembered and
 * applied when the views are created. A tap does not select anything: it only reports to the
 * TabSelectionListener. Selection changes only through setCurrentTab, which also notifies the
 * listener.
 */
package com.nhn.android.music.view.component.tab;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nhn.android.music.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Row of tab views. Tabs are added by spec (tag and indicator), laid out on commit, and the
 * current one is shown selected. A tap on a tab is reported to the listener, which decides
 * whether to make it current.
 */
public class TabContainer extends LinearLayout {

    @LayoutRes
    int tabLayoutResId = R.layout.tab_sub_indicator;

    /**
     * Points at this container itself, so tab views are direct children.
     */
    final LinearLayout tabHolder;

    /**
     * Widest tab text measured so far, recorded by the text tab views.
     */
    int maxTabWidth;

    /**
     * LinkedHashMaps keep the order tabs were added in, which is the order they appear; re-adding
     * a tag keeps its first position.
     */
    private final Map<String, TabSpec> specs = new LinkedHashMap<>();
    private final Map<String, LinearLayout.LayoutParams> params = new LinkedHashMap<>();
    private final Map<String, View> tabViews = new LinkedHashMap<>();
    private TabSelectionListener tabSelectedListener;
    private String currentTabTag;

    public TabContainer(Context context) {
        this(context, null);
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabHolder = this;
        setOrientation(HORIZONTAL);
    }

    public void setTabLayoutId(@LayoutRes int tabLayoutResId) {
        this.tabLayoutResId = tabLayoutResId;
    }

    public void setTabSelectedListener(TabSelectionListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(this, tag);
    }

    /**
     * Registers a tab; it is shown after commitTabs or updateTabs. A tab with the same tag
     * replaces the earlier one.
     */
    public void addTab(TabSpec spec, LinearLayout.LayoutParams layoutParams) {
        specs.put(spec.getTag(), spec);
        params.put(spec.getTag(), layoutParams);
    }

    public void commitTabs() {
        updateTabs();
    }

    /**
     * Rebuilds the tab views from the registered specs and keeps the current tab selected.
     */
    public void updateTabs() {
        // Clears every view and the width record before rebuilding, so no stale tab or width
        // survives.
        tabHolder.removeAllViews();
        tabViews.clear();
        maxTabWidth = 0;

        for (Map.Entry<String, TabSpec> entry : specs.entrySet()) {
            final String tag = entry.getKey();
            TabSpec spec = entry.getValue();
            // A spec with no indicator stays registered but gets no view, so setCurrentTab can
            // still pick it.
            if (spec.indicator == null) {
                continue;
            }
            View tabView = spec.indicator.createView();
            // The tag is captured per view, so each click reports its own tab.
            tabView.setOnClickListener(v -> onTabClicked(tag));
            // Selection is restored from currentTabTag, so rebuilds keep the current tab
            // highlighted.
            tabView.setSelected(tag.equals(currentTabTag));
            tabHolder.addView(tabView, params.get(tag));
            tabViews.put(tag, tabView);
        }
    }

    private void onTabClicked(String tag) {
        if (tabSelectedListener != null) {
            // Reports visibility true with the tag instead of calling onTabSelected; the selected
            // state is left untouched here.
            tabSelectedListener.onTabVisibilityChanged(true, tag);
        }
    }

    /**
     * Takes the tag with or without the "tab:" prefix; an unknown tag is ignored.
     */
    public void setCurrentTab(String tag) {
        if (tag == null) {
            return;
        }
        String tabTag = TabTags.toTabTag(tag);
        // The converted tag must equal a key stored by addTab; otherwise nothing changes and the
        // listener is not called.
        if (!specs.containsKey(tabTag)) {
            return;
        }
        currentTabTag = tabTag;
        for (Map.Entry<String, View> entry : tabViews.entrySet()) {
            entry.getValue().setSelected(entry.getKey().equals(tabTag));
        }
        // Called even when the tab was already current.
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(tabTag);
        }
    }

    public String getCurrentTabTag() {
        return currentTabTag;
    }
}
