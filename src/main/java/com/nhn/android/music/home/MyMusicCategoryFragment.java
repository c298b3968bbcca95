/*
 * Shows the personal music home tab as a list of cards (recently played, saved, my albums, likes,
 * tags), with a profile, ticket and banner header and a menu footer. The MyTabPresenter is
 * attached as this fragment's MyTabView, so its results arrive through showTabs, refresh,
 * showError, hideError and setLoading. Ticket and profile data come separately from MyTabDataRelay
 * through onStateChanged. Two small state machines, cacheState and dimmedState, decide when the
 * header shows and whether a dimmed loading overlay covers the list. Card and menu clicks are sent
 * by view id to screens opened through the host ContentNavigator.
 */
package com.nhn.android.music.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.card.BannerSubject;
import com.nhn.android.music.chart.ChartHolderFragment;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.home.my.MyTabClickListener;
import com.nhn.android.music.home.my.MyTabConnectedState;
import com.nhn.android.music.home.my.MyTabData;
import com.nhn.android.music.home.my.MyTabItem;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.MyTabItemType;
import com.nhn.android.music.home.my.MyTabListView;
import com.nhn.android.music.home.my.MyTabListFooterViewHelper;
import com.nhn.android.music.home.my.MyTabListFooterType;
import com.nhn.android.music.home.my.MyTabListHeaderViewHelper;
import com.nhn.android.music.home.my.MyTabListHeaderType;
import com.nhn.android.music.home.my.MyTabPresenter;
import com.nhn.android.music.home.my.MyTabDataRelay;
import com.nhn.android.music.home.my.MyTabStateListener;
import com.nhn.android.music.home.my.MyTabView;
import com.nhn.android.music.home.my.adapter.MyTabAdapter;
import com.nhn.android.music.home.my.adapter.MyTabCardViewType;
import com.nhn.android.music.home.my.adapter.card.base.OnCardClickListener;
import com.nhn.android.music.home.my.view.MyMusicTicketLayout;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.model.entry.MyLike.MyLikeType;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.mymusic.MyPopularTrackListFragment;
import com.nhn.android.music.mymusic.RecentlyPlayTrackListFragment;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicHolderFragment;
import com.nhn.android.music.mymusic.local.MediaItemData;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.mymusic.myalbum.MyAlbumListFragment;
import com.nhn.android.music.mymusic.myalbum.MyAlbumPopupActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumTrackListFragment;
import com.nhn.android.music.mymusic.mylike.MyLikeHolderFragment;
import com.nhn.android.music.mymusic.purchase.PurchaseRentListHolderFragment;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.tag.ui.TagUserArguments;
import com.nhn.android.music.tag.ui.TagUserMyProfileHolderFragment;
import com.nhn.android.music.tag.ui.TagUserType;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.InComponentProgressDialog;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.UrlNavigator;
import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.view.activities.TicketInfoActivity;
import com.nhn.android.music.view.component.MessagePopups;
import com.nhn.android.music.view.component.list.TabArgs;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
public class MyMusicCategoryFragment extends AbsHomeCategoryPage implements MyTabStateListener, MyTabView {
    /**
     * Log tag for the lifecycle debug messages in onResume, onPause and onHiddenChanged.
     */
    private static final String TAG = MyMusicCategoryFragment.class.getSimpleName();

    /**
     * Created in onCreate, attached in onViewCreated, detached in onDestroyView and reset only in
     * onDestroy, so it outlives each view.
     */
    MyTabPresenter presenter;
    /**
     * Built once with the application context, so its items survive view recreation;
     * hasLoadedItems and isEmpty both read its contents.
     */
    MyTabAdapter adapter;
    /**
     * Set only when the host activity implements ContentNavigator; the card listeners return early
     * while it is null.
     */
    ContentNavigator pageNavigator;
    private MyTabListView listView;
    private SwipeRefreshLayout refreshLayout;
    private MyTabListHeaderViewHelper headerHelper;
    private MyTabListFooterViewHelper footerHelper;

    private InComponentProgressDialog progressHelper;

    /**
     * Feeds profile and ticket data to onStateChanged; its listener is this fragment only between
     * onViewCreated and onDestroyView.
     */
    private MyTabDataRelay tabCache;
    /**
     * NONE, then DIMMING when an automatic selection arms it, then DIMMED once setLoading has
     * shown a dimmed overlay; reset to NONE for every new view.
     */
    private DimmedState dimmedState = DimmedState.NONE;
    /**
     * EMPTY means no items; CACHED means items left from an earlier view that have not been
     * refetched; LOADED means updateContent has refetched them; refresh() returns it to EMPTY.
     */
    private CacheState cacheState = CacheState.EMPTY;

