/*
 * Home page that shows a recycler list of cards from the card API, with pull-to-refresh, a
 * network-error view and a shortcut to saved tracks. The card data lives in a HomeCardManager
 * (cardAdapter), which the CardAdapter (adapter) renders. requestCards can first fill the list
 * from the TodayCategoryCache when it is empty and the player is not ready. It then fetches fresh
 * cards through one ParallelRequestManager, replaces the list and saves the first 20 cards back to
 * the cache. Lifecycle and visibility callbacks pause and resume card tracking and rebind the
 * banner card. onDestroy resets the data and cancels requests.
 */
package com.nhn.android.music.home;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.card.data.Card;
import com.nhn.android.music.card.data.CardApi;
import com.nhn.android.music.card.data.CardParameter;
import com.nhn.android.music.card.data.CardResponse;
import com.nhn.android.music.card.data.CardType;
import com.nhn.android.music.home.cache.HomeCardManager;
import com.nhn.android.music.home.cache.MainHomeCardListData;
import com.nhn.android.music.home.cache.TodayCategoryCache;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicHolderFragment;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.utils.InComponentProgressDialog;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.MessagePopups;
import com.nhn.android.music.view.component.recyclerview.CardAdapter;
import com.nhn.android.music.view.component.recyclerview.CardDividerDecoration;
import com.nhn.android.music.view.component.recyclerview.CardRecyclerViewContainer;
import com.nhn.android.music.view.component.recyclerview.LayoutManagerFactory;
import com.nhn.android.music.view.component.recyclerview.LayoutManagerWrapper;
import com.nhn.android.music.view.component.recyclerview.LayoutType;

import java.util.ArrayList;

public class TodayCategoryFragment extends AbsHomeCategoryPage {
    private static final String TAG = "TodayCategoryFragment";

    CardAdapter adapter;
    /**
     * Created only when null in onCreateView, so the card data outlives a view teardown and is
     * cleared only in onDestroy.
     */
    HomeCardManager cardAdapter;
    TodayCategoryCache cardLoader;
    InComponentProgressDialog progressView;

    private CardRecyclerViewContainer recyclerContainer;
    private ParallelRequestManager requestManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View networkErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both objects are built here because requestCards and onDestroy rely on them, and
        // onResume can call requestCards.
        cardLoader = new TodayCategoryCache();
        requestManager = ParallelRequestManager.create();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed.
        View rootView = inflater.inflate(R.layout.music_card_home, null);

        Resources resources = getResources();

        rootView.findViewById(R.id.listen_save_track).setOnClickListener(v -> onListenSaveClick(v));

        recyclerContainer = (CardRecyclerViewContainer) rootView.findViewById(R.id.list);
        recyclerContainer.setHasFixedSize(true);

        networkErrorView = rootView.findViewById(R.id.network_error);

        if (cardAdapter == null) {
            cardAdapter = new HomeCardManager(resources);
        }

        // A new adapter is built for every view, reading the cards held by the longer-lived
        // cardAdapter.
        adapter = new CardAdapter(getActivity(), cardAdapter.getCards());
        adapter.setHasFooter(true);

        // Sets a linear layout manager and passes its span count to the adapter. It reads both
        // adapter and recyclerContainer, so it must come after both are assigned.
        showError();

        recyclerContainer.setAdapter(adapter);
        recyclerContainer.addItemDecoration(new CardDividerDecoration(getContext()));

        // set swipe refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        // The progress overlay is attached to the swipe layout and is shown only while the list is
        // empty, in the request's onStart.
        progressView = new InComponentProgressDialog(swipeRefreshLayout, TodayCategoryFragment.class.getSimpleName());
        progressView.setLayoutResId(R.layout.home_progress_layout);

