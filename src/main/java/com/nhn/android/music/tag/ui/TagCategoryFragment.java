/*
 * Shows the tag home page as a list of areas, filled first from a locally saved result and then
 * from a network request. requestTagHome cancels any running request and queues a new one. On
 * success it rebuilds the areas through TagAreaResponse, using the current orientation and login
 * state, replaces the adapter items, asks for like states and saves the result. Like changes
 * arrive both as a local broadcast and through the like cache listener, and both end in
 * onDataChanged, which flags some areas and rebinds every row. Every visibility change goes
 * through setVisibleForUser, and what onCreate and onViewCreated set up is released in
 * onDestroyView and onDestroy.
 */
package com.nhn.android.music.tag.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.api.type.WebViewApiType;
import com.nhn.android.music.card.BannerSubject;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.home.AbsHomeCategoryPage;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.musician.fragment.MusicianListHolderFragment;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicHolderFragment;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.AreaType;
import com.nhn.android.music.tag.DataChangeListener;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagCategoryLoader;
import com.nhn.android.music.tag.TagLikeCache;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.api.TagHomeApi;
import com.nhn.android.music.tag.response.TagAreaResponse;
import com.nhn.android.music.tag.response.TagHomeResponse;
import com.nhn.android.music.tag.ui.view.TagEventListener;
import com.nhn.android.music.utils.InComponentProgressDialog;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.cache.PaletteDiskCache;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.MessagePopups;
import com.nhn.android.music.view.component.list.TabArgs;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class TagCategoryFragment extends AbsHomeCategoryPage implements DataChangeListener, TagEventListener {

    private static final String TAG = TagCategoryFragment.class.getSimpleName();

    /**
     * Host activity cast to ContentNavigator in onAttach and cleared in onDetach; the tag, user
     * and menu navigation use it.
     */
    private ContentNavigator listener;
    /**
     * Created in onCreate and used only to post refreshRunnable after a delay.
     */
    private Handler handler;

    /**
     * Shared singleton; this fragment registers as its listener in onCreate and unregisters in
     * onDestroy, so like results reach onDataChanged.
     */
    TagLikeCache tagLikeManager;
    private LocalBroadcastManager broadcastManager;
    /**
     * requestTagHome cancels it before adding its single request; refreshTagHome checks isRunning
     * so a pull does not start a second one.
     */
    private ParallelRequestManager requestManager;

    /**
     * Loads the last saved home result in loadCachedTagHome and saves each successful network
     * result.
     */
    TagCategoryLoader tagHomeCache;

    InComponentProgressDialog progressViewHolder;

    private View networkErrorView;
    private SwipeRefreshLayout swipeRefreshLayout;
    TagRecyclerViewContainer tagListContainer;

    /**
     * Survives view recreation: onCreateView builds it only when null, so rows persist until
     * onDestroy clears them.
     */
    TagAreaRecyclerAdapter adapter;

    /**
     * Last result shown, from the cache or the network; onPositionChanged rebuilds the areas from
     * it, so it is kept until onDestroy nulls it.
     */
    TagHomeResponse.Result tagHomeResult;

    /**
     * Mode handed to TagAreaResponse.setMode; read from the configuration in onCreateView and
     * replaced by onPositionChanged.
     */
    int orientation;
    /**
     * Holds the subscriptions made in onViewCreated; onDestroyView clears it, which disposes them
     * but leaves it usable when the view is recreated.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Registered for the whole fragment lifetime; intents without a "likeInfo" extra are ignored,
     * others update the like cache and schedule a delayed rebind.
     */
    private BroadcastReceiver likeChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LikeInfo likeInfo = intent.getParcelableExtra("likeInfo");
            if (likeInfo != null) {
                tagLikeManager.saveLikeInfo(likeInfo);
                scheduleRefresh(true);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ContentNavigator.
        listener = (ContentNavigator)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the calling thread, the main thread for
        // onCreate.
        handler = new Handler();
        requestManager = ParallelRequestManager.create();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Paired with the unregisterReceiver call in onDestroy.
        broadcastManager.registerReceiver(likeChangedReceiver, new IntentFilter("com.nhn.android.music.ACTION_LIKE_CHANGED"));
        tagLikeManager = TagLikeCache.getInstance();
        tagLikeManager.setListener(this);
        PaletteDiskCache.getInstance().restore();
        tagHomeCache = new TagCategoryLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout attributes on the root of tag_home are not applied.
        View view = inflater.inflate(R.layout.tag_home, null);
        orientation = getResources().getConfiguration().orientation;
        view.findViewById(R.id.listen_save_track).setOnClickListener(this::openDownloadedMusic);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this::refreshTagHome);
        networkErrorView = view.findViewById(R.id.network_error);
        if (adapter == null) {
            adapter = new TagAreaRecyclerAdapter(getActivity(), this);
        }
        // Read before the footer flag changes: true when the kept adapter already holds content
        // from an earlier view, so the footer is added right away.
        boolean show = !adapter.isEmptyState();
        adapter.setHasFooter(true);
        tagListContainer = (TagRecyclerViewContainer) view.findViewById(R.id.list);
        tagListContainer.setHasFixedSize(true);
        tagListContainer.setOnTagMakeButtonListener(this::showError);
        tagListContainer.addItemDecoration(new TagItemDecoration());
        tagListContainer.setAdapter(adapter);
        tagListContainer.setLayoutManager(new LinearLayoutManager(getContext()));

        // Progress overlay drawn over the list's RecyclerView; shown while loading into an empty
        // list and dismissed in the request's onComplete.
        progressViewHolder = new InComponentProgressDialog(tagListContainer.getRecyclerView(), TagCategoryFragment.class.getSimpleName());
        progressViewHolder.setLayoutResId(R.layout.home_progress_layout);
        if (show){
            updateFooter();
        }
        return view;
    }

    private void openDownloadedMusic(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ContentNavigator) {
            ((ContentNavigator) activity).showFragment(DownloadedMusicHolderFragment.class);
        }
        NClickSender.getInstance().requestClick("hom.svplay");
    }

    /**
     * Pull-to-refresh handler; each early exit turns the spinner off itself because no request
     * will do it.
     */
    private void refreshTagHome() {
        if (swipeRefreshLayout == null) {
            return;
        }

        if (!NetworkStater.getInstance().isNetworkConnected()) {
            // Offline: a message popup appears after a 3000 ms delay anchored on the refresh
            // layout.
            MessagePopups.createMessagePopup(getActivity(), -1, -2).showDelayed(swipeRefreshLayout, 3000L);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A request already in flight will finish the refresh, so only the spinner is stopped.
        if (requestManager.isRunning()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        setNetworkErrorVisible(false);
        requestTagHome();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Offline at creation: the error view is shown and neither the subscriptions nor the cache
        // load happen for this view.
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            setNetworkErrorVisible(true);
            return;
        }
        // Only banners with a non-empty sequence pass; each one rebinds the first row.
        disposables.add(BannerSubject.getSubject()
                .filter(TagCategoryFragment::hasBannerSeq)
                .doOnNext(this::onBannerChanged).subscribe());


        disposables.add(MusicPreviewManager.getInstance()
                .getStateSubject()
                .subscribe(this::onPreviewStateChanged));

        loadCachedTagHome();
    }

    /**
     * Declares Exception because it is used as an RxJava Predicate.
     */
    private static boolean hasBannerSeq(Banner banner) throws Exception {
        return !TextUtils.isEmpty(banner.getBannerSeq());
    }

    private void onBannerChanged(Banner unused) throws Exception {
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    private void onPreviewStateChanged(MusicPreviewManager.MusicPreviewState state) throws Exception {
        // No default branch, so states other than IDLE and STARTED leave the list as it is.
        switch (state) {
            case IDLE:
                setVisibleForUser(true);
                break;
            case STARTED:
                setVisibleForUser(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh data when the base class reports the page stale.
        if (isRefreshStale()) {
            requestTagHome();
        }
        setVisibleForUser(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisibleForUser(false);
    }

    @Override
    public void onDestroyView() {
        // Views are unhooked and subscriptions disposed before the base class tears down the view.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }
        if (tagListContainer != null) {
            tagListContainer.release();
        }
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The adapter, request manager, like listener and loader were created in onCreate or first
        // view creation, so they are released here rather than in onDestroyView.
        if (adapter != null) {
            adapter.clearItems();
        }

        if (requestManager != null) {
            requestManager.cancelAll();
        }

        if (tagLikeManager != null) {
            tagLikeManager.setListener(null);
        }

        if (tagHomeCache != null) {
            tagHomeCache.release();
        }

        tagHomeResult = null;
        broadcastManager.unregisterReceiver(likeChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void loadCachedTagHome() {
        // Only fills an empty list, and not when the player is ready.
        if (!adapter.isEmptyState() || MusicApplication.isPlayerReady()) {
            return;
        }

        TagHomeResponse.Result result = tagHomeCache.load();
        // Nothing happens for a missing cache or one with no areas.
        if (result == null ||
                result.getAreas().size() <= 0) {
            return;
        }

        tagHomeResult = result;
        progressViewHolder.showAnimated(getActivity(), true);
        TagAreaResponse response = new TagAreaResponse();
        response.setValue(result.getAreas());
        response.setMode(orientation);
        response.setEnabled(LogInHelper.getInstance().isLoggedIn());
        // Cacheable true marks areas built from saved data; the network and rotation paths pass
        // false.
        response.setCacheable(true);
        final List<Area> areas = response.buildAreas();
        adapter.addItems(areas, true);
        adapter.notifyDataSetChanged();
        updateFooter();
    }

    /**
     * Adds the footer layout once: only when the footer holds no child and the adapter has items,
     * so repeated calls do not stack footers.
     */
    final void updateFooter() {
        LinearLayout vg = adapter.getFooterView();
        if (vg.getChildCount() == 0 && adapter.getItemCount() > 0) {
            vg.addView(View.inflate(vg.getContext(), R.layout.tag_home_footer, null));
            vg.setOnClickListener(this::onFooterClicked);
        }
    }

    private void onFooterClicked(View unused) {
        if (tagListContainer != null) {
            tagListContainer.scrollToPosition(0);
        }
    }

    /**
     * Keeps the spinner up one more second, 1000 ms, after a load; both onComplete and the cache
     * save call it, and stopRefreshing is harmless to repeat.
     */
    final void refreshIfNeeded() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.postDelayed(this::stopRefreshing, 1000);
        }
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    final void requestTagHome() {
        requestManager.cancel(true);
        // Request against the TAG_V2 endpoint; requestWith enqueues the Retrofit call with a
        // callback that forwards to the handler.
        requestManager.add(new ServiceRequest<TagHomeResponse, TagHomeApi>(RestfulApiType.TAG_V2, TagHomeApi.class) {
            @Override
            protected void requestWith(TagHomeApi api, RequestResultHandler handler) {
                api.getTagHome().enqueue(new RetrofitCallback<>(handler));
            }
        });
        // The listener is set after the request is added and before execute starts it.
        requestManager.setListener(new DefaultRequestListener<TagHomeResponse>() {

            @Override
            public void onRequestSuccess(TagHomeResponse response) {
                showEmpty();
                tagHomeResult = response.getPayload();
                TagAreaResponse tagAreaResponse = new TagAreaResponse();
                tagAreaResponse.setValue(tagHomeResult.getAreas());
                tagAreaResponse.setMode(orientation);
                tagAreaResponse.setEnabled(LogInHelper.getInstance().isLoggedIn());
                tagAreaResponse.setCacheable(false);
                final List<Area> areas = tagAreaResponse.buildAreas();
                adapter.addItems(areas, true);
                adapter.notifyDataSetChanged();
                // Like states for the joined tag ids arrive later through the like cache listener,
                // which triggers onDataChanged.
                tagLikeManager.requestTagLikes(TagHomeResponse.joinTagLikeIds(areas));
                updateFooter();
                // Posted so the visibility update runs after the new rows are laid out, using the
                // page's selected state.
                tagListContainer.post(this::updateVisibility);
                // Saved asynchronously; the callback ends the spinner whatever the boolean it
                // receives.
                tagHomeCache.save(tagHomeResult, this::onCacheSaved);
            }

            private void updateVisibility() {
                setVisibleForUser(getSelected());
            }

            private void onCacheSaved(boolean b1) {
                refreshIfNeeded();
            }

            @Override
            public void onStart() {
                if (adapter.isEmptyState()) {
                    progressViewHolder.show(getActivity());
                }
            }

            @Override
            public void onRequestError(RequestError error) {
            }

            @Override
            public void onComplete() {
                // Runs after success or failure: dismiss progress, scroll to the top, then end the
                // refresh spinner.
                if (progressViewHolder.isShowing()) {
                    progressViewHolder.dismiss();
                }
                if (tagListContainer != null) {
                    tagListContainer.smoothScrollTo(0);
                }
                refreshIfNeeded();
            }

            @Override
            public void onCancel() {
                setNetworkErrorVisible(true);
            }
        });
        requestManager.execute();
    }

    final void setNetworkErrorVisible(boolean visible) {
        ViewUtils.setVisible(networkErrorView, visible);
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        if (tagListContainer == null) {
            return;
        }
        setVisibleForUser(selected);
        if (selected) {
            NClickSender.getInstance().requestClick("lnb.tag");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setVisibleForUser(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisibleForUser(isVisibleToUser);
    }

    @Override
    public void refreshPage() {
        if (tagListContainer != null) {
            tagListContainer.postScrollToPosition(0);
        }
    }

    /**
     * The argument counts only if the user-visible hint is true and the view is visible; for
     * example hint true, view visible, selected false gives applyViewType(false), while hint false
     * gives false whatever is passed.
     */
    final void setVisibleForUser(boolean selected) {
        final boolean vis;
        if (!getUserVisibleHint()) {
            vis = false;
        } else if (!ViewUtils.isVisible(getView())) {
            vis = false;
        } else {
            vis = selected;
        }
        TagRecyclerViewContainer v7RecyclerView = this.tagListContainer;
        if (v7RecyclerView != null) {
            v7RecyclerView.applyViewType(vis);
        }
    }

    /**
     * Needs a ready view and a network. It scrolls to the top, then requests when asked, when
     * stale, or when hasAdapterItems is true.
     */
    @Override
    public void reloadItems(boolean intended) {
        if (!isViewReady()) {
            return;
        }
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            return;
        }
        if (tagListContainer != null) {
            tagListContainer.scrollToPosition(0);
        }
        boolean reload = (intended || (isRefreshStale() || hasAdapterItems()));
        if (reload) {
            requestTagHome();
        }
    }

    /**
     * True only when the adapter exists and reports its empty state.
     */
    private boolean hasAdapterItems() {
        return adapter != null && adapter.isEmptyState();
    }

    private boolean isViewReady() {
        if (!isAdded()) {
            return false;
        }
        return adapter != null && tagListContainer != null;
    }

    /**
     * Removing the pending runnable first collapses rapid calls into one request run after the
     * last delay.
     */
    private void scheduleVisibleUpdate(long millis) {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, millis);
        }
    }

    /**
     * Exits when the view is not ready or hasAdapterItems is true; otherwise requests again after
     * 200 ms.
     */
    @Override
    public void onLoginResult(boolean needLike) {
        if (!isViewReady()) {
            return;
        }
        if (hasAdapterItems()) {
            return;
        }
        scheduleVisibleUpdate(200);
    }

    /**
     * Kept in a field so removeCallbacks matches the same instance that was posted.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            requestTagHome();
        }
    };


    @Override
    public void onLoadResult(boolean logIned, boolean changed) {
        if (logIned && (changed || hasAdapterItems())) {
            reloadItems(true);
            setNetworkErrorVisible(false);
        }
    }


    @Override
    public String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_main_tag_fragment);
    }

    @Override
    public void onPositionChanged(int orientation) {
        this.orientation = orientation;
        if (tagListContainer == null || tagHomeResult == null) {
            return;
        }
        TagAreaResponse tagAreaResponse = new TagAreaResponse();
        tagAreaResponse.setValue(tagHomeResult.getAreas());
        tagAreaResponse.setMode(this.orientation);
        tagAreaResponse.setEnabled(LogInHelper.getInstance().isLoggedIn());
        tagAreaResponse.setCacheable(false);
        final List<Area> areas = tagAreaResponse.buildAreas();
        tagListContainer.requestLayout();
        tagListContainer.invalidate();
        tagListContainer.setAdapter(adapter);
        adapter.addItems(areas, true);
        adapter.notifyDataSetChanged();
        // Posted so the list is marked visible after the relayout.
        tagListContainer.post(this::updateVisibilityAfterLayout);
    }

    private void updateVisibilityAfterLayout() {
        setVisibleForUser(true);
    }


    @Override
    public void onTagClick(Tag tag) {
        ScreenNavigator.openTag(listener, tag);
    }

    @Override
    public void onUserClick(TagUser user) {
        ScreenNavigator.openTagUser(listener, user);
    }

    @Override
    public void onMenuClick(TagHomeMenuType menuType) {
        if (listener == null) {
            return;
        }
        switch (menuType) {
            case NEW_TAG:
                listener.showFragmentWithArgs(TagListHolderFragment.class,
                        TagListHolderFragment.createArguments(TagListHolderFragment.TagListTabType.NEW));
                break;
            case HOT_TAG:
                listener.showFragmentWithArgs(
                        TagListHolderFragment.class,
                        TagListHolderFragment.createArguments(TagListHolderFragment.TagListTabType.POPULAR_TAG));
                break;
            case HOT_DJ:
                listener.showFragmentWithArgs(
                        TagListHolderFragment.class,
                        TagListHolderFragment.createArguments(TagListHolderFragment.TagListTabType.POPULAR_DJ));
                break;
            case MY_TAG:
                // Logged-in users go straight to their profile, keyed by login id; others get a
                // login dialog whose success opens the same profile.
                if (LogInHelper.getInstance().isLoggedIn()) {
                    listener.showFragmentWithTag(TagUserMyProfileHolderFragment.class, null,
                            TagUserMyProfileHolderFragment.getPrefixedKey(LogInHelper.getInstance().getLoginId()), true);
                } else {
                    PopupDialogHelper.showLoginDialog(this::onLoginDialogClick);
                }
                break;
            case MUSICNS:
                listener.showFragmentWithArgs(
                        MusicianListHolderFragment.class,
                        TabArgs.createArguments(MusicianListHolderFragment.Tab.PLAYLIST));
                break;
        }
    }

    private void  onLoginDialogClick(android.content.DialogInterface dialog, int which) {
        // Only the positive button starts login.
        if (which == android.content.DialogInterface.BUTTON_POSITIVE) {
            LogInHelper.getInstance().loginActivity(getActivity(), this::openMyProfileAfterLogin);
        }
    }
    private void openMyProfileAfterLogin(boolean reload){
        listener.showFragmentWithTag(TagUserMyProfileHolderFragment.class, null,
                TagUserMyProfileHolderFragment.getPrefixedKey(LogInHelper.getInstance().getLoginId()), true);
    }

    /**
     * Opens TagEditorActivity with request code 2 from the activity, so the result goes to the
     * activity's onActivityResult, then sends the "htg.add" click code.
     */
    public void showError() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, TagEditorActivity.class), 2);
        }
        NClickSender.getInstance().requestClick("htg.add");
    }

    @Override
    public void onRefresh() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewLoaderActivity.class);
            intent.putExtras(WebViewLoaderActivity.createExtras(ServerApiHelper.getInstance()
                    .getUrl(WebViewApiType.TAG_USER_GUIDE).toString(), true));
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onTagTouch(Tag tag, View v, MotionEvent event) {
        return MusicPreviewManager.getInstance().subscribeTracks(TrackLoader.loadTagTracks(tag))
                .handleTouch(v, event);
    }

    /**
     * Flags only MUSICNS_TOP_BANNER, ADMIN_RECOMMEND and PERSONALIZED areas; other types keep
     * their state.
     */
    private void markAreasForUpdate() {
        for (Area area : (List<Area>) adapter.getItems()) {
            switch (AreaType.find(area.getType())) {
                case MUSICNS_TOP_BANNER:
                case ADMIN_RECOMMEND:
                case PERSONALIZED:
                    area.setNeedUpdate(true);
            }
        }
    }

    @Override
    public boolean isBackAllowed() {
        return false;
    }

    @Override
    public LikeInfo getLikeInfo(String id) {
        return getTagLikeInfo(id);
    }

    public LikeInfo getTagLikeInfo(String id) {
        return tagLikeManager.getTagLikeInfo(id);
    }

    /**
     * With true, onDataChanged runs 1000 ms later on the list; each call posts its own run, and
     * false does nothing.
     */
    public void scheduleRefresh(boolean z) {
        if (z) {
            tagListContainer.postDelayed(this::onDataChanged, 1000);
        }
    }

    @Override
    public void onDataChanged() {
        markAreasForUpdate();
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }
}