    /**
     * Holds the banner subscription; onDestroyView clears it, which disposes the subscription but
     * keeps the container usable for the next view's subscription.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Presenter, relay and adapter are made here and not in onViewCreated, so loaded items
        // stay available when only the view is rebuilt.
        presenter = new MyTabPresenter();
        tabCache = new MyTabDataRelay();

        adapter = new MyTabAdapter(MusicApplication.getAppContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks this class as the current page for SpLogManager each time a view is built.
        SpLogManager.getInstance().setCurPage(getClass());
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container; the framework attaches the returned view itself.
        View myTabLayout = inflater.inflate(R.layout.main_my_tab, null);
        return myTabLayout;
    }

    @Override
    public void refreshPage() {
        // Only scrolls back to the top; listView is null before a view exists and after
        // onDestroyView.
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dimmedState = DimmedState.NONE;
        // Login and network status together choose the state passed to both header and footer
        // below.
        MyTabConnectedState connectedState = MyTabConnectedState.find(isLoggedIn(), isNetworkAvailable());

        listView = (MyTabListView) view.findViewById(R.id.list_view);
        // Lets views inside list rows take focus, so separate buttons inside one card can each be
        // clicked.
        listView.setItemsCanFocus(true);
        listView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(() -> refreshContent());

        // The loading overlay lives inside the refresh layout, so it covers only this tab's
        // content.
        progressHelper = new InComponentProgressDialog(refreshLayout, MyMusicCategoryFragment.class.getSimpleName());
        progressHelper.setLayoutResId(R.layout.home_progress_layout);

        headerHelper = listView.getHeaderHelper();
        headerHelper.updateConnectionState(connectedState);

        footerHelper = listView.getFooterHelper();
        footerHelper.updateConnectionState(connectedState);
        // Footer menu entries are the item types whose card view type is TYPE_MENU.
        footerHelper.addMenuItems(MyTabItemType.findByCardViewTypes(MyTabCardViewType.TYPE_MENU));

        // Must come after footerHelper is set above, because it binds the footer menu listener.
        registerCardListeners();

        // From here on, the presenter may call back into this view.
        presenter.attachView(this);
        tabCache.setListener(this);

        // LOADED is kept across view rebuilds; otherwise items still in the adapter mean CACHED.
        // Example: a rebuilt view with 5 leftover items and state EMPTY becomes CACHED, so the
        // next updateContent refetches once and marks LOADED.
        if (cacheState != CacheState.LOADED) {
            cacheState = hasLoadedItems() ? CacheState.CACHED : CacheState.EMPTY;
        }

        // Every new view syncs the profile and ticket row, also one made after a sign-in that has
        // loaded nothing yet; with items present the header and footer show at once.
        tabCache.startSync();
        if (CacheState.isCached(cacheState)||CacheState.isLoaded(cacheState)) {
            setHeaderVisible(true);
            setFooterVisible(true);
        }

        // Banner events with an empty sequence are dropped and the rest go to showBanner; the
        // subscription is stored so onDestroyView can stop it.
        disposables.add(BannerSubject.getSubject()
                .filter(banner -> !TextUtils.isEmpty(banner.getBannerSeq()))
                .doOnNext(this::showBanner)
                .subscribe());
    }

    private void refreshContent() {
        // Guards against a swipe before the view has been set up.
        if (refreshLayout == null) {
            return;
        }

        // A request is already running, so only the spinner is stopped and no second request
        // starts.
        if (presenter.isRequestRunning()) {
            setRefreshing(false);
            return;
        }

        // With items showing, the header and items are refetched without cache (allowCache false);
        // with none, requestLoad allows cached data so something appears quickly.
        if (hasLoadedItems()) {
            updateContent(true, false);
        } else {
            requestLoad();
        }

        // The refresh is still attempted offline, but a message popup is shown after a 3000 ms
        // delay, anchored to the refresh layout.
        if (!isNetworkAvailable()) {
            MessagePopups.createMessagePopup(getActivity(), -1, -2)
                    .showDelayed(refreshLayout, 3000L);
        }
    }

    private void registerCardListeners() {
        // Recently played and saved cards share one listener, which tells them apart by the
        // clicked list's item type.
        adapter.putCardStyle(MyTabCardViewType.TYPE_RECENTLY_PLAYED_MUSIC, trackCardListener);
        adapter.putCardStyle(MyTabCardViewType.TYPE_SAVED_MUSIC, trackCardListener);
        adapter.putCardStyle(MyTabCardViewType.TYPE_MY_ALBUM, albumCardListener);
        adapter.putCardStyle(MyTabCardViewType.TYPE_LIKE_MUSIC, likeCardListener);
        adapter.putCardStyle(MyTabCardViewType.TYPE_MY_TAG, tagCardListener);

        // Footer menu taps go to menuClickListener, which opens the chosen screen.
        footerHelper.bindContent(MyTabListFooterType.MENUS, menuClickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves pageNavigator null, and card clicks then do nothing.
        if (context instanceof ContentNavigator) {
            pageNavigator = (ContentNavigator) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume");

        // Hides the header while there is nothing to show under it, then reloads items only (or
        // refetches once if the state is CACHED).
        if (!hasLoadedItems()) {
            setHeaderVisible(false);
        }
        requestReload();
    }

    /**
     * False before onCreate, when the adapter is still null.
     */
    private boolean hasLoadedItems() {
        return adapter != null && adapter.getCount() > 0;
    }

