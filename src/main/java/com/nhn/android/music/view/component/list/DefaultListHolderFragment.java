/*
 * Abstract base fragment that hosts tabbed pages in a PagingViewPager through a TabComponent;
 * subclasses supply the tab pages and register the tabs in initTabs. onCreateView inflates the
 * layout, wires the tab layout, pager and page-change listener, lets initTabs add the tabs, then
 * selects the tab resolved from the arguments. A subscription to the music preview state turns
 * pager paging on when the state is IDLE and off when it is STARTED; the subscription is cleared
 * with the view. On a tab switch, PickerListener callbacks pass from the old page to the new one.
 * Show and hide requests are forwarded to a ViewTranslator built around the pager.
 */
package com.nhn.android.music.view.component.list;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FragmentTabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.R;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.PagingViewPager;
import com.nhn.android.music.view.component.HeaderVisibilityCallback;
import com.nhn.android.music.view.component.PickerListener;
import com.nhn.android.music.view.component.tab.PageChangedListener;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabComponentAdapter;
import com.nhn.android.music.view.listener.BackKeyDispatcher;
import com.nhn.android.music.view.listener.BackKeyHandler;

/**
 * Common holder Fragment for tab type pages.
 */
public abstract class DefaultListHolderFragment extends CommonContentFragment implements BackKeyHandler, ListSelectionListener, AnimationRunner {

    /**
     * Built in onCreateView, so it is null until the view exists; show and hide check for that.
     */
    private ViewTranslator pagerHelper;

    private TabComponent tabManager;

    private PagingViewPager pagingViewPager;

    /**
     * Created only when the bottom panel is shown; its onCancelled re-attaches to the holder
     * through attachToHolder.
     */
    private HeaderVisibilityCallback refreshTask;

