/*
 * Shows a paged list inside a RecyclerView container under a scrollable header, loading pages
 * through a ParallelRequestManager and appending their items to a HeaderFooterAdapter. onCreate
 * makes the request manager and the first paging parameter. The view, whether built in
 * onCreateView or later by inflateContent, is wired by bindContentView to a header host, a
 * container and an adapter, in that order. Showing the page starts the first request. Each
 * response is passed to the subclass to extract items and total, and the loaded counters drive
 * getCurrentPage and whether more can be loaded. Everything view-bound is dropped in
 * onDestroyView, and late responses are ignored by checking the container.
 */
package com.nhn.android.music.view.activities;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.recyclerview.BaseRecyclerViewContainer;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

/**
 * Paged RecyclerView list under a scrollable header: like AbsRecyclerViewListFragment it loads
 * pages and appends their items, and it also follows the header host it sits under (its scroll
 * range, pinned height and touches) and the ChoiceListView that shows its selection state.
 */
public abstract class AbsScrollableRecyclerViewListFragment extends CommonContentFragment {

    /**
     * Set only while a view exists: created in bindContentView and released and nulled in
     * onDestroyView, so every use outside those checks it for null.
     */
    private BaseRecyclerViewContainer container;

    /**
     * Outlives the view: onDestroyView leaves it in place and bindContentView reuses it, so items
     * loaded before a view recreation are shown again.
     */
    private HeaderFooterAdapter adapter;

    /**
     * Either the holder's host or this page's own title view, chosen in bindContentView; null when
     * neither exists, and the header getters then report 0.
     */
    private HeaderScrollHost headerScrollHost;

    private ChoiceListView choiceListView;

    /**
     * Progress shown while an INIT request runs; null unless the subclass gives one in
     * createCallback.
     */
    private ProgressController callback;

    private ParallelRequestManager requestManager;

    /**
     * Starts as the subclass's parameter and is then replaced with the one each successful
     * response was requested with.
     */
    private Object pagingParameter;

    /**
     * Items loaded since the last reload, and the pages they came in.
     */
    private int loadedCount;