    @Override
    public void onPause() {
        Logger2.debug(TAG, "onPause");

        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug(TAG, "hiddenChanged:" + hidden);

        // Becoming visible again reloads the items, as onResume does.
        if (!hidden) {
            requestReload();
        }
    }

    /**
     * Header and items, cache allowed.
     */
    private void requestLoad() {
        updateContent(true, true);
    }

    /**
     * Items only, unless the state is CACHED, in which case updateContent refetches everything.
     */
    private void requestReload() {
        updateContent(false, true);
    }

    /**
     * The CACHED branch ignores both arguments. Otherwise includeHeader refreshes the relay and
     * calls refreshAll(allowCache), and without it only requestItems runs. Example: a swipe while
     * LOADED with items calls tabCache.refresh() and refreshAll(false).
     */
    private void updateContent(boolean includeHeader, boolean allowCache) {
        // Both are null before onCreate.
        if (presenter == null || tabCache == null) {
            return;
        }

        // Cached items are already shown; fetch fresh data once and mark the cache as loaded.
        if (CacheState.isCached(cacheState)) {
            presenter.refreshAll(false);

            // The cached items are already on screen, so header and footer appear without waiting
            // for the new data.
            setHeaderVisible(true);
            setFooterVisible(true);

            cacheState = CacheState.LOADED;
        } else {
            if (includeHeader) {
                tabCache.refresh();
                presenter.refreshAll(allowCache);
            } else {
                presenter.requestItems();
            }
        }
    }

    @Override
    public void showTabs(SparseArrayCompat<MyTabItemList> items) {
        // Items are keyed by int in a SparseArrayCompat; the adapter takes the whole set in one
        // call.
        adapter.setItems(items);
    }

    @Override
    public void refresh() {
        // Full reset: no items, scroll to top, relay refetch, header and footer hidden, and EMPTY
        // so no later step takes the cached path.
        adapter.clearItems();
        listView.setSelection(0);

        tabCache.refresh();

        setHeaderVisible(false);
        setFooterVisible(false);
        cacheState = CacheState.EMPTY;
    }

    /**
     * Pull-to-refresh start: the reverse of hideError's header and footer step, until the round ends.
     */
    @Override
    public void showError() {
        // Only the header and footer are hidden; the list items, loading overlay and swipe spinner
        // are left as they are.
        setHeaderVisible(false);
        setFooterVisible(false);
    }

    @Override
    public void setEditMode(boolean editMode) {
        // Edit mode is shown only as the footer progress row.
        setFooterProgressVisible(editMode);
    }

    @Override
    public void hideError() {
        // Shows header and footer, dismisses the overlay and footer progress, and stops the
        // spinner; the relay syncs only while this page is selected.
        setHeaderVisible(true);
        setFooterVisible(true);
        setLoadingVisible(false);
        setFooterProgressVisible(false);
        setRefreshing(false);

        if (isPageSelected()) {
            tabCache.startSync();
        }
    }

    public void setRefreshing(boolean refreshing) {
        // Acts only while the spinner is already running, so setRefreshing(true) never starts it;
        // in practice it only stops it.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public boolean isPageSelected() {
        // Delegates to the selection flag kept by AbsHomeCategoryPage.
        return getSelected();
    }

    @Override
    public void onLoginResult(boolean allRefreshed) {
        // isEmpty is true only when an adapter exists and holds nothing; in that case a login
        // result triggers no reload.
        if (isEmpty()) {
            return;
        }

        reloadItems(true);
    }

    @Override
    public void onLoadResult(boolean selected, boolean showAlways) {
        // Ignored while unselected; when selected, reloads if forced by showAlways or if nothing
        // is loaded yet.
        if (!selected) {
            return;
        }

        if (showAlways || !hasLoadedItems()) {
            reloadItems(true);
        }
    }

    public void recycleCards() {
        if (adapter != null) {
            // Skipped when onCreate has not yet made the adapter.
            adapter.recycleCards();
        }
    }

    private void updateConnectedState() {
        // Recomputed from the current login and network status, so a sign-in or sign-out updates
        // header, footer and relay.
        MyTabConnectedState connectedState = MyTabConnectedState.find(isLoggedIn(), isNetworkAvailable());

        if (headerHelper != null) {
            headerHelper.dispatchConnectedState(connectedState);
        }
        if (footerHelper != null) {
            footerHelper.dispatchConnectedState(connectedState);
        }

        if (tabCache != null) {
            tabCache.refresh();
        }
    }

