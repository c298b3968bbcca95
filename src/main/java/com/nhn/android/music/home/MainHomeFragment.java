/*
 * Runs the home screen as a fragment that holds three category pages (TODAY, TAG, MY_MUSIC) in a
 * swipeable pager with a tab indicator. Each page is keyed by its enum ordinal, so the pager
 * position, the indicator selection and currentCategoryIndex all name the same page. onCreate
 * builds the pages and onCreateView hands them to the pager adapter. Login, connectivity, scroll
 * position and refresh events are passed on to every page. Music preview state turns swiping off
 * and on, and the back key is either taken by the current page or needs a second press within
 * three seconds to exit.
 */
package com.nhn.android.music.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.MusicPreviewManager.MusicPreviewState;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.tag.ui.TagCategoryFragment;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ConnectivityListener;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.WeakObserverRegistry;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.listener.BackKeyHandler;
import com.nhn.android.music.view.listener.PositionListener;
import android.support.v4.view.ViewPager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;

public class MainHomeFragment extends CommonContentFragment implements BackKeyHandler, PositionListener {

    static final String TAG = "MainHomeFragment";

    /**
     * EnumMap iterates in enum declaration order, so every loop over this map visits TODAY, TAG
     * and MY_MUSIC in that order, and each key's ordinal is also its pager position.
     */
    Map<HomeCategoryType, AbsHomeCategoryPage> categoryPages = new EnumMap<HomeCategoryType, AbsHomeCategoryPage>(
            HomeCategoryType.class);
    private ViewGroup container;

    HomeCategoryPager viewPager;
    HomeCategoryIndicator categoryIndicator;
    private HomeCategoryPagerAdapter categoryPagerAdapter;
    private PlaybackStateBroadcaster playbackStateBroadcaster = new PlaybackStateBroadcaster();

    private int maxScrollDistance;
    /**
     * Distance applied by the previous setPageScroll call, so the next call scrolls only by the
     * difference.
     */
    private int scrollOffset;

    ContentNavigator mainActivity;
    View headerView;
    int currentCategoryIndex;
    /**
     * Last login id seen. Login callbacks compare against it, so pages are told about a login
     * change only when the id actually differs.
     */
    String loginId;
    /**
     * Set by the first back press and cleared by the delayed task in showExitToast; while true,
     * the next back press is not consumed.
     */
    boolean exitPending;

    private CompositeDisposable disposables = new CompositeDisposable();