        return rootView;
    }

    private void onListenSaveClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof ContentNavigator) {
                ((ContentNavigator) activity).showFragment(DownloadedMusicHolderFragment.class);
            }
        }
        // The click stat is sent even when the activity is missing or cannot navigate.
        NClickSender.getInstance().requestClick("hom.svplay");
    }

    private void onRefresh() {
        if (swipeRefreshLayout == null) {
            return;
        }

        // When offline, a message popup is shown after 3000 ms and the spinner is stopped at once,
        // so the swipe never leaves it spinning.
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            MessagePopups.createMessagePopup(getActivity(), -1, -2).showDelayed(swipeRefreshLayout, 3000L);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A fetch already in flight is left running. Only the spinner is stopped, so pulls cannot
        // queue duplicate requests.
        if (requestManager.isRunning()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        setNetworkErrorVisible(false);
        requestCards(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the error view is shown when offline. No request is made here.
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            setNetworkErrorVisible(true);
        }
    }

    private boolean showError() {
        LayoutType layoutType = LayoutType.LINEAR;

        LayoutManagerWrapper layoutManagerWrapper = LayoutManagerFactory.create(getActivity(),
                                                                                layoutType);

        recyclerContainer.setLayoutManager(layoutManagerWrapper.getLayoutManager());
        adapter.setLayoutInfo(layoutManagerWrapper.getSpanCount());

        // Returns true unconditionally, so onPositionChanged always posts resetAdapter.
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (recyclerContainer != null) {
            recyclerContainer.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void refreshPage() {
        if (recyclerContainer != null) {
            recyclerContainer.postScrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }

        if (recyclerContainer != null) {
            recyclerContainer.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (cardAdapter != null) {
            cardAdapter.reset();
        }

        if (adapter != null) {
            adapter.clearItems();
        }

        if (cardLoader != null) {
            cardLoader.release();
        }

        if (requestManager != null) {
            requestManager.cancelAll();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is rebound only when cards exist, since refreshBanner looks it up in the
        // adapter.
        if (cardAdapter != null && cardAdapter.isEmpty() == false) {
            refreshBanner();
        }

        // isRefreshStale comes from the base page. When it reports true, the list is fully
        // reloaded on every resume.
        if (isRefreshStale()) {
            requestCards(true);
        }

        startCards();
    }

    private void startCards() {
        if (recyclerContainer != null) {
            recyclerContainer.resumeCardTracking();
        }
    }

    /**
     * Called from handleResponse after new cards are bound, whereas startCards runs on resume and
     * unhide.
     */
    final void resumeCards() {
        if (recyclerContainer != null) {
            recyclerContainer.restartCardTracking();
        }
    }

    private void pauseCards() {
        if (recyclerContainer != null) {
            recyclerContainer.pauseCardTracking();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        pauseCards();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses tracking. Showing again resumes it and rebinds the banner card when cards
        // are present.
        if (hidden) {
            pauseCards();
        } else {
            startCards();
            if (cardAdapter != null && cardAdapter.isEmpty() == false) {
                refreshBanner();
            }
        }
    }

    private void refreshBanner() {
        int bannerIndex = adapter.indexOfType(CardType.BANNER);
        // A negative index means there is no banner row, so neither the card data nor the adapter
        // is notified.
        if (bannerIndex >= 0) {
            cardAdapter.notifyTypeChanged(CardType.BANNER);
            adapter.notifyItemChanged(bannerIndex);
        }
    }

    final void scheduleRefresh() {
        if (swipeRefreshLayout == null) {
            return;
        }

        // Only a visible spinner is stopped, after a 1000 ms delay. onComplete and the cache-save
        // callback both call this.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.postDelayed(() -> stopRefreshing(), 1000L);
        }
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void requestCards(boolean refresh) {
        // Cache path: a refresh with no cards while the player is not ready loads the saved list
        // synchronously, shows it and marks the data loaded. The network request below still runs.
        if (refresh && cardAdapter.isEmpty() && !MusicApplication.isPlayerReady()) {
            MainHomeCardListData cachedListData = cardLoader.load();
            if (cachedListData != null) {
                cardAdapter.reset();
                cardAdapter.addCards(cachedListData.getCards());
                cardAdapter.setLoaded(true);
                adapter.notifyDataSetChanged();
            }
        }

        CardParameter parameter = CardParameter.newInstance();

        // Pending work is cancelled and the listener is replaced, so only the newest request's
        // callbacks update the list.
        requestManager.cancel(true);
        requestManager.add(new ServiceRequest<CardResponse, CardApi>(RestfulApiType.CARD, CardApi.class) {
            @Override
            protected void requestWith(CardApi api, RequestResultHandler resultHandler) {
                api.getHomeCard(parameter).enqueue(new RetrofitCallback(resultHandler));
            }
        });

        requestManager.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object result) {
                handleResponse((CardResponse) result);
            }

            @Override
            public void onRequestError(RequestError error) {

            }

            @Override
            public void onStart() {
                // The progress overlay appears only when there is nothing to show, so cached or
                // existing cards are not covered.
                if (cardAdapter.isEmpty()) {
                    progressView.show(getActivity());
                }
            }

            @Override
            public void onComplete() {
                if (progressView.isShowing()) {
                    progressView.dismiss();
                }
                scheduleRefresh();
            }

            @Override
            public void onCancel() {
                // A cancelled fetch is shown as the network-error view.
                setNetworkErrorVisible(true);
            }

            public void handleResponse(CardResponse response) {
                showEmpty();

                // On refresh, existing cards, including ones just loaded from the cache, are
                // cleared first so the response replaces them. For example, 20 cached cards plus a
                // 35-card response leaves 35 cards.
                if (refresh) {
                    cardAdapter.reset();
                    adapter.notifyDataSetChanged();
                }

                CardResponse.Result result = response.getCardResult();
                // With refresh, a null result leaves the list empty, because the reset above has
                // already run.
                if (result == null) {
                    return;
                }

                if (result.getCards() != null) {
                    ArrayList<Card> cards = result.getCards();

                    cardAdapter.addCards(cards);

                    // Banner type data is cleared after the new cards are added, so the banner is
                    // rebuilt on its next bind.
                    cardAdapter.clearTypeData(CardType.BANNER);
                    adapter.notifyDataSetChanged();

                    resumeCards();

                    cardAdapter.setLoaded(true);

                    MainHomeCardListData cacheData = new MainHomeCardListData();
                    // Only the first 20 cards are cached. For the 35-card example, 20 are saved
                    // for the next cold start.
                    cacheData.addCards(cardAdapter.getListData().getFirstCards(20));

                    showFooter();

                    // The save callback only schedules the spinner stop. The boolean it receives
                    // is not read.
                    cardLoader.save(cacheData, cached -> refreshCards(cached));
                }
            }

            private void refreshCards(boolean cached) {
                scheduleRefresh();
            }
        });

        requestManager.execute();
    }

    final void showFooter() {
        View footerView = null;
        if (recyclerContainer != null) {
            footerView = recyclerContainer.getFooterView();
        }
        if (footerView != null) {
            ViewUtils.setVisible(footerView.findViewById(R.id.home_footer_card), true);
        }
    }

    @Override
    public void onSelectedChanged(boolean refresh) {
        // The click stat is sent only when the view exists and the selection asks for a refresh.
        if (recyclerContainer != null && refresh) {
            NClickSender.getInstance().requestClick("lnb.music");
        }
    }

    private boolean canLoadCards() {
        // Detached fragments and fragments without views cannot load, since requestCards touches
        // the adapter and the progress view.
        if (!isAdded()) {
            return false;
        }

        return adapter != null && recyclerContainer != null;
    }

    @Override
    public void reloadItems(boolean forced) {
        if (canLoadCards() == false) {
            return;
        }

        // Offline calls return silently without showing the error view.
        if (!NetworkStater.getInstance().isNetworkConnected()) {

            return;
        }

        // The list scrolls to the top even when the checks below decide not to reload.
        if (recyclerContainer != null) {
            recyclerContainer.scrollToPosition(0);
        }

        // A reload happens when it is forced, when the base page reports stale data, or when the
        // adapter reports its empty state.
        if (forced
                || isRefreshStale()
                || hasAdapterItems()) {

            requestCards(true/* refresh */);
        }
    }

    private boolean hasAdapterItems() {
        return adapter != null && adapter.isEmptyState();
    }

    private boolean hasBanner() {
        // True once cards have been loaded into cardAdapter, by either the cache or the network.
        return cardAdapter != null && cardAdapter.isLoaded();
    }

    @Override
    public void onLoginResult(boolean refresh) {
        // A login change triggers a forced reload only after a first load has finished.
        if (!hasBanner()) {
            return;
        }
        reloadItems(true);
    }

    @Override
    public void onLoadResult(boolean isInMain, boolean refresh) {
        if (isInMain) {
            // Only applies while in the main screen. The error view is hidden after the reload is
            // started.
            if (refresh || hasAdapterItems()) {
                reloadItems(true);
                setNetworkErrorVisible(false);
            }
        }
    }

    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.screen_main_home_fragment, new Object[0]);
    }

    final void setNetworkErrorVisible(boolean visible) {
        if (networkErrorView == null) {
            return;
        }

        networkErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPositionChanged(int position) {
        // Without a view, an adapter and an inner recycler view, there is nothing to rebind.
        if (recyclerContainer == null || adapter == null || recyclerContainer.getRecyclerView() == null) {
            return;
        }

        if (showError()) {
            // Posted so the rebind runs after the current layout pass, with the layout manager
            // that showError just set.
            recyclerContainer.post(() -> resetAdapter());
        }
    }

    private void resetAdapter() {
        recyclerContainer.requestLayout();
        recyclerContainer.invalidate();
        // Reattaching the same adapter forces the recycler to rebuild its rows for the new layout.
        recyclerContainer.setAdapter(adapter);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isBackAllowed() {
        // Returns false unconditionally for this page.
        return false;
    }
}