    @Override
    public void onSelectedChanged(boolean autoSelection) {
        // Only automatic selections trigger a reload here.
        if (!autoSelection) {
            return;
        }

        // No attached presenter means no view to reload into.
        if (presenter == null || !presenter.isAttached()) {
            return;
        }

        // Arms the dimmed overlay only when no like request is running and the state is NONE; a
        // DIMMED state stays DIMMED until the next view resets it.
        if (!presenter.isLikeRequested() && dimmedState == DimmedState.NONE) {
            dimmedState = DimmedState.DIMMING;
        }

        // The reload is posted to the list view and runs 500 ms later on the UI thread.
        listView.postDelayed(() -> this.requestReload(), 500L);

        // Logs the tab selection click.
        NClickSender.getInstance().requestClick("lnb.my");
    }

    private boolean isNetworkAvailable() {
        return NetworkStater.getInstance().isNetworkConnected();
    }

    private boolean isLoggedIn() {
        return LogInHelper.getInstance().isLoggedIn();
    }

    private boolean isReady() {
        // Needs the fragment attached and a live view with its adapter.
        if (!isAdded()) {
            return false;
        }

        return adapter != null && listView != null;
    }

    @Override
    public boolean isEmpty() {
        // A null adapter counts as not empty.
        return adapter != null && adapter.isEmpty();
    }

    @Override
    public void reloadItems(boolean force) {
        if (!isReady()) {
            return;
        }

        if (listView != null) {
            // Scrolls to the top even when no reload follows.
            listView.setSelection(0);
        }

        // Reloads only when forced, when the base class reports stale data, or when the list is
        // empty; the connection state is refreshed first so header and footer match the login.
        if (force||isRefreshStale()||isEmpty()) {
            updateConnectedState();

            requestLoad();
        }
    }

    @Override
    public String getScreenName() {
        // Screen name read from a string resource.
        return ResourceUtils.getString(R.string.screen_main_my_fragment);
    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Non-forced form: the overlay may be skipped when items are already visible.
        setLoading(visible, false);
    }

    @Override
    public void setLoading(boolean visible, boolean showAlways) {
        if (!visible) {
            // Hiding always dismisses the overlay, whatever the other flags say.
            progressHelper.dismiss();
            return;
        }

        if (adapter == null) {
            return;
        }

        // No overlay while another progress dialog or the swipe spinner is showing.
        if (ProgressDialogHelper.isShowing()) {
            return;
        }

        if (refreshLayout.isRefreshing()) {
            return;
        }

        // A non-forced call that is neither dimming nor CACHED keeps existing items uncovered.
        // Example: LOADED with 10 items and NONE returns here; EMPTY with 0 items goes on to show
        // an undimmed overlay.
        if (!showAlways) {
            if (!DimmedState.isDimming(dimmedState)&&!CacheState.isCached(cacheState)) {
                if (hasLoadedItems()) {
                    return;
                }
            }
        }

        // Dimmed when forced, when stale cached items are on screen, or when a selection armed
        // dimming.
        boolean showDimmed = showAlways || CacheState.isCached(cacheState) ||
                DimmedState.isDimming(dimmedState);

        progressHelper.showAnimated(getActivity(), showDimmed);

        // Uses up the armed dimming, so one selection produces at most one dimmed overlay.
        if (DimmedState.isDimming(dimmedState)) {
            dimmedState = DimmedState.DIMMED;
        }
    }

    @Override
    public boolean isBackAllowed() {
        return false;
    }

    public void setFooterProgressVisible(boolean visible) {
        // No view means no footer to change.
        if (listView == null) {
            return;
        }

        if (!visible) {
            // Hiding always goes through; showing is skipped while the overlay is up or while the
            // footer already shows other content.
            footerHelper.hideContents(MyTabListFooterType.PROGRESS);
            return;
        }

        if (progressHelper.isShowing()) {
            return;
        }

        if (footerHelper.hasVisibleContent()) {
            return;
        }

        footerHelper.showContents(MyTabListFooterType.PROGRESS);
    }

    public void setHeaderVisible(boolean visible) {
        // The header helper belongs to the list view, so nothing changes without a view.
        if (listView == null) {
            return;
        }

        if (visible) {
            headerHelper.showHeaders(MyTabListHeaderType.VISIBLE_CONTENTS);
        } else {
            headerHelper.hideHeaders(MyTabListHeaderType.VISIBLE_CONTENTS);
        }
    }

    public void setFooterVisible(boolean visible) {
        if (listView == null) {
            return;
        }

        if (visible) {
            footerHelper.showContents(MyTabListFooterType.VISIBLE_CONTENTS);
        } else {
            footerHelper.hideContents(MyTabListFooterType.VISIBLE_CONTENTS);
        }
    }