    /**
     * Only pages that brought at least one item are counted, so an empty response leaves
     * getCurrentPage and the first-load check in onScreenVisible unchanged.
     */
    private int loadedPageCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment, not per view, so requests survive a view recreation and are
        // cancelled only in onDestroy.
        requestManager = ParallelRequestManager.create();
        pagingParameter = getPagingParameterObject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        // A layout id of -1 defers the content until the subclass calls inflateContent.
        if (getLayoutId() == -1) {
            // The empty FrameLayout is the root that inflateContent later adds the real layout to,
            // so it must stay a ViewGroup.
            return new FrameLayout(inflater.getContext());
        }
        View view = inflater.inflate(getLayoutId(), parent, false);
        // The inflated view is returned only after it is fully bound, so subclass hooks see a
        // complete container and adapter.
        bindContentView(view, savedInstanceState);
        return view;
    }

    /**
     * Inflates a deferred layout into the view returned by onCreateView and sets it up.
     */
    protected void inflateContent(@LayoutRes int layoutId) {
        // Needs the view from onCreateView: calling this before the view exists, or when the root
        // is not a ViewGroup, fails here.
        ViewGroup root = (ViewGroup) getView();
        View view = LayoutInflater.from(root.getContext()).inflate(layoutId, root, false);
        root.addView(view);
        // No saved state is passed, so onContainerViewCreated cannot restore from it for a
        // deferred layout.
        bindContentView(view, null);
    }

    private void bindContentView(View view, Bundle savedInstanceState) {
        // A page of a holder (the choice view) scrolls the holder's header, whose host it is given;
        // any other page scrolls the header host it makes itself.
        ChoiceListView choice = getChoiceListView();
        HeaderScrollHost holderHost = choice != null ? choice.getItemCollection() : null;
        headerScrollHost = holderHost != null ? holderHost : createTitleView(view);
        // The header host is chosen before the container is made so its scroll listener can be
        // attached to the container at once.
        container = createContainer(view);
        // The header follows the list only when the host's target is itself a scroll listener;
        // otherwise the list scrolls without moving the header.
        if (headerScrollHost != null && headerScrollHost.getTarget() instanceof RecyclerView.OnScrollListener) {
            container.setOnScrollListener((RecyclerView.OnScrollListener) headerScrollHost.getTarget());
        }
        setupContainer(view);

        // Only made when missing, so an adapter from setupAdapter or from an earlier view is kept
        // with its items.
        if (adapter == null) {
            adapter = createAdapter();
        }
        container.setAdapter(adapter);

        callback = createCallback(view);
        onContainerViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (container != null) {
            // Released before super so the container lets go of its views while they still exist.
            container.release();
            container = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (requestManager != null) {
            // Pending requests are cancelled so no listener runs against a destroyed fragment.
            requestManager.cancelAll();
        }
        if (callback != null) {
            // The forced dismiss hides the progress even if it is still counting a running
            // request.
            callback.dismissForced(true);
        }
        super.onDestroy();
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // Sub class hooks
    //
    // ////////////////////////////////////////////////////////////////////

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract BaseRecyclerViewContainer createContainer(View view);

    protected abstract HeaderFooterAdapter createAdapter();

    public abstract Object getPagingParameterObject();

    protected abstract List<BaseRequestTemplate> createRequests(RequestType requestType, Object parameter);

    public abstract List extractItems(Object response, RequestType requestType);

    public abstract int getTotalCount(Object response);

    public abstract void clearCheckedItems();

    public abstract boolean hasCheckedItem();

    protected void setupContainer(View view) {
    }

    protected void onContainerViewCreated(View view, Bundle savedInstanceState) {
    }

    protected ProgressController createCallback(View view) {
        return null;
    }

    protected HeaderScrollHost createTitleView(View view) {
        return null;
    }

    /**
     * Called once a response has been shown, to let the host drop its own loading state.
     */
    protected void onContentReady() {
    }

    protected void updateHeaderState() {
    }

    protected void onEmptyViewCreated(EmptyViewBuilder builder) {
    }

    /**
     * The builder shown for an empty list; subclasses give their own message.
     */
    protected EmptyViewBuilder createEmptyView() {
        return new EmptyViewBuilder();
    }

    public void onDisplayed() {
    }

    public int getFirstPage() {
        return 1;
    }

    protected int getExtraSpace() {
        return 0;
    }

    public int getTitleViewHeight() {
        return 0;
    }

    public int getHeaderHeight() {
        // Example: a scrollable part of 200 and a pinned part of 48 give 248; with no header host
        // both are 0.
        return getScrollableHeaderHeight() + getPinnedHeaderHeight();
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // Pages and choice view
    //
    // ////////////////////////////////////////////////////////////////////

    public void onPageSelected() {
        // The header is updated first so the page shows the right header state before any loading
        // starts.
        updateHeaderState();
        if (isScreenVisible()) {
            onScreenVisible();
        }
    }

    public void onPageDeselected() {
        // Leaving a page drops its checked items, so a selection never carries over to another
        // page.
        clearCheckedItems();
    }

    public void clearChoiceMode() {
        clearCheckedItems();
    }

    public void setChoiceListView(ChoiceListView choiceListView) {
        this.choiceListView = choiceListView;
    }

    /**
     * The choice view set by the holder, else the parent fragment when it is one.
     */
    public ChoiceListView getChoiceListView() {
        if (choiceListView != null) {
            return choiceListView;
        }
        Fragment parent = getParentFragment();
        // Falls back to a parent fragment that implements the interface; returns null when neither
        // exists.
        return parent instanceof ChoiceListView ? (ChoiceListView) parent : null;
    }

    public AnimationRunner getAnimationRunner() {
        ChoiceListView choice = getChoiceListView();
        if (choice != null) {
            return choice.getAnimationRunner();
        }
        // Without a choice view, the fragment itself is the runner only if its subclass implements
        // AnimationRunner.
        return this instanceof AnimationRunner ? (AnimationRunner) this : null;
    }

    public boolean isScreenVisible() {
        // A page counts as shown only when it is attached, is the pager's chosen page and is not
        // hidden; all three must hold.
        return isAdded() && getUserVisibleHint() && !isHidden();
    }

    /**
     * A page of a pager that becomes the shown one after its view exists loads then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may set the hint before the view exists; then nothing loads here, and
        // onPageSelected or a later hint starts it.
        if (getView() != null && isScreenVisible()) {
            onScreenVisible();
        }
    }

    /**
     * The first time the page shows, its first page is loaded.
     */
    public void onScreenVisible() {
        // Loads only while no page with items has come in and nothing is running, so showing the
        // page again does not reload it; a page whose first response was empty asks again each
        // time it is shown.
        if (loadedPageCount == 0 && !isRequesting()) {
            requestData(RequestType.INIT);
        }
        // Runs on every showing, not only the first, so subclasses get each display.
        onDisplayed();
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // Header
    //
    // ////////////////////////////////////////////////////////////////////

    public HeaderScrollHost getHeaderScrollHost() {
        return headerScrollHost;
    }

    public int getScrollableHeaderHeight() {
        ScrollableHeaderView headerView = headerScrollHost == null ? null : headerScrollHost.getHeaderView();
        return headerView == null ? 0 : headerView.getScrollableHeight();
    }

    public int getPinnedHeaderHeight() {
        ScrollableHeaderView headerView = headerScrollHost == null ? null : headerScrollHost.getHeaderView();
        return headerView == null ? 0 : headerView.getAdjustedPinnedHeaderHeight();
    }

    public int getScrollableRange() {
        return headerScrollHost == null ? 0 : headerScrollHost.getScrollRange();
    }

    public boolean handleHeaderTouch(MotionEvent event, int position) {
        return headerScrollHost != null && headerScrollHost.handleTouch(event, position);
    }

    /**
     * Extra layout space for preloading rows: one screen of the list plus the subclass's extra.
     */
    public int getPreloadSpace() {
        int height = container == null ? 0 : container.getHeight();
        // Example: a container 1200 high with an extra of 300 gives 1500; before the view exists
        // the height counts as 0.
        return height + getExtraSpace();
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // State
    //
    // ////////////////////////////////////////////////////////////////////

    public BaseRecyclerViewContainer getContainer() {
        return container;
    }

    public HeaderFooterAdapter getAdapter() {
        return adapter;
    }

    /**
     * For subclasses whose createAdapter can only build the adapter once their data is known.
     */
    protected void setupAdapter() {
        // Always builds a new adapter, dropping the old one's items; the counters are not reset
        // here.
        adapter = createAdapter();
        if (container != null) {
            container.setAdapter(adapter);
        }
    }

    public Object getPagingParameter() {
        return pagingParameter;
    }

    public ProgressController getProgressView() {
        return callback;
    }

    /**
     * For requests a subclass runs itself, outside requestData.
     */
    protected void showLoading() {
        // Needs an attached activity, because the progress is shown through it.
        if (callback != null && getActivity() != null) {
            callback.show(getActivity());
        }
    }

    protected void hideLoading() {
        if (callback != null) {
            callback.dismissForced(false);
        }
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public int getCurrentPage() {
        // Example: first page 1 with no pages loaded gives 0; after two pages with items it gives
        // 2.
        return getFirstPage() + loadedPageCount - 1;
    }

    public boolean isRequesting() {
        return requestManager != null && requestManager.isRunning();
    }

    public boolean isListEmpty() {
        // A missing adapter counts as empty, as does one holding only header or footer rows, since
        // only data is counted.
        return adapter == null || adapter.getDataCount() == 0;
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // Requests
    //
    // ////////////////////////////////////////////////////////////////////

    public void requestData(final RequestType requestType) {
        if (RequestType.EMPTY == requestType) {
            // EMPTY sends no request; it only shows the empty view.
            showEmptyView();
            return;
        }
        // A load-more is dropped while any request runs. Other types go on and cancel the running
        // one further down.
        if (RequestType.isLoadMore(requestType) && isRequesting()) {
            return;
        }

        // Uses the parameter of the last successful response, or asks the subclass again when none
        // is kept.
        final Object param = pagingParameter == null ? getPagingParameterObject() : pagingParameter;
        onRequestStarted(requestType, param);

        List<BaseRequestTemplate> requests = createRequests(requestType, param);
        if (requests == null || requests.isEmpty()) {
            // No requests to run is shown as a server failure, and the listener and progress are
            // never set up.
            showErrorView();
            return;
        }

        // Earlier requests are cancelled before the new ones are queued, so a reload replaces an
        // unfinished load-more instead of racing it.
        requestManager.cancel(true);
        requestManager.addAll(requests);
        requestManager.setListener(new DefaultRequestListener<Object>() {
            @Override
            public void onStart() {
                // Progress is shown only for the first load; load-more and reloads rely on the
                // list's own indicators.
                if (RequestType.INIT == requestType && callback != null && getActivity() != null) {
                    callback.show(getActivity());
                }
            }

            @Override
            public void onRequestSuccess(Object response) {
                // A response after the fragment is detached or its view is gone is dropped,
                // because the adapter updates below need the container.
                if (!isAdded() || container == null) {
                    return;
                }
                onRequestResponse(requestType, param, response);
                onContentReady();
            }

            @Override
            public void onRequestError(RequestError error) {
                if (!isAdded() || container == null) {
                    return;
                }
                if (container.getLoadMoreManager() != null) {
                    // Any error stops further load-more, so a failing page is not asked for again
                    // by scrolling.
                    container.getLoadMoreManager().setHasMore(false);
                }
                // After a failed load-more the items already shown stay on screen; other failures
                // replace the list with the error view.
                if (!RequestType.isLoadMore(requestType)) {
                    showErrorView();
                }
            }

            @Override
            public void onComplete() {
                // Runs after success or error, so the progress never outlives the request.
                if (callback != null) {
                    callback.dismissForced(false);
                }
            }
        });
        requestManager.execute();
    }

    protected void onRequestStarted(RequestType requestType, Object parameter) {
    }

    /**
     * Appends the page's items; a reload clears the list first.
     */
    @SuppressWarnings("unchecked")
    protected void onRequestResponse(RequestType requestType, Object parameter, Object response) {
        // The parameter is kept only once a response is shown, so later requests reuse what
        // worked.
        pagingParameter = parameter;
        // A reload clears items and counters before adding, so the new page becomes page one of a
        // fresh list.
        if (RequestType.isReload(requestType)) {
            adapter.clearItems();
            loadedCount = 0;
            loadedPageCount = 0;
        }

        List items = extractItems(response, requestType);
        // Items are added even when null or empty; adapter.addItems must handle both.
        adapter.addItems(items);
        adapter.setItemTotalCount(getTotalCount(response));
        if (items != null && !items.isEmpty()) {
            loadedCount += items.size();
            loadedPageCount++;
        }

        // The old empty view is hidden before the data refresh and shown again only if nothing is
        // left.
        container.hideEmptyView();
        adapter.notifyDataSetChanged();
        if (adapter.getDataCount() == 0) {
            showEmptyView();
        }

        if (container.getLoadMoreManager() != null) {
            // Example: 20 new items with 40 held and a max of 100 keeps loading; an empty page or
            // reaching 100 stops it.
            boolean hasMore = items != null && !items.isEmpty() && adapter.getDataCount() < adapter.getMaxCount();
            container.getLoadMoreManager().setHasMore(hasMore);
        }
        updateHeaderState();
    }

    public void showEmptyView() {
        showEmptyView(createEmptyView());
    }

    public void showErrorView() {
        showEmptyView(EmptyViewBuilder.forServerFailed());
    }

    public void showEmptyView(EmptyViewBuilder builder) {
        // Without a view there is nowhere to show it, and onEmptyViewCreated is not called either.
        if (container == null) {
            return;
        }
        container.showEmptyView(builder);
        onEmptyViewCreated(builder);
    }
}