    /**
     * Holds the preview-state subscription; clear in onDestroyView disposes it but leaves the
     * container usable, so the next onViewCreated can subscribe again.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabManager = new TabComponent(getActivity(), getChildFragmentManager());
        if (!isBottomPanelHidden()) {
            refreshTask = new HeaderVisibilityCallback() {
                @Override
                public void onCancelled() {
                    attachToHolder();
                }
            };
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProgressControllers.show(refreshTask, getActivity());
        subscriptions.add(MusicPreviewManager.getInstance().getStateSubject().subscribe(state -> {
            onPreviewStateChanged(state);
        }));
    }

    private void onPreviewStateChanged(MusicPreviewManager.MusicPreviewState state) throws Exception {

        // IDLE turns paging on and STARTED turns it off; any other state leaves paging as it is.
        switch (state) {
            case IDLE:
                setSelectAllChecked(true);
                break;
            case STARTED:
                setSelectAllChecked(false);
                break;
        }
    }

    @Override
    public int getTotalCount() {
        // Passed as the last ViewTranslator constructor argument in onCreateView.
        return ViewTranslator.defaultOffsetOption();
    }

    @Override
    public int getSelectedCount() {
        // This offset is both passed to the ViewTranslator constructor and reused as the target
        // position in hide.
        return ResourceUtils.getDimensionPixelSize(R.dimen.list_choice_mode_offset);
    }

    @Override
    public void clearSelection() {
    }

    /**
     * Only toggles pager paging, and does nothing before onCreateView has found the pager.
     */
    @Override
    public void setSelectAllChecked(boolean b) {
        if (pagingViewPager != null) {
            pagingViewPager.setPagingEnabled(b);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflater = AdjustPaddingLayoutInflater.wrapWithPadding(inflater);
        View v = inflater.inflate(updateScreenName(), container, false);
        // Subclass hook that sees the inflated view before the tab layout and pager are looked up.
        onViewInflated(v);
        FragmentTabLayout tabLayout = (FragmentTabLayout) v.findViewById(R.id.tabLayout);
        pagingViewPager = (PagingViewPager) v.findViewById(R.id.viewPager);
        pagerHelper = new ViewTranslator(pagingViewPager, getSelectedCount(), getTotalCount());
        tabManager.setTabLayout(tabLayout);
        tabManager.setViewPager(pagingViewPager);
        tabManager.setPageChangeListener(createTabChangeListener());
        // Tabs must be registered here before the tab name is resolved and setupTabs runs, because
        // the selection below refers to those tabs.
        initTabs(tabManager);

        String tabName = TabArgs.findTab(getTabPages(), getArguments()).name();
        // Presets the selection only when the tab manager has no current tag yet, so an existing
        // selection is kept.
        if (tabManager.getCurrentTag() == null && tabName != null) {
            tabManager.updateSelection(tabName);
        }
        tabManager.setupTabs();

        // Selection runs after setupTabs so the tab with this name already exists.
        if (tabName != null && !TextUtils.isEmpty(tabName)) {
            tabManager.selectTabByTag(tabName);
        }
        return v;
    }

    protected PageChangedListener createTabChangeListener() {
        // Pages that are no PickerListener get none.
        return (PageChangedListener<Object>) (previous, next) -> onTabChanged(
                previous instanceof PickerListener ? (PickerListener) previous : null,
                next instanceof PickerListener ? (PickerListener) next : null);
    }

    /**
     * Nothing happens when both sides are the same listener, including both null. Otherwise the
     * old page gets onCancel and onItemPicked(null), and the new page gets onDone and onItemPicked
     * with this fragment.
     */
    private void onTabChanged(PickerListener previous, PickerListener next) {
        if (previous == next) {
            return;
        } else {
            if (previous != null) {
                previous.onCancel();
                previous.onItemPicked(null);
            }
            if (next != null) {
                next.onDone();
                next.onItemPicked(DefaultListHolderFragment.this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tabs and the preview subscription go away with the view, while tabManager itself lives
        // on from onCreate.
        tabManager.clearTabs();
        subscriptions.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the holder marks every tab page as not visible, and showing it marks them visible
        // again.
        tabManager.setAllVisible(!hidden);
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return tabManager.getCurrentFragment();
    }

    public String getCurrentTabName() {
        return tabManager.getSelectedTag();
    }

    public ViewTranslator getListPagerHelper() {
        return pagerHelper;
    }

    @Override
    public boolean handleBackKey() {
        // Returns false when there is no tab manager or when the current tab's fragment does not
        // consume the back key.
        return tabManager != null && BackKeyDispatcher.dispatchBackKey(tabManager.getCurrentFragment());
    }

    @Override
    public void show(AnimationCallback s1) {
        if (pagerHelper != null) {
            pagerHelper.show(s1);
        }
    }

    @Override
    public void hide(AnimationCallback s1) {
        if (pagerHelper != null) {
            // Hides to the same offset that getSelectedCount gave the translator.
            pagerHelper.hideAt(getSelectedCount(), s1);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        // Swipe is enabled if at least one tab fragment is a CommonContentFragment that reports
        // swipe enabled; with no tabs it stays false.
        if (tabManager == null) {
            return false;
        }
        int count = tabManager.getCount();
        boolean flag = false;
        for (int i = 0; i < count; i++) {
            Fragment f = tabManager.getFragment(i);
            if (f != null && f instanceof CommonContentFragment && ((CommonContentFragment) f).isSwipeEnabled()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        // Only entering edit mode does anything here; leaving it is ignored.
        if (!isEditMode) {
            return;
        }
        ProgressControllers.dismiss(refreshTask);

        Fragment fragment;
        // 현재 tab 이외의 tab은 초기화 시킨다.
        TabComponentAdapter adapter = (TabComponentAdapter) pagingViewPager.getAdapter();
        int currentTab = pagingViewPager.getCurrentItem();
        int tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // Every index, including the current one, goes through createFragment; the check below
            // then skips the current tab and any fragment that is not an
            // AbsRecyclerViewListFragment.
            fragment = adapter.createFragment(i);
            if (i != currentTab && fragment != null && fragment instanceof AbsRecyclerViewListFragment) {
                ((AbsRecyclerViewListFragment) fragment).resetState();
            }
        }
    }

    protected void onViewInflated(View view) {

    }

    protected abstract void initTabs(TabComponent tabManager);

    @Override
    public boolean shouldShowMiniPlayer() {
        // Every holder built on this class asks for the mini player to be shown.
        return true;
    }

    /**
     * @return tab page configuration.
     */
    public abstract TabType[] getTabPages();

    @LayoutRes
    protected int updateScreenName() {
        // Subclasses may return another layout, but it must contain the tabLayout and viewPager
        // ids that onCreateView looks up.
        return R.layout.default_holder_fragment;
    }
}