    @Override
    public void onDestroyView() {
        // Banner events stop first, so showBanner cannot reach the views being torn down.
        disposables.clear();

        if (refreshLayout != null) {
            // Removes every callback into this view (swipe, presenter, relay) before the list is
            // dropped.
            refreshLayout.setOnRefreshListener(null);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (tabCache != null) {
            tabCache.clearListener();
        }

        if (listView != null) {
            // The adapter is kept for the next view, but listView becomes null, which the other
            // methods treat as having no view.
            listView.clearAdapter();
            listView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Presenter and adapter live as long as the fragment, so they are reset only here.
            presenter.reset();
        }
        if (adapter != null) {
            adapter.clear();
        }

        super.onDestroy();
    }

    private void requireLogin(LoginResultListener loginListener) {
        // Returns without opening login when the network check fails.
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        // The listener receives the login outcome when the login screen finishes.
        LogInHelper.getInstance().loginActivity(getActivity(), loginListener);
    }

    /**
     * Maps an item type and click kind to a click code. Any pair not listed sends nothing, for
     * example RECENTLY_PLAYED_MUSIC with ALL_LISTEN_BUTTON, or any other item type.
     */
    private void logClickEvent(MyTabItemType myTabItemType, MyTabNClickType type) {
        switch (myTabItemType) {
            case SAVED_MUSIC:
                switch (type) {
                    case CARD_TITLE:
                        NClickSender.getInstance().requestClick("hmy.savlist");
                        break;
                    case ALBUM_THUMBNAIL:
                        NClickSender.getInstance().requestClick("hmy.savlbum");
                        break;
                    case TRACK_TITLE:
                        NClickSender.getInstance().requestClick("hmy.savplay");
                        break;
                    case ALL_LISTEN_BUTTON:
                        NClickSender.getInstance().requestClick("hmy.savaplay");
                        break;
                }
                break;
            case RECENTLY_PLAYED_MUSIC:
                switch (type) {
                    case CARD_TITLE:
                        NClickSender.getInstance().requestClick("hmy.reclist");
                        break;
                    case ALBUM_THUMBNAIL:
                        NClickSender.getInstance().requestClick("hmy.recalbum");
                        break;
                    case TRACK_TITLE:
                        NClickSender.getInstance().requestClick("hmy.recplay");
                        break;
                }
                break;
            case MY_ALBUM:
                switch (type) {
                    case CARD_TITLE:
                        NClickSender.getInstance().requestClick("hmy.mllist");
                        break;
                    case ALBUM_THUMBNAIL:
                        NClickSender.getInstance().requestClick("hmy.mlselect");
                        break;
                    case ALL_LISTEN_BUTTON:
                        NClickSender.getInstance().requestClick("hmy.mlplay");
                        break;
                }
                break;
        }
    }

    private void openTab(MyTabItemType myTabItemType) {
        openTabScreen(myTabItemType, null);
    }

    private void openTabScreen(MyTabItemType myTabItemType, Bundle bundle) {
        // A null type opens nothing.
        if (myTabItemType == null) {
            return;
        }

        // User-only screens need login first; after a successful login, openTabIfConfirmed tries
        // again.
        if (!LogInHelper.getInstance().isLoggedIn() &&
                myTabItemType.getAuthority() == MyTabItemType.Authority.USER) {
            requireLogin((isLoggedIn) -> openTabIfConfirmed(myTabItemType, isLoggedIn));
            return;
        }

        // Types not listed here, such as MY_TAG, open nothing, and MY_TOP_30 ignores the bundle.
        switch (myTabItemType) {
            case PURCHASE_LIST:
                pageNavigator.showFragmentWithArgs(PurchaseRentListHolderFragment.class, bundle);
                break;
            case MY_TOP_30:
                pageNavigator.showFragment(MyPopularTrackListFragment.class);
                break;
            case SAVED_MUSIC:
                pageNavigator.showFragmentWithArgs(DownloadedMusicHolderFragment.class, bundle);
                break;
            case RECENTLY_PLAYED_MUSIC:
                pageNavigator.showFragmentWithArgs(RecentlyPlayTrackListFragment.class, bundle);
                break;
            case MY_ALBUM:
                pageNavigator.showFragmentWithArgs(MyAlbumListFragment.class, bundle);
                break;
            case LIKE_MUSIC:
                pageNavigator.showFragmentWithArgs(MyLikeHolderFragment.class, bundle);
                break;
        }
    }

    private void openTabIfConfirmed(MyTabItemType type, boolean isLoggedIn) {
        // A cancelled or failed login leaves the user where they were.
        if (isLoggedIn) {
            openTab(type);
        }
    }

    private void showBanner(Banner banner) {
        // No banner is shown without a network connection.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            return;
        }

        // With no scheduler set, the chain runs at once on the calling thread: get or create the
        // header banner view, bind its color and click, find its image view, then load the image.
        Flowable.fromCallable(this::getBannerView)
                .doOnNext(view -> bindBanner(banner, view))
                .map(MyMusicCategoryFragment::findBannerImage)
                .doOnNext(view -> loadBannerImage(banner, view))
                .subscribe();
    }

    private View getBannerView() throws Exception {
        return headerHelper.getOrCreateBannerView();
    }