    private NetworkStateMonitor networkStateMonitor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContentNavigator) {
            mainActivity = (ContentNavigator) context;
        }
        // Paired with removeObserver in onDetach; the two calls must stay balanced.
        WeakObserverRegistry.getInstance().addObserver(this);
    }

    /**
     * Must run once per instance, because a non-empty map throws. onDestroy clears the map, so a
     * later onCreate can build it again. The page at currentCategoryIndex is marked selected here,
     * so that index must already be set.
     */
    private void initCategoryPages() {
        if (categoryPages.size() > 0) {
            throw new IllegalStateException("mCategoryPagesMap is already initialized");
        }

        AbsHomeCategoryPage categoryPage;
        categoryPage = new TodayCategoryFragment();
        categoryPages.put(HomeCategoryType.TODAY, categoryPage);

        categoryPage = new TagCategoryFragment();
        categoryPages.put(HomeCategoryType.TAG, categoryPage);

        categoryPage = new MyMusicCategoryFragment();
        categoryPages.put(HomeCategoryType.MY_MUSIC, categoryPage);

        AbsHomeCategoryPage page = categoryPages.get(getCurrentCategoryType());
        page.setSelected(true);
        page.dispatchSelected();
    }

    @Override
    public void onPositionChanged(int y) {
        // Every page receives the same y, whether or not it is selected.
        for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {
            entry.getValue().onPositionChanged(y);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataRefreshEnabled(false);

        // Set before initCategoryPages, which selects the page at this index; the initial page is
        // always TODAY.
        currentCategoryIndex = HomeCategoryType.TODAY.ordinal();
        initCategoryPages();

        loginId = LogInHelper.getInstance().getLoginId();

        // The monitor is only created here; onStart and onStop start and stop it, so connectivity
        // callbacks arrive only between those two calls.
        networkStateMonitor = new NetworkMonitorFactory().createNetworkMonitor(getActivity(), networkStateListener);

        // Removed again in onDestroy.
        LogInHelper.getInstance().addLoginStateListener(loginStateListener);

    }

    @Override
    public void onStart() {
        super.onStart();
        NetworkUtils.startMonitoring(networkStateMonitor);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkUtils.stopMonitoring(networkStateMonitor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        this.container = (ViewGroup) AdjustPaddingLayoutInflater.wrapWithPadding(inflater).inflate(R.layout.main_categories_fgmt_layout, container, false);

        FragmentManager mgr = getChildFragmentManager();

        categoryPagerAdapter = new HomeCategoryPagerAdapter(mgr);

        viewPager = (HomeCategoryPager) this.container.findViewById(R.id.pager);
        // A fling on the first page whose end point is more than 100 pixels right of its start
        // calls onEqualizerChanged. For example, a fling from x=50 to x=200 gives 150 and triggers
        // it, while a leftward fling gives a negative difference. Any exception, such as
        // mainActivity being null, is ignored, and the fling is always reported as consumed.
        viewPager.setGestureDetector(new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if (viewPager.getCurrentItem() == 0 && e2.getX() - e1.getX() > 100) {
                        mainActivity.onEqualizerChanged();
                    }
                } catch (Exception e) {
                }

                return true;
            }
        }));

        viewPager.setGuaranteeInterceptTouchEventByParent(true);

        // Each page is stored at the adapter slot equal to its ordinal, which keeps pager
        // positions and category types in step.
        for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {
            HomeCategoryType category = entry.getKey();
            AbsHomeCategoryPage categoryPage = entry.getValue();
            categoryPagerAdapter.setCategoryPage(category.ordinal(), categoryPage);
        }

        viewPager.setAdapter(categoryPagerAdapter);
        viewPager.setOnPageChangeListener(onpageListener);

        categoryIndicator = (HomeCategoryIndicator) this.container.findViewById(R.id.indicator);
        TitleViewHelper.ofFragment(this).bindTitleView(this.container, R.id.layout_titleview);

        // Indicator taps go through setCategory with clickInCategoryBar set to true, so tapping
        // the tab that is already showing refreshes that page instead of moving the pager.
        categoryIndicator.setOnItemClickListener(category -> onIndicatorItemClicked(category));

        return this.container;
    }

    private void onIndicatorItemClicked(HomeCategoryType selectedItem) {
        setCategory(selectedItem, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subscription lives in disposables and is cleared in onDestroyView, so preview
        // changes stop reaching viewPager once the view is gone.
        disposables.add(
            MusicPreviewManager.getInstance().getStateSubject().subscribe(
                state -> onPreviewStateChanged(state)
            )
        );
    }

    /**
     * Only IDLE and STARTED change swiping: a running preview locks the pager on its page. Any
     * other state leaves it as it was.
     */
    private void onPreviewStateChanged(MusicPreviewState state) throws Exception {
        switch (state) {
            case IDLE:
                viewPager.setSwipeEnbabled(true);
                break;

            case STARTED:
                viewPager.setSwipeEnbabled(false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the current subscriptions but keeps the container usable for the next
        // onViewCreated.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the stored index, which setCategory may have changed while the view was
        // absent, and syncs the indicator to it.
        viewPager.setCurrentItem(currentCategoryIndex);
        categoryIndicator.setSelectedCategory(getCurrentCategoryType());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The index is saved when the fragment is hidden as well as in onPause.
        if (hidden && viewPager != null) {
            PreferenceHelper.getInstance().setLastPageIndexHomeCategory(currentCategoryIndex);
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction t = fm.beginTransaction();

        for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {
            AbsHomeCategoryPage page = entry.getValue();

            // Only pages already added to the child fragment manager are hidden or shown; pages
            // the pager has not yet created are skipped.
            if (!page.isAdded()) {
                continue;
            }
            if (hidden) {
                t.hide(page);
            } else {
                t.show(page);
            }
        }

        // commitAllowingStateLoss lets the transaction run even after state has been saved, and
        // executePendingTransactions applies it at once rather than on a later pass.
        t.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceHelper.getInstance().setLastPageIndexHomeCategory(currentCategoryIndex);
    }

    @Override
    public boolean handleBackKey() {
        // Returning true consumes the key. The current page gets the first chance. If looking it
        // up or calling it throws, the error is logged and the exit logic below still runs.
        try {
            AbsHomeCategoryPage categoryPage = categoryPages.get(getCurrentCategoryType());
            if (categoryPage.isBackAllowed()) {
                return true;
            }
        } catch (Exception e) {
            Logger2.debug(TAG, Log.getStackTraceString(e));
        }

        // a second back press while the exit toast is pending lets the app close
        if (exitPending) {
            // Before letting the back key through, the next track is loaded if playback is not
            // prepared.
            if (!PlaybackControl.isPrepared()) {
                PlaybackControl.loadNextTrack();
            }
            return false;
        }

        // First press: arm the flag, show the toast and consume the key.
        exitPending = true;
        showExitToast();
        return true;
    }

    public void setPageScroll(int headerHeight) {

        int currentDistance;
        int distanceOffset;

        // When the pager cannot scroll, scrollOffset is left unchanged, so the next call still
        // measures from the last applied distance.
        if (!viewPager.isScrollable()) {
            return;
        }

        // headerHeight is scaled against 1000. For example, with maxScrollDistance 300 and
        // headerHeight 500 the distance is 150; if the previous offset was 100, distanceOffset is
        // -50 and the pager scrolls by -50.
        currentDistance = (int) ((float) maxScrollDistance / (float) 1000 * headerHeight);

        // scroll only by the change since the previous call
        distanceOffset = (currentDistance - scrollOffset) * -1;

        viewPager.scrollBy(distanceOffset);
        viewPager.requestLayout();

        scrollOffset = currentDistance;
    }

    private void showExitToast() {
        try {
            ToastUtils.showResToast(R.string.program_exit_toast_message);
            // The Handler binds to the calling thread's looper. After 3000 ms it clears
            // exitPending, which closes the window for a second press. If the toast throws, the
            // exception is ignored and no reset is scheduled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        } catch (Exception e) {
        }
    }

    /**
     * Reloads every page with the same false argument that requestDataRefresh uses.
     */
    public void updateScreenName() {
        for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {
            AbsHomeCategoryPage page = entry.getValue();
            page.reloadItems(false);
        }
    }

    /**
     * Marks only the page whose ordinal equals position as selected and every other page as
     * unselected, dispatching the change to each. If no key matches, for example once
     * categoryPages has been cleared, it throws. Otherwise the indicator and currentCategoryIndex
     * follow the new position.
     */
    private ViewPager.OnPageChangeListener onpageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Logger2.debug(TAG, "### onPageSelected() : " + position);
            HomeCategoryType selectedType = null;

            for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {

                HomeCategoryType key = entry.getKey();
                AbsHomeCategoryPage categoryPage = entry.getValue();

                if (position == key.ordinal()) {
                    selectedType = key;

                    categoryPage.setSelected(true);
                    categoryPage.dispatchSelected();
                } else {
                    categoryPage.setSelected(false);
                    categoryPage.dispatchSelected();
                }
            }

            if (selectedType == null) {
                throw new IllegalStateException("Unknown category type");
            }
            categoryIndicator.setSelectedCategory(selectedType);

            currentCategoryIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Refreshes each page whose selected flag is set, which onPageSelected and initCategoryPages
     * keep to the current page.
     */
    public void refreshCurrentPage() {
        for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {
            AbsHomeCategoryPage page = entry.getValue();

            if (page.getSelected()) {
                page.refreshPage();
            }
        }
    }

    /**
     * Searches the keys for the one whose ordinal equals currentCategoryIndex. It returns null
     * when no key matches, such as after onDestroy has cleared the map.
     */
    public HomeCategoryType getCurrentCategoryType() {
        Set<HomeCategoryType> types = categoryPages.keySet();

        for (HomeCategoryType category : types) {
            if (category.ordinal() == currentCategoryIndex) {
                return category;
            }
        }

        return null;
    }

    /**
     * Declaration order sets the pager positions and the index saved to preferences, so reordering
     * these constants changes which page an index names.
     */
    public static enum HomeCategoryType {
        TODAY,
        TAG,
        MY_MUSIC
    }

    public void setCategory(HomeCategoryType category) {
        setCategory(category, false);
    }

    /**
     * A null category is ignored. Without a pager only the index is stored, and onResume applies
     * it later. Otherwise setCurrentItem fires onPageSelected, unless the tap came from the
     * category bar on the page already showing, in which case that page is refreshed.
     */
    public void setCategory(HomeCategoryType category, boolean clickInCategoryBar) {
        if (category == null) {
            return;
        }
        int pageIndex = category.ordinal();

        if (viewPager != null) {

            if (clickInCategoryBar && viewPager.getCurrentItem() == pageIndex) {
                refreshCurrentPage();
            } else {
                viewPager.setCurrentItem(pageIndex);
            }
        }

        currentCategoryIndex = pageIndex;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the registration and the activity and header references made while attached.
        WeakObserverRegistry.getInstance().removeObserver(this);
        mainActivity = null;
        headerView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the listener registration from onCreate; the broadcaster is unregistered here as
        // well.
        LogInHelper.getInstance().removeLoginStateListener(loginStateListener);
        playbackStateBroadcaster.unregister();

        if (viewPager != null) {
            viewPager = null;
        }
        if (categoryPagerAdapter != null) {
            categoryPagerAdapter.clearCategoryPages();
            categoryPagerAdapter = null;
        }
        // Emptying the map lets initCategoryPages run again, and any later callback loops over no
        // pages.
        categoryPages.clear();
        categoryIndicator = null;
        container = null;
    }

    @Override
    public void requestDataRefresh() {
        for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {
            AbsHomeCategoryPage page = entry.getValue();
            page.reloadItems(false);
        }
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_main_home_holder_fragment);
    }

    @Override
    public boolean shouldRefreshOnCreate() {
        return false;
    }

    protected boolean isBackButtonEnabled() {
        return true;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a change between logged-out states does not
     * notify pages. When the id changes, each page gets the current logged-in state. The new id is
     * stored in every case.
     */
    private LoginStateListener loginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(boolean loggedIn) {

            String loginId = LogInHelper.getInstance().getLoginId();
            if (!TextUtils.equals(MainHomeFragment.this.loginId, loginId)) {
                for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {
                    AbsHomeCategoryPage page = entry.getValue();
                    page.onLoginResult(LogInHelper.getInstance().isLoggedIn());
                }
            }

            MainHomeFragment.this.loginId = loginId;
        }
    };

    /**
     * A connected state hides headerView. Every page then gets onLoadResult with the connection
     * flag and true, connected or not.
     */
    private ConnectivityListener networkStateListener = new ConnectivityListener() {
        @Override
        public void onConnectivityChanged(NetworkStateMonitor.State state) {
            boolean isNetworkConnected = NetworkUtils.isConnected(state);
            if (isNetworkConnected) {
                ViewUtils.setVisible(headerView, false);
            }
            for (Map.Entry<HomeCategoryType, AbsHomeCategoryPage> entry : categoryPages.entrySet()) {
                AbsHomeCategoryPage page = entry.getValue();
                page.onLoadResult(isNetworkConnected, true);
            }
        }
    };

}
