/*
 * Runs the load cycle of a paged list screen; subclasses supply the layout, adapter, parameter,
 * requests and response parsing. onCreate builds the request manager and parameter, and
 * onCreateView binds the container to the adapter. requestData asks the subclass for requests,
 * cancels the running load and installs a listener. That listener sets loadingState, passes
 * results to handleResponse or onRequestFailed, and on cancellation shows the error view and waits
 * for the network through reloadWhenConnected. handleResponse counts the loaded pages and sets the
 * load-more flag. Callbacks test isAdded and listContainer, so results that arrive after the view
 * is destroyed are dropped.
 */
package com.nhn.android.music.view.activities;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.ListStateListener;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a paged RecyclerView list loaded from the server: it builds the container and adapter,
 * issues the requests for a page, appends the items of each response and shows the empty, error
 * and load-more states.
 */
public abstract class AbsRecyclerViewListFragment<PARAM, RESPONSE, ITEM> extends CommonContentFragment
        implements ListStateListener {

    public enum RequestType {
        INIT, SWIPE_REFRESH, LOAD_MORE, EMPTY;

        /**
         * INIT and SWIPE_REFRESH restart paging; LOAD_MORE appends.
         */
        public static boolean isReload(RequestType requestType) {
            return requestType == INIT || requestType == SWIPE_REFRESH;
        }

        public static boolean isLoadMore(RequestType requestType) {
            return requestType == LOAD_MORE;
        }
    }

    /**
     * Null before onCreateView and after onDestroyView; the request callbacks test it so they can
     * drop results for a destroyed view.
     */
    private ListRecyclerViewContainer listContainer;

    /**
     * Never set back to null; resetState and reloads only clear its items.
     */
    private HeaderFooterAdapter<?, ITEM> adapter;

    private ProgressController progressController;

    /**
     * Made in onCreate; requestData uses it without a null check, so requestData must not run
     * before onCreate.
     */
    private RequestManager requestManager;

    /**
     * Null after resetState, and requestData then builds a fresh one.
     */
    private PARAM parameter;

    /**
     * Pages loaded since the last reload; the current page is the last one loaded.
     */
    private int loadedPageCount;

    /**
     * True from onStart until onComplete or onCancel; load-more is gated by isRequesting, not by
     * this flag.
     */
    private boolean loadingState;

    private boolean editMode;

    /**
     * Set while a load cut off by the lost network waits for the network to return.
     */
    private NetworkStateMonitor networkMonitor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hooks run inside this onCreate, so an override must not rely on state that a
        // subclass sets after its own super.onCreate call.
        requestManager = createRequestManager();
        parameter = createParameter();
    }

    /**
     * Requests of a page run side by side unless a subclass needs them in order.
     */
    protected RequestManager createRequestManager() {
        return ParallelRequestManager.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflateLayout(inflater, getLayoutRes(), container, false);

        // findContainer must not return null, since setAdapter below is called on the result
        // unchecked.
        listContainer = findContainer(view);
        setupContainer(view);

        // The adapter outlives the view, so items loaded earlier are shown again after recreation.
        if (adapter == null) {
            adapter = createAdapter();
        }
        listContainer.setAdapter(adapter);

        setupTouchHelper(view, savedInstanceState);
        progressController = createProgressController(view);
        return view;
    }

    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutResId, @Nullable ViewGroup root,
                                 boolean attachToRoot) {
        return inflater.inflate(layoutResId, root, attachToRoot);
    }

    @Override
    public void onDestroyView() {
        if (listContainer != null) {
            listContainer.release();
            // A null container tells pending callbacks and showEmptyView that the view is gone.
            listContainer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops a retry that is still waiting for the network; this call is made even when no load
        // was ever cancelled and networkMonitor is null.
        NetworkUtils.stopMonitoring(networkMonitor);
        if (requestManager != null) {
            requestManager.cancelAll();
        }
        // Passes force=true to dismissForced, whereas the load callbacks pass false.
        hideProgress(true);
        super.onDestroy();
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // Sub class hooks
    //
    // ////////////////////////////////////////////////////////////////////

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract ListRecyclerViewContainer findContainer(View contentView);

    protected abstract HeaderFooterAdapter<?, ITEM> createAdapter();

    public abstract PARAM createParameter();

    protected abstract List<BaseRequestTemplate> createRequests(RequestType requestType, PARAM parameter);

    public abstract List<ITEM> extractItems(RESPONSE response, RequestType requestType);

    public abstract int getTotalCount(RESPONSE response);

    /**
     * The usual createRequests result: one request in a list of its own.
     */
    protected List<BaseRequestTemplate> createRequestList(BaseRequestTemplate request) {
        List<BaseRequestTemplate> requests = new ArrayList<>();
        requests.add(request);
        return requests;
    }

    protected void setupContainer(View view) {
    }

    protected void setupTouchHelper(View view, Bundle savedInstanceState) {
    }

    /**
     * The default null means no progress is shown; showProgress and hideProgress both check for
     * it.
     */
    protected ProgressController createProgressController(View view) {
        return null;
    }

    /**
     * Shows the empty state; subclasses pass their own builder to showEmptyView.
     */
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder());
    }

    protected void onEmptyStateChanged(EmptyViewBuilder builder) {
    }

    protected void prepareParameter(RequestType requestType, Object parameter) {
    }

    protected void onPageSelected() {
    }

    public void onPageDeselected() {
    }

    /**
     * Added to the data count in the hasMore test of handleResponse; with 1 extra and a max count
     * of 20, load-more stops once 19 data items are loaded.
     */
    protected int getExtraCount() {
        return 0;
    }

    public int getStartPage() {
        return 1;
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    /**
     * For requests a subclass runs itself, outside requestData.
     */
    protected void showLoading() {
        showProgress();
    }

    /**
     * onComplete calls this after hideProgress(false), so an override also runs at the end of
     * every load.
     */
    protected void hideLoading() {
        hideProgress(false);
    }

    /**
     * Does nothing before the view exists or after it has been destroyed.
     */
    protected void refreshHeader() {
        if (listContainer != null) {
            listContainer.notifyDataChanged();
        }
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // State
    //
    // ////////////////////////////////////////////////////////////////////

    public ListRecyclerViewContainer getListContainer() {
        return listContainer;
    }

    public HeaderFooterAdapter<?, ITEM> getAdapter() {
        return adapter;
    }

    public PARAM getParameter() {
        return parameter;
    }

    public ProgressController getProgressView() {
        return progressController;
    }

    public boolean isLoadingState() {
        return loadingState;
    }

    public boolean isRequesting() {
        return requestManager != null && requestManager.isRunning();
    }

    public int getLoadedPageCount() {
        return loadedPageCount;
    }

    public int getCurrentPage() {
        // With start page 1 and 3 pages loaded this gives 3; before any page is loaded it gives
        // getStartPage() - 1, which is 0 by default.
        return getStartPage() + loadedPageCount - 1;
    }

    public boolean isListEmpty() {
        return adapter == null || adapter.getDataCount() == 0;
    }

    public boolean hasCheckedItems() {
        return listContainer != null && listContainer.getCheckedItemCount() > 0;
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getSelectedCount() {
        return listContainer == null ? 0 : listContainer.getCheckedItemCount();
    }

    @Override
    public int getTotalCount() {
        // This is not the abstract getTotalCount(RESPONSE); it reads the adapter and gives 0
        // before the adapter exists.
        return adapter == null ? 0 : adapter.getMaxCount();
    }

    public com.nhn.android.music.SelectionListener getSelectionListener() {
        return getRegionHost();
    }

    /**
     * Only leaves edit mode; checked items in the container are not touched here.
     */
    public void onCancel() {
        setEditMode(false);
    }

    /**
     * Drops the loaded pages and any running request; the next load starts from the first page.
     */
    public void resetState() {
        if (requestManager != null) {
            requestManager.cancel(true);
        }
        // With zero pages, getCurrentPage falls back to getStartPage() - 1.
        loadedPageCount = 0;
        parameter = null;
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // Requests
    //
    // ////////////////////////////////////////////////////////////////////

    public void loadData() {
        requestData(RequestType.INIT);
    }

    /**
     * Every request goes on with the parameter held since onCreate (a sort set on it by the header
     * applies to the reload); a new one is made only after resetState.
     */
    public void requestData(final RequestType requestType) {
        // EMPTY sends no request and leaves any running load alone.
        if (RequestType.EMPTY == requestType) {
            showEmptyState();
            return;
        }
        // A load-more that arrives while any load is running is dropped, so the same page can't be
        // fetched twice; INIT and SWIPE_REFRESH fall through and cancel the running load instead.
        if (RequestType.isLoadMore(requestType) && isRequesting()) {
            return;
        }

        // The field takes this object only when a response succeeds, so a failed first load leaves
        // parameter null and the next call builds another one.
        final PARAM param = parameter == null ? createParameter() : parameter;
        // Runs on every call before createRequests, so a subclass can change the object before
        // requests are built from it.
        prepareParameter(requestType, param);

        List<BaseRequestTemplate> requests = createRequests(requestType, param);
        // Null or empty requests count as a failure; the error view is shown and the running load
        // is left untouched.
        if (requests == null || requests.isEmpty()) {
            showErrorState();
            return;
        }

        // The running load is cancelled and the listener replaced before execute, so results are
        // handled under this call's requestType and param.
        requestManager.cancel(true);
        requestManager.addAll(requests);
        requestManager.setListener(new DefaultRequestListener<Object>() {
            @Override
            public void onStart() {
                loadingState = true;
                if (RequestType.INIT == requestType) {
                    // SWIPE_REFRESH and LOAD_MORE show no progress here.
                    showProgress();
                }
            }

            @Override
            public void onRequestSuccess(Object response) {
                // By the time a response arrives the fragment may be detached or its view
                // destroyed; the result is then dropped and the adapter stays as it was.
                if (!isAdded() || listContainer == null) {
                    return;
                }
                handleResponse(requestType, param, response);
            }

            @Override
            public void onRequestError(RequestError error) {
                if (!isAdded() || listContainer == null) {
                    return;
                }
                onRequestFailed(requestType);
            }

            /**
             * Sent when the network is down: a first load shows the error form and is made again
             * when the network returns.
             */
            @Override
            public void onCancel() {
                // Cleared before the checks, so the flag is reset even when the view is gone.
                loadingState = false;
                // A cancelled LOAD_MORE is neither shown as an error nor retried.
                if (!isAdded() || listContainer == null || RequestType.isLoadMore(requestType)) {
                    return;
                }
                showErrorState();
                reloadWhenConnected(requestType);
            }

            @Override
            public void onComplete() {
                // hideProgress(false) runs before hideLoading, so the progress is dismissed even
                // when a subclass overrides hideLoading.
                loadingState = false;
                hideProgress(false);
                hideLoading();
            }
        });
        requestManager.execute();
    }

    private void reloadWhenConnected(final RequestType requestType) {
        // Any earlier monitor is stopped first, so at most one retry waits at a time and a later
        // cancellation replaces the pending request type.
        NetworkUtils.stopMonitoring(networkMonitor);
        networkMonitor = new NetworkMonitorFactory().createNetworkMonitor(getActivity(), state -> {
            if (NetworkUtils.isConnected(state)) {
                // Monitoring stops at the first connected state, so each cancellation leads to one
                // retry.
                NetworkUtils.stopMonitoring(networkMonitor);
                // Guards against a fragment that was detached while it waited; onDestroy also
                // stops the monitor.
                if (isAdded()) {
                    requestData(requestType);
                }
            }
        });
        NetworkUtils.startMonitoring(networkMonitor);
    }

    /**
     * Appends the items of a page; a reload first clears the list. The load-more footer stays on
     * while fewer items than the reported total are loaded.
     */
    @SuppressWarnings("unchecked")
    protected void handleResponse(RequestType requestType, Object param, Object response) {
        // param is stored only after a success, so later LOAD_MORE calls reuse the object that
        // produced the rows now shown.
        parameter = (PARAM) param;
        // These erased casts check nothing at run time; a response of the wrong type fails only
        // inside the subclass methods that use it.
        RESPONSE typed = (RESPONSE) response;

        if (RequestType.isReload(requestType)) {
            // The old rows are cleared only when the reload's response arrives, so they stay
            // visible during a swipe refresh.
            loadedPageCount = 0;
            adapter.clearItems();
        }

        List<ITEM> items = extractItems(typed, requestType);
        adapter.addItems(items);
        adapter.setItemTotalCount(getTotalCount(typed));
        // Only a non-empty page advances the count, so an empty page leaves getCurrentPage
        // unchanged.
        if (items != null && !items.isEmpty()) {
            loadedPageCount++;
        }

        // The list is always shown here; if no data remains, the empty view is brought back just
        // below.
        listContainer.hideEmptyView();
        listContainer.showRecyclerView();
        adapter.notifyDataSetChanged();

        // Covers a reload that returned nothing and a load-more onto an empty list; the subclass's
        // setEmptyView decides what is shown.
        if (adapter.getDataCount() == 0) {
            showEmptyState();
        }

        if (listContainer.getLoadMoreManager() != null) {
            // With 20 items loaded, extra 0 and max count 50, 20 < 50 keeps the footer; 30 more
            // items make 50 < 50 false and turn it off, and an empty page turns it off as well.
            boolean hasMore = items != null && !items.isEmpty()
                    && adapter.getDataCount() + getExtraCount() < adapter.getMaxCount();
            listContainer.getLoadMoreManager().setHasMore(hasMore);
        }
    }

    /**
     * A failed load-more keeps the rows already shown; a failed first load shows the error view.
     */
    protected void onRequestFailed(RequestType requestType) {
        // Load-more is turned off after any failure, so scrolling does not retry the failed page;
        // only a later successful response can turn it back on.
        if (listContainer != null && listContainer.getLoadMoreManager() != null) {
            listContainer.getLoadMoreManager().setHasMore(false);
        }
        if (!RequestType.isLoadMore(requestType)) {
            showErrorState();
        }
    }

    public void showEmptyState() {
        setEmptyView();
    }

    public void showErrorState() {
        showEmptyView(EmptyViewBuilder.forServerFailed());
    }

    public void showEmptyView(EmptyViewBuilder builder) {
        // Before onCreateView or after onDestroyView nothing is shown and onEmptyStateChanged is
        // not called.
        if (listContainer == null) {
            return;
        }
        listContainer.showEmptyView(builder);
        onEmptyStateChanged(builder);
    }

    private void showProgress() {
        // Does nothing when the progress is already showing, so repeated INIT starts don't stack
        // it, and nothing once the fragment has no activity.
        if (progressController != null && !progressController.isShowing() && getActivity() != null) {
            progressController.show(getActivity());
        }
    }

    private void hideProgress(boolean force) {
        if (progressController != null) {
            progressController.dismissForced(force);
        }
    }
}