    private static void bindBanner(Banner banner, View view) throws Exception {
        // The background comes from the banner's color string, parsed by ColorHelper.
        view.setBackgroundColor(ColorHelper.parseColorSafe(banner.getBgColor()));
        // Tapping the banner opens the banner's link URL.
        view.setOnClickListener(v -> openBannerLink(banner, v));
    }

    private static void openBannerLink(Banner banner, View view) {
        UrlNavigator.openUrl(banner.getLinkUrl());
    }

    private static ImageView findBannerImage(View view) throws Exception {
        // The banner image is the child view with id banner_view.
        return (ImageView) view.findViewById(R.id.banner_view);
    }

    private static void loadBannerImage(Banner banner, ImageView imageView) throws Exception {
        // Loads the banner image URL into the view through MusicGlide, using the application
        // context.
        MusicGlide.with(ResourceUtils.getAppContext()).load(banner.getImageUrl())
                .into(imageView);
    }

    @Override
    public void onStateChanged(MyTabData tabData) {
        // Same steps as the banner: get or create the ticket view, rebind its click with the
        // newest tabData, then fill the ticket layout.
        Flowable.fromCallable(this::getTicketView)
                .doOnNext(view -> bindTicketClick(tabData, view))
                .map(MyMusicCategoryFragment::findTicketLayout)
                .doOnNext(ticketLayout -> bindTicket(tabData, ticketLayout))
                .subscribe();
    }

    private void bindTicketClick(MyTabData tabData, View view) throws Exception {
        view.setOnClickListener(v -> onTicketClick(tabData, v));
    }

    private View getTicketView() throws Exception {
        return headerHelper.getOrCreateTicketView();
    }

    private void onTicketClick(MyTabData tabData, View view) {
        if (isLoggedIn()) {
            // Ticket type 1 when tabData holds a valid ticket, otherwise 0 (also when tabData is
            // null).
            int ticketType = tabData != null && tabData.isTicketValid() ? 1 : 0;

            Intent intent = new Intent(getActivity(), TicketInfoActivity.class);
            intent.putExtra("TICKET_TYPE", ticketType);
            startActivity(intent);
        } else {
            // Signed-out users are sent to a foreground login first.
            LogInHelper.getInstance().requestForegroundLogin(getActivity(), result -> MyMusicCategoryFragment.onTicketLoginResult(result));
        }

        // The click is logged on both the signed-in and signed-out paths.
        NClickSender.getInstance().requestClick("hmy.buy");
    }

    private static void onTicketLoginResult(boolean result) {

    }

    private static MyMusicTicketLayout findTicketLayout(View view) throws Exception {
        return (MyMusicTicketLayout) view.findViewById(R.id.my_music_ticket_info_layout);
    }

    private static void bindTicket(MyTabData tabData, MyMusicTicketLayout ticketLayout) throws Exception {
        ticketLayout.setTicket(tabData);
    }

    /**
     * Footer menu taps open the chosen screen; only PURCHASE_LIST also logs a click.
     */
    private MyTabClickListener<MyTabItemType> menuClickListener = new MyTabClickListener<MyTabItemType>() {
        @Override
        public void onItemClick(View view, int position, MyTabItemType data) {
            openTab(data);

            switch (data) {
                case PURCHASE_LIST:
                    NClickSender.getInstance().requestClick("hmy.buylist");
                    break;
            }
        }
    };

