/*
 * Base list screen that loads paged data through request templates built by a subclass and feeds
 * each response into a paging adapter. It drives a header track list view: the loading indicator,
 * the load-more footer, the empty and error sub-adapter states, and scroll-position restore. The
 * lifecycle order matters: onCreate creates the request manager, onCreateView builds the indicator
 * and list view, and onViewCreated binds the adapter, so views exist before binding.
 * performRequest is the single entry for every RequestType, and its listener callbacks update
 * pageNumber, param and the list display. The parameter of the last successful request is kept so
 * the footer's load-more trigger repeats it for the next page.
 */
package com.nhn.android.music.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.ScreenWakeLockAdapter;
import com.nhn.android.music.utils.WeakObserverRegistry;
import com.nhn.android.music.view.adapter.EmptyViewAdapter;
import com.nhn.android.music.view.adapter.PagingAdapter;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderTrackListView;
import com.nhn.android.music.view.component.OnLoadRequestListener;
import com.nhn.android.music.view.listener.BackKeyHandler;
import com.nhn.android.music.view.listener.PositionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * PARAM is the request parameter handed to buildRequests and remembered after success, RESPONSE is
 * the raw response cast in onRequestSuccess, and V and A are the list view and paging adapter
 * supplied by subclasses.
 */
public abstract class AbsEndListFragment<PARAM, RESPONSE, V extends HeaderTrackListView, A extends PagingAdapter>
        extends CommonContentFragment
        implements AbsListView.OnScrollListener, LoginStateListener, BackKeyHandler, PositionListener {
    private static final String TAG = AbsEndListFragment.class.getSimpleName();

    /**
     * INIT and SWIPE_REFRESH restart from page one, LOAD_MORE appends the next page, and EMPTY
     * makes no network call and only finishes the list display.
     */
    public enum RequestType {
        INIT, SWIPE_REFRESH, LOAD_MORE, EMPTY;

        public static boolean isReload(RequestType requestType) {
            return requestType == INIT || requestType == SWIPE_REFRESH;
        }

        public static boolean isLoadMore(RequestType requestType) {
            return requestType == LOAD_MORE;
        }
    }

    /* Resources */
    V trackListView;

    A adapter;

    /**
     * Rebuilt on every onCreateView; a subclass may return null from createLoadingIndicator, so
     * each use checks for null.
     */
    private ProgressController loadingIndicator;

    /**
     * One manager serves every request of this fragment, so starting a new request cancels the
     * previous batch, and onDestroy cancels all of them.
     */
    private ParallelRequestManager requestManager;

    /* States */
    int pageNumber;

    private int scrollState;

    /**
     * Updated on every onScroll event and copied into savedFirstVisibleItem when the view is
     * rebuilt while the adapter still holds data.
     */
    private int firstVisibleItem;

    /**
     * Pixel top of the first visible child, recorded only when scrolling becomes idle, so offsets
     * from the middle of a fling are not kept.
     */
    private int firstVisibleTop;

    /**
     * Restore target that bindAdapter uses for header-enabled lists after the view is recreated.
     */
    int savedFirstVisibleItem;

    int savedFirstVisibleTop;

    /**
     * Set only in onRequestSuccess, so a later load-more repeats the parameter of the last
     * successful request rather than one that failed.
     */
    PARAM param;

    private OnLoadRequestListener loadMoreListener = new OnLoadRequestListener() {
        @Override
        public void onLoadRequest(ListView listView, int firstVisibleItem, int totalItemCount) {
            // Both branches end in performRequest with LOAD_MORE and the stored parameter, because
            // requestData passes null itself.
            if (param == null) {
                requestData(RequestType.LOAD_MORE);
            } else {
                performRequest(RequestType.LOAD_MORE, param);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; isRequestInProgress and performRequest depend on it.
        requestManager = ParallelRequestManager.create();
        // Paired with the removal in onDestroy so the helper does not keep calling a destroyed
        // fragment.
        LogInHelper.getInstance().addLoginStateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflateLayout(inflater, getLayoutResId(), container, false);

        SpLogManager.getInstance().setCurPage(this.getClass());

        // The indicator is created before setupListView, and onViewReady runs last so subclasses
        // can add headers to a list that already exists.
        loadingIndicator = createLoadingIndicator(view);
        setupListView(view);

        onViewReady(view);

        return view;
    }

    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutResId, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflater.inflate(layoutResId, root, attachToRoot);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after onCreateView has built trackListView, because bindAdapter
        // dereferences it without a check.
        bindAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is paired with removal in onDetach, which bounds it to the time the
        // fragment is attached.
        WeakObserverRegistry.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        WeakObserverRegistry.getInstance().removeObserver(this);
    }

    @Override
    public void onDestroy() {
        // Teardown order: end the adapter's loading state, cancel pending requests so no callback
        // arrives later, dismiss the indicator, and unregister the login listener before super
        // runs.
        if (adapter != null) {
            adapter.onLoadComplete();
        }
        if (requestManager != null) {
            requestManager.cancelAll();
        }
        hideLoadingIndicator();
        LogInHelper.getInstance().removeLoginStateListener(this);

        super.onDestroy();
    }

    protected abstract int getLayoutResId();

    protected abstract int getCategoryId();

    protected boolean isHeaderEnabled() {
        return false;
    }

    public V getTrackListView() {
        return trackListView;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * 화면을 출력할 준비가 되었는지 확인한다.
     */
    protected boolean isViewReady() {
        // Request callbacks use this check to ignore responses that arrive after the fragment was
        // removed or before its list exists.
        return isAdded() && trackListView != null;
    }

    /**
     * 데이터 행 수가 0인지 확인
     */
    protected boolean isEmpty() {
        return adapter.getDataCount() == 0;
    }

    protected int getItemCount() {
        return adapter.getDataCount();
    }

    protected int getTotalCount() {
        return adapter.getTotalCount();
    }

    protected void showLoadError() {
        applyListContent(EmptyViewBuilder.forListFailed());
    }

    protected void showServerError() {
        applyListContent(EmptyViewBuilder.forServerFailed());
    }

    protected void showSearchEmpty() {
        // The category id is used as the title string resource of the empty-result state.
        applyListContent(new EmptyViewBuilder().setTitleResId(getCategoryId()));
    }

    /**
     * Dismisses a showing indicator with force, then switches the list to the sub-adapter state
     * described by the builder; onRequestSuccess switches back through restoreAdapter.
     */
    protected void applyListContent(EmptyViewBuilder builder) {
        ProgressController loadingIndicator = getLoadingIndicator();
        if (loadingIndicator != null && loadingIndicator.isShowing()) {
            loadingIndicator.dismissForced(true);
        }
        trackListView.setSubAdapterData(builder);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // An idle list with no children keeps the previously recorded offset.
            if (view.getChildAt(0) != null) {
                firstVisibleTop = view.getChildAt(0).getTop();
            }
        }
    }

    /**
     * 첫번째로 보이는 row index를 저장한다.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    public boolean isRequestInProgress() {
        return requestManager.isRunning();
    }

    protected void resetPagination() {
        pageNumber = 1;
        resetAdapterState();
    }

    /**
     * 리스트와 어댑터를 초기화한다.
     */
    protected void setupListView(View view) {
        // Runs on each view creation, while the adapter outlives the view; if the adapter still
        // holds rows, the last scroll position is copied so bindAdapter can restore it.
        trackListView = createListView(view);
        trackListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        int touchSlop = getTouchSlop(view.getContext());
        // A non-positive value from getTouchSlop, including the default 0, leaves the list view's
        // own slop unchanged.
        if (touchSlop > 0) {
            trackListView.setTouchSlop(touchSlop);
        }
        trackListView.setTrackListLayoutBackgroundDrawable(null);

        if (adapter == null) {
            adapter = createAdapter();
        }

        if (adapter != null && adapter.getDataCount() > 0) {
            savedFirstVisibleItem = firstVisibleItem;
            savedFirstVisibleTop = firstVisibleTop;
        }

        trackListView.setOnScrollListener(this);
        // Lets focusable widgets inside rows take focus.
        trackListView.getOriginalListView().setItemsCanFocus(true);
    }

    protected abstract A createAdapter();

    protected abstract V createListView(View view);

    /**
     * Creates the adapter lazily and does nothing if the subclass returns null; the list stays
     * hidden while the adapter has no rows.
     */
    protected void bindAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        if (adapter == null) {
            return;
        }

        trackListView.setAdapter(adapter);
        trackListView.setVisibility(adapter.getDataCount() == 0 ? View.GONE : View.VISIBLE);

        if (adapter.getDataCount() > 0) {
            // The load-more listener is attached only when the rows already overflow the screen,
            // because a short list cannot scroll to the footer.
            if (trackListView.isOverflowingScreen()) {
                trackListView.setLoadmoreView(adapter.getDataCount(), getTotalCount(), loadMoreListener);
            }

            // With a header and a saved position other than the very top (for example item 0 at
            // top -40), the list is hidden, scrolled in a posted runnable after layout, and then
            // shown, so the jump does not show.
            if (isHeaderEnabled() && (savedFirstVisibleItem > 0 || savedFirstVisibleTop != 0)) {
                trackListView.setVisibility(View.GONE);

                if (isListReady()) {
                    trackListView.getOriginalListView().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPositionFromTop(savedFirstVisibleItem, savedFirstVisibleTop);
                            trackListView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
            onListUpdated();
        }
    }

    protected ProgressController getLoadingIndicator() {
        return loadingIndicator;
    }

    protected ProgressController createLoadingIndicator(View rootView) {
        // By default a new ScreenWakeLockAdapter is used and the root view is ignored; subclasses
        // may return a view-based indicator.
        return new ScreenWakeLockAdapter();
    }

    protected boolean isListReady() {
        return trackListView != null && trackListView.getOriginalListView() != null;
    }

    /**
     * Does nothing when the underlying ListView does not exist yet.
     */
    public void scrollToPositionFromTop(final int position, final int top) {
        if (!isListReady()) {
            return;
        }
        trackListView.getOriginalListView().setSelectionFromTop(position, top);
    }

    /**
     * 리스트의 스크롤 상태 변경을 다시 처리한다.
     *
     * @param position
     *            전달할 스크롤 상태
     */
    public void restoreScrollState(final int position) {
        // The value is posted and replayed as a scroll state, so passing SCROLL_STATE_IDLE records
        // firstVisibleTop again once the pending layout has run.
        if (!isListReady()) {
            return;
        }

        trackListView.getOriginalListView().post(new Runnable() {
            @Override
            public void run() {
                onScrollStateChanged(trackListView.getOriginalListView(), position);
            }
        });
    }

    /**
     * Requires both the adapter and the list view to exist; clears the rows and any checked items
     * together so no stale selection remains.
     */
    protected void resetAdapterState() {
        adapter.clear();
        trackListView.clearCheckedItems();
    }

    /**
     * Helper for buildRequests implementations that send one template; the anonymous ArrayList
     * subclass adds it in an instance initializer.
     */
    public List<BaseRequestTemplate> wrapRequest(final BaseRequestTemplate request) {
        return new ArrayList<BaseRequestTemplate>() {
            {
                add(request);
            }
        };
    }

    @Override
    @CallSuper
    public void onPositionChanged(int action) {
        // While an empty or error sub-adapter is showing, a position change only refreshes that
        // adapter; overrides must call super.
        if (trackListView != null && trackListView.isUsingSubAdapter()) {
            ((BaseAdapter) trackListView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * True when a response added rows; for example 20 rows before and 40 after gives true.
     */
    private boolean hasMoreItemsThan(int beforeReloadCount) {
        return getItemCount() > beforeReloadCount;
    }

    public void requestData(RequestType requestType) {
        performRequest(requestType, null);
    }

    /**
     * 서버에 데이터 요청을 한다.
     */
    public void performRequest(final RequestType requestType, final PARAM requestParam) {
        // A subclass can block requests through canRequest, but EMPTY always proceeds because it
        // only finishes the display.
        if (!canRequest() && requestType != RequestType.EMPTY) {
            Logger2.warn(TAG, "skipped request");
            return;
        }

        // EMPTY clears the footer with zero counts and no listener, then finishes the list display
        // without touching the request manager.
        if (RequestType.EMPTY == requestType) {
            hideLoadingIndicator();
            trackListView.setLoadmoreView(0, 0, null);
            updateListAfterRequest(requestType);
            return;
        }

        List<BaseRequestTemplate> requestTemplates = buildRequests(requestType, requestParam);

        // A null or empty template list shows the load-failed state and leaves any running batch
        // alone.
        if (requestTemplates == null || requestTemplates.size() == 0) {
            showLoadError();
            return;
        }

        // The previous batch is cancelled before the new templates are queued, and the listener
        // captures this call's type and parameter for all of its callbacks.
        requestManager.cancel(true);
        requestManager.addAll(requestTemplates);
        requestManager.setListener(new DefaultRequestListener() {
            public void onStart() {
                // Only INIT shows the indicator; swipe refresh and load-more run without it.
                if (RequestType.INIT == requestType) {
                    showLoadingIndicator();
                }
                onRequestStart(requestType, requestParam);
            }

            public void onComplete() {
                // onRetry is an empty hook by default and runs before the list display is
                // finished.
                hideLoadingIndicator();
                onRetry();
                updateListAfterRequest(requestType);
            }

            public void onRequestSuccess(Object response) {
                if (!isViewReady()) {
                    return;
                }

                // A reload resets pageNumber to 1 and clears the adapter before the response is
                // added, so rows are replaced rather than appended.
                if (RequestType.isReload(requestType)) {
                    resetPagination();
                }

                param = requestParam;

                if (trackListView.isUsingSubAdapter()) {
                    trackListView.restoreAdapter();
                }

                // Row count before this response is added, used below to decide whether the
                // footer's total comes from the adapter.
                final int beforeReloadCount = getItemCount();

                adapter.onResponse(convertResponse((RESPONSE) response));
                adapter.notifyDataSetChanged();

                // The page number advances only when the adapter reports more data, so a later
                // load-more asks for the next page.
                if (adapter.hasMore()) {
                    pageNumber++;
                }

                onResponse(requestParam, (RESPONSE) response);

                if (adapter.getCount() == 0) {
                    showSearchEmpty();
                } else {
                    // If rows grew, for example 20 to 40, the adapter's total drives the footer;
                    // if nothing was added, the total equals the row count, so the footer shows
                    // nothing left to load.
                    int totalCount = hasMoreItemsThan(beforeReloadCount) ? getTotalCount() : getItemCount();
                    updateLoadMoreView(getItemCount(), totalCount);
                }
            }

            public void onRequestError(RequestError error) {
                if (!isViewReady()) {
                    return;
                }
                // Failures dismiss the indicator with force, unlike the normal hide.
                setLoadingActive(true);
                onRequestFailed();

                // A failed load-more keeps the rows already shown and offers a retry dialog; any
                // other type replaces the list with the server-error state.
                if (RequestType.isLoadMore(requestType)) {
                    showRetryDialog(requestType, requestParam, R.string.no_list_internal_server_failed);
                } else {
                    showServerError();
                }
            }

            public void onCancel() {
                if (!isViewReady()) {
                    return;
                }
                setLoadingActive(true);
                // A cancelled load-more gets the same retry dialog with a network message; other
                // types show the load-failed state.
                if (RequestType.isLoadMore(requestType)) {
                    showRetryDialog(requestType, requestParam, R.string.network_not_connect);
                } else {
                    showLoadError();
                }
            }
        });
        requestManager.execute();
    }

    /**
     * Does nothing once the list view is gone.
     */
    protected void updateLoadMoreView(int itemCount, int totalCount) {
        if (trackListView == null) {
            return;
        }
        // The load-more listener is attached only when isOverflowingScreen returns true;
        // otherwise the view is hidden.
        boolean loadmoreEnabled = trackListView.isOverflowingScreen();
        trackListView.setLoadmoreView(itemCount, totalCount, loadmoreEnabled ? loadMoreListener : null);
        trackListView.setLoadmoreViewVisibility(loadmoreEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Hook that subclasses override to return false and block non-EMPTY requests.
     */
    protected boolean canRequest() {
        return true;
    }

    protected void onRequestFailed() {
    }

    protected void showLoadingIndicator() {
        showLoadingDialog(false);
    }

    /**
     * Does nothing when no indicator exists or it is already showing, so repeated INIT requests do
     * not stack indicators.
     */
    protected void showLoadingDialog(final boolean immediately) {
        final ProgressController controller = getLoadingIndicator();

        if (controller == null || controller.isShowing()) {
            return;
        }
        controller.showAnimated(getActivity(), immediately);
    }

    /**
     * Normal completion dismisses without force; the error and cancel paths pass true.
     */
    protected void hideLoadingIndicator() {
        setLoadingActive(false);
    }

    protected void setLoadingActive(boolean force) {
        final ProgressController controller = getLoadingIndicator();
        if (controller == null) {
            return;
        }

        controller.dismissForced(force);
    }

    /**
     * Retry resends the same request type and parameter; OK instead closes the footer.
     */
    final void showRetryDialog(final RequestType requestType, final PARAM requestParam,
        @StringRes int messageResId) {
        DialogFactory.createDialog(getActivity()).content(messageResId).positiveText(R.string.btn_retry)
            .onPositive(((dialog, which) -> retryRequest(requestType, requestParam, dialog, which)))
            .negativeText(R.string.btn_ok)
            .onNegative((dialog, which) -> onDialogOkClicked(dialog, which))
            .show();
    }

    private void retryRequest(RequestType requestType, Object requestParam, MaterialDialog dialog,
        DialogAction dialogAction) {
        // The lambda passes the parameter as Object, so it is cast back to PARAM without a check.
        performRequest(requestType, (PARAM) requestParam);
    }

    private void onDialogOkClicked(MaterialDialog dialog, DialogAction dialogAction) {
        // Passing the row count as the total with no listener makes the footer show that loading
        // is finished, so it stops triggering more requests.
        trackListView.setLoadmoreView(getItemCount(), getItemCount(), null);
    }

    protected void onRetry() {
    }

    /**
     * For requests other than load-more, this calls onListUpdated and sets the selection view:
     * from the empty state's flag (hidden when that state is null) or shown for real rows. The
     * footer is hidden while a sub-adapter is shown.
     */
    private void updateListAfterRequest(RequestType requestType) {
        boolean subAdapterUsed = trackListView.isUsingSubAdapter();
        if (!RequestType.isLoadMore(requestType)) {
            onListUpdated();

            if (subAdapterUsed) {
                EmptyViewBuilder state = ((EmptyViewAdapter) trackListView.getAdapter()).getState();
                trackListView.setSelectionViewVisibility(state != null && state.isSelectionViewVisible());
            } else {
                trackListView.setSelectionViewVisibility(true);
            }
        }

        trackListView.setFastScrollEnabled(isFastScrollEnabled());
        trackListView.setLoadmoreViewVisibility(subAdapterUsed ? View.GONE : View.VISIBLE);

        // A positive delay shows the list later, and the posted runnable checks for null first.
        if (getShowDelay() > 0) {
            trackListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (trackListView != null) {
                        trackListView.setVisibility(View.VISIBLE);
                    }
                }
            }, getShowDelay());
        } else {
            trackListView.setVisibility(View.VISIBLE);
        }
    }

    protected boolean isFastScrollEnabled() {
        // With no adapter, fast scroll stays off.
        if (this.adapter == null) {
            return false;
        }
        // 데이터가 100개 이상이면 Fast ScrollBar를 활성화 하도록 한다.
        return this.adapter.getDataCount() >= 100;
    }

    /**
     * Milliseconds to wait before the list is shown after a request; 0 shows it immediately.
     */
    protected long getShowDelay() {
        return 0;
    }

    protected int getTouchSlop(Context context) {
        return 0;
    }

    /**
     * The header is added as not selectable with no data and is ignored until the list exists, so
     * call it from onViewReady or later.
     */
    protected void addHeaderView(View view) {
        if (!isListReady())
            return;

        trackListView.getOriginalListView().addHeaderView(view, null, false);
    }

    /**
     * Default passes the response through; the result goes to adapter.onResponse, while the
     * onResponse hook still receives the raw response.
     */
    public Object convertResponse(final RESPONSE response) {
        return response;
    }

    /**
     * Returning null or an empty list makes performRequest show the load-failed state.
     */
    protected abstract List<BaseRequestTemplate> buildRequests(RequestType requestType, PARAM param);

    protected void onRequestStart(RequestType requestType, PARAM param) {
    }

    /**
     * Runs after the adapter has been updated and the page number advanced, before the empty
     * check.
     */
    protected void onResponse(PARAM param, RESPONSE response) {
    }

    protected void onListUpdated() {
    }

    /**
     * Runs at the end of onCreateView, after the list view and indicator exist.
     */
    protected void onViewReady(View view) {

    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {

    }

    @Override
    public boolean shouldRefreshOnCreate() {
        return false;
    }

    @Override
    public boolean handleBackKey() {
        return false;
    }
}