    /**
     * Handles the recently played and saved cards, telling them apart by the list's item type.
     */
    private OnCardClickListener<MyTabItemList> trackCardListener = new OnCardClickListener<MyTabItemList>() {
        @Override
        public void onItemClick(View view, int itemPosition, int listItemPosition, int viewId,
                                MyTabItemList itemList) {
            // Nothing happens without a navigator or a list.
            if (pageNavigator == null || itemList == null) {
                return;
            }

            MyTabItemType myTabItemType = itemList.getItemType();
            MyTabItem item = itemList.getItem(listItemPosition);

            switch (viewId) {
                // The card title opens the full list and logs a click; the track title opens the
                // same list without logging.
                case R.id.card_event_my_tab_container_title: {
                    openTab(myTabItemType);
                    logClickEvent(myTabItemType, MyTabNClickType.CARD_TITLE);
                }
                break;
                case R.id.card_event_my_tab_track_title: {
                    openTab(myTabItemType);
                }
                break;
                case R.id.card_event_my_tab_track_thumbnail: {
                    // A missing item or track opens nothing and skips the log below.
                    if (item == null || item.getTrack() == null) {
                        break;
                    }

                    // Saved music opens the album tab of the downloaded holder, keyed by an id
                    // combined from album id and title; nothing opens without an album.
                    if (myTabItemType == MyTabItemType.SAVED_MUSIC) {
                        Album album = item.getTrack().getAlbum();
                        if (album != null) {
                            String albumMediaId = MediaItemData.combinedId(album.getId(), album.getTitle());
                            Bundle arguments = TabArgs.createArgumentsWithKey(DownloadedMusicHolderFragment.Tab.ALBUM, albumMediaId);
                            pageNavigator.showFragmentWithArgs(DownloadedMusicHolderFragment.class, arguments);
                        }
                    } else {
                        // A legacy league track is cast to MusicianLeagueTrack and opens the
                        // musician screen; other tracks with an album open the album screen,
                        // tagged by album id.
                        if (item.getTrack().isLegacyMusicianLeague()) {
                            ScreenNavigator.openMusician(getActivity(), ((MusicianLeagueTrack) item.getTrack())
                                    .getMusicianId(), MusicianType.MUSICIAN_LEAGUER);
                        } else if (item.getTrack().getAlbum() != null) {
                            pageNavigator.showFragmentWithTag(AlbumEndFragment.class, AlbumEndFragment.createArguments(item
                                    .getTrack().getAlbum().getId()), AlbumEndFragment.getFragmentTag(item.getTrack()
                                    .getAlbum().getId()), true);
                        }
                    }

                    // Logged even when the branch above opened nothing, for example a track with
                    // no album.
                    logClickEvent(myTabItemType, MyTabNClickType.ALBUM_THUMBNAIL);
                }
                break;
                // An empty card leads to where music can be found: charts for recently played, the
                // downloaded holder for saved.
                case R.id.card_event_my_tab_track_empty: {
                    if (myTabItemType == MyTabItemType.RECENTLY_PLAYED_MUSIC) {
                        pageNavigator.showFragment(ChartHolderFragment.class);
                    } else if (myTabItemType == MyTabItemType.SAVED_MUSIC) {
                        pageNavigator.showFragment(DownloadedMusicHolderFragment.class);
                    }
                }
                break;
                case R.id.card_event_my_tab_play_button: {
                    if (presenter != null) {
                        // Play is handed to the presenter with this card's type, the clicked item
                        // and 0.
                        presenter.handleItemAction(myTabItemType, item, 0);
                    }
                }
                break;
            }
        }
    };

    /**
     * Handles the my album card; the clicked item comes as the argument, and the list is read only
     * to check that the row exists.
     */
    private OnCardClickListener<MyTabItem> albumCardListener = new OnCardClickListener<MyTabItem>() {
        @Override
        public void onItemClick(View view, int itemPosition, int listItemPosition, int viewId, MyTabItem item) {
            if (pageNavigator == null || adapter == null) {
                return;
            }

            MyTabItemList itemList = adapter.getListItem(itemPosition);
            if (itemList == null) {
                return;
            }

            switch (viewId) {
                case R.id.card_event_my_tab_container_title: {
                    openTab(MyTabItemType.MY_ALBUM);
                    logClickEvent(MyTabItemType.MY_ALBUM, MyTabNClickType.CARD_TITLE);
                }
                break;
                case R.id.card_event_my_tab_album: {
                    // Opens the album's track list from its numeric id and title.
                    pageNavigator.showFragmentWithArgs(MyAlbumTrackListFragment.class,
                            MyAlbumIntentHelper.createBundle(item.getNumericId(), item.getTitle()));
                    logClickEvent(MyTabItemType.MY_ALBUM, MyTabNClickType.ALBUM_THUMBNAIL);
                }
                break;
                case R.id.card_event_my_tab_album_list_add_button: {
                    Intent intent = new Intent(getActivity(), MyAlbumPopupActivity.class);
                    // Opens the album popup for a result with request code 10.
                    startActivityForResult(intent, 10);

                    NClickSender.getInstance().requestClick("hmy.mladd");
                }
                break;
                case R.id.card_event_my_tab_album_play_button: {
                    if (presenter != null) {
                        presenter.handleItemAction(MyTabItemType.MY_ALBUM, item, 0);
                        logClickEvent(MyTabItemType.MY_ALBUM, MyTabNClickType.ALL_LISTEN_BUTTON);
                    }
                }
                break;
            }
        }
    };

    /**
     * Handles the tag card: profile lists for liked or created tags, the tag screen, play and
     * pause, and a link to the tag home.
     */
    private OnCardClickListener<MyTabItemList> tagCardListener = new OnCardClickListener<MyTabItemList>() {
        @Override
        public void onItemClick(View view, int itemPosition, int listItemPosition, int viewId,
                                MyTabItemList itemList) {
            if (pageNavigator == null || adapter == null) {
                return;
            }

            // Read before the switch, but used only by the thumbnail and play cases.
            MyTabItem item = itemList.getItem(listItemPosition);

            switch (viewId) {
                case R.id.card_event_my_tab_category_title_like:
                    // Liked and created tags open the same profile holder, keyed by the login id
                    // and differing only in the type argument.
                    pageNavigator.showFragmentWithTag(TagUserMyProfileHolderFragment.class,
                            TagUserArguments.createTypeArguments(TagUserType.LIKED_TAG),
                            TagUserMyProfileHolderFragment.getPrefixedKey(LogInHelper.getInstance().getLoginId()), true);
                    break;
                case R.id.card_event_my_tab_category_title_create:
                    pageNavigator.showFragmentWithTag(TagUserMyProfileHolderFragment.class,
                            TagUserArguments.createTypeArguments(TagUserType.CREATED_TAG),
                            TagUserMyProfileHolderFragment.getPrefixedKey(
                                    LogInHelper.getInstance().getLoginId()), true);
                    break;
                case R.id.card_event_my_tab_category_tab: {
                    // Switching the category tab only redraws the list.
                    adapter.notifyDataSetChanged();
                }
                break;
                case R.id.card_event_my_tab_tag_thumbnail: {
                    pageNavigator.showFragmentWithTag(TagEndFragment.class, TagEndFragment.createArguments(item.getId()),
                            TagEndFragment.buildKey(item.getId()), true);
                }
                break;
                case R.id.card_event_my_tab_tag_play: {
                    // A Tag is built from the item's id and title so that TagContentLoader can
                    // load its contents.
                    Tag tag = new Tag();
                    tag.setTagId(item.getId());
                    tag.setTagName(item.getTitle());

                    TagContentLoader.loadTagContents(tag);
                }
                break;
                case R.id.card_event_my_tab_tag_pause:
                    // Pause stops playback directly, without the presenter.
                    PlaybackControl.pausePlayback();
                    break;
                case R.id.card_event_my_tab_track_empty:
                    Bundle arguments = new Bundle();
                    // The home fragment receives the TAG category as a serialized enum argument.
                    arguments.putSerializable("KEY_HOME_CATEGORY_TYPE", MainHomeFragment.HomeCategoryType.TAG);
                    pageNavigator.showFragmentWithArgs(MainHomeFragment.class, arguments);
                    break;
            }
        }
    };

    /**
     * Handles the likes card: the title opens the likes screen, and a like entry opens the tab
     * matching its type.
     */
    private OnCardClickListener<MyTabItemList> likeCardListener = new OnCardClickListener<MyTabItemList>() {
        @Override
        public void onItemClick(View view, int itemPosition, int listItemPosition, int viewId,
                                MyTabItemList itemList) {
            if (pageNavigator == null || adapter == null) {
                return;
            }

            MyTabItemType myTabItemType = itemList.getItemType();
            MyTabItem item = itemList.getItem(listItemPosition);

            switch (viewId) {
                case R.id.card_event_my_tab_container_title: {
                    openTab(myTabItemType);
                    NClickSender.getInstance().requestClick("hmy.favlist");
                }
                break;
                case R.id.card_event_my_tab_like:
                    // The like type comes from the item's numeric id; an unknown id does nothing.
                    MyLikeType myLikeType = MyLikeType.find(item.getNumericId());
                    if (myLikeType == null) {
                        return;
                    }

                    Bundle arguments = null;
                    // Each type chooses the likes holder tab; MUSICIANLEAGUE_CONTENTS is the only
                    // one that sends no click log.
                    switch (myLikeType) {
                        case TRACK:
                            arguments = TabArgs.createArguments(MyLikeHolderFragment.Tab.TRACK);
                            NClickSender.getInstance().requestClick("hmy.favsong");
                            break;
                        case ALBUM:
                            arguments = TabArgs.createArguments(MyLikeHolderFragment.Tab.ALBUM);
                            NClickSender.getInstance().requestClick("hmy.favalbum");
                            break;
                        case MUSICIANLEAGUE_CONTENTS:
                            arguments = TabArgs.createArguments(MyLikeHolderFragment.Tab.LEAGUE);
                            break;
                        case ARTIST:
                            arguments = TabArgs.createArguments(MyLikeHolderFragment.Tab.ARTIST);
                            NClickSender.getInstance().requestClick("hmy.favartist");
                            break;
                    }

                    // Goes through openTabScreen so the login check applies; the type comes from
                    // the list.
                    openTabScreen(myTabItemType, arguments);
                    break;
            }
        }
    };

    /**
     * Click kinds that logClickEvent turns into click codes.
     */
    enum MyTabNClickType {
        CARD_TITLE, TRACK_TITLE, PLAYLIST_TITLE, ALBUM_THUMBNAIL, ALL_LISTEN_BUTTON
    }

    /**
     * Arming state for the dimmed loading overlay, moved forward by onSelectedChanged and
     * setLoading.
     */
    enum DimmedState {
        NONE, DIMMING, DIMMED;

        public static boolean isDimming(DimmedState category) {
            return category == DIMMING;
        }
    }

    /**
     * Whether the adapter's items were refetched; it chooses the branch taken in updateContent and
     * setLoading.
     */
    enum CacheState {
        EMPTY, CACHED, LOADED;

        public static boolean isCached(CacheState state) {
            return state == CACHED;
        }

        public static boolean isLoaded(CacheState state) {
            return state == LOADED;
        }
    }
}
