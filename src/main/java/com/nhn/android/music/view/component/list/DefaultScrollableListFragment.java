/*
 * Runs a paged track list in a RecyclerView container, with multi-selection, action buttons,
 * header and footer spacer views and back-key handling on top of the scrollable-header list base.
 * Each request passes through onRequestStarted into prepareRequest, which sets the start index,
 * and each response through onRequestResponse into handleResponse, which re-syncs checks and adds
 * the scroll-to-top footer. Once the container view exists, setupContainer connects it to
 * load-more, the header and footer listeners, and the choice and action-button callbacks. Every
 * choice-mode change goes through the three-argument setChoiceMode. It either switches the
 * container at once or runs an AnimationRunner that collapses, then restores, the header touch
 * view and the footer dummy view.
 */
package com.nhn.android.music.view.component.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.model.entry.TrackContainer;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DigestUpdatable;
import com.nhn.android.music.utils.HashKeyGenerator;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.StatusBarUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.activities.AbsScrollableRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.HeaderViewController;
import com.nhn.android.music.view.component.HeaderVisibilityCallback;
import com.nhn.android.music.view.component.LoadMoreManager;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.recyclerview.BaseRecyclerViewContainer;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.listener.BackKeyHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * PARAM and RESPONSE come from unchecked casts of what the base class passes in, so a subclass's
 * types must match the parameter objects it creates and the responses its requests return.
 */
public abstract class DefaultScrollableListFragment<PARAM extends PagingParameter, RESPONSE, ITEM extends TrackContainer> extends AbsScrollableRecyclerViewListFragment implements BackKeyHandler, ListItemListener {
    /**
     * Created in onContainerViewCreated; stays null until then, so getItemTouchHelper returns null
     * before the container view exists.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set in onAttach only when the context implements ContentNavigator, and cleared in onDetach;
     * every use in this class checks it for null first.
     */
    ContentNavigator host;
    /**
     * Views queued by addExtraView; addHeaderTouchView adds them to the list header right after
     * the touch spacer. Created in onCreate and emptied in onDestroyView.
     */
    private SparseArrayCompat<View> extraViews;
    /**
     * A value of -1 means no scroll is waiting; setPendingPosition stores a target here when the
     * container does not exist yet, and setupContainer applies it.
     */
    private int pendingPosition = -1;
    private int pendingOffset = 0;
    /**
     * SHA-256 key of getFilter() taken when selection starts; onSelectionExit compares it with a
     * fresh key to detect a filter change.
     */
    String lastFilterText;
    /**
     * Height of the footer dummy spacer; addFooterDummyViews sets it, and the choice-mode hide
     * animation puts the spacer back to this height.
     */
    int footerDummyHeight;

    /**
     * With a choice list view this is true only when its total count is 1. Without one it depends
     * on getFooterType, which returns 0 here, so the result is false unless a subclass returns 1.
     */
    protected boolean isDefaultMode() {
        ChoiceListView choiceListView = getChoiceListView();
        if (choiceListView != null) {
            return choiceListView.getTotalCount() == 1;
        } else {
            return this.getFooterType() == 1;
        }
    }

    /**
     * A null result makes setChoiceMode switch the container without animation. Play mode always
     * animates; default mode animates unless the target is SELECTION. For example, in default
     * mode, setChoiceMode(NONE) maps to SelectionMode.NONE and gets the runner, while MULTIPLE
     * maps to SELECTION and gets null.
     */
    private AnimationRunner getActionHandler(SelectionMode selectionMode) {
        if (isPlayMode()) {
            return getAnimationRunner();
        } else if (isDefaultMode()) {
            if (selectionMode == SelectionMode.SELECTION) {
                return null;
            }
            return getAnimationRunner();
        }
        return null;
    }

    /**
     * Combined height of the scrollable and pinned header parts; the show animation re-enables
     * touch only when this is 0 or less.
     */
    public int getTotalHeight() {
        return getScrollableHeaderHeight() + getPinnedHeaderHeight();
    }

    /**
     * Each call builds a new parameter object, so no paging state carries over between requests
     * through this method.
     */
    @Override
    public Object getPagingParameterObject() {
        return createPagingParameter();
    }

    /**
     * Unchecked casts; a response of another type fails once handleResponse or an override uses it
     * as RESPONSE.
     */
    @Override
    protected void onRequestResponse(AbsRecyclerViewListFragment.RequestType requestType, Object arg, Object response) {
        handleResponse(requestType, (PARAM) arg, (RESPONSE) response);
    }

    /**
     * prepareRequest is the one that calls super.onRequestStarted, so an override of
     * prepareRequest that skips super also skips the base class's request start.
     */
    @Override
    @CallSuper
    protected void onRequestStarted(AbsRecyclerViewListFragment.RequestType requestType, Object arg) {
        prepareRequest(requestType, (PARAM) arg);
    }

    @Override
    protected BaseRecyclerViewContainer createContainer(View view) {
        return findListContainer(view);
    }

    public ContentNavigator getHostProvider() {
        return getNavigator();
    }

    /**
     * The default is a ListPagingParameter cast to PARAM without a check; a subclass whose PARAM
     * is a different type must override this.
     */
    public PARAM createPagingParameter() {
        return (PARAM) new ListPagingParameter();
    }

    /**
     * When progress is cancelled, the header is re-attached through attachToHolder.
     */
    @Override
    protected ProgressController createCallback(View view) {
        return new HeaderVisibilityCallback() {
            @Override
            public void onCancelled() {
                attachToHolder();
            }
        };
    }

    /**
     * The host is stored before super.onAttach, so code run from the base attach can already reach
     * the navigator.
     */
    @Override
    public void onAttach(Context context) {
        if (context instanceof ContentNavigator) {
            this.host = (ContentNavigator) context;
        }
        super.onAttach(context);
    }

    public ContentNavigator getNavigator() {
        return this.host;
    }

    @Override
    public ItemClickMode getClickMode() {
        // The click mode is read from PlayListManager on each call, so isPlayMode and the default
        // choice and selection modes can change between calls.
        return PlayListManager.getItemClickMode();
    }

    public boolean isPlayMode() {
        return ItemClickMode.PLAY == getClickMode();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // addExtraView writes into this array, so it works only after onCreate.
        this.extraViews = new SparseArrayCompat<>();
    }

    /**
     * The touch helper needs the adapter and the container's choice helper, which exist only after
     * the base class creates the container view; the container must be a
     * ListRecyclerViewContainer.
     */
    @Override
    protected void onContainerViewCreated(View view, Bundle savedInstanceState) {
        super.onContainerViewCreated(view, savedInstanceState);

        itemTouchHelper = new ItemTouchHelper(new ItemDragSwipeCallback(getAdapter(), ((ListRecyclerViewContainer) getContainer())
                .getItemChoiceHelper()));
        itemTouchHelper.attachToRecyclerView(((ListRecyclerViewContainer) getContainer()).getRecyclerView());
    }

    @Override
    protected void onContentReady() {
        // Clears the host's loading indicator once content is ready; does nothing while detached.
        if (host != null) {
            host.hideLoading();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handler() binds to the current thread's looper, so loadIfReady runs as a later message,
        // after onViewCreated and the base setup have returned.
        new Handler().post(() -> loadIfReady());
    }

    private void loadIfReady() {
        if (isScreenVisible()) {
            onScreenVisible();
        }
    }

    /**
     * NONE when there is no container yet, when the container does not support choice, or in play
     * mode; otherwise MULTIPLE. getDefaultSelectionMode follows the same rules with SELECTION in
     * place of MULTIPLE.
     */
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return ItemChoiceHelper.ChoiceMode.NONE;
        }

        if (!container.isChoiceSupported() || isPlayMode()) {
            return ItemChoiceHelper.ChoiceMode.NONE;
        }

        return ItemChoiceHelper.ChoiceMode.MULTIPLE;
    }

    public SelectionMode getDefaultSelectionMode() {
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return SelectionMode.NONE;
        }

        if (!container.isChoiceSupported() || isPlayMode()) {
            return SelectionMode.NONE;
        }

        return SelectionMode.SELECTION;
    }

    /**
     * Does nothing without a container or with no checked items. Otherwise it leaves choice mode
     * (possibly animated), makes the header editable again and then calls onChoiceCleared.
     */
    @Override
    public void clearCheckedItems() {
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
        } else if (container.getCheckedItemCount() == 0) {
        } else {
            clearChoice();

            if (getChoiceListView() != null) {
                getChoiceListView().setEditable(true);
            }
            onChoiceCleared();
        }
    }

    /**
     * Called after clearCheckedItems dropped a selection.
     */
    protected void onChoiceCleared() {
    }

    /**
     * The "play all" action of the header and of the empty view.
     */
    public void onEmptyAction() {
    }

    /**
     * Only while the first page is loaded (getFirstPage is 1 here) does the header's edit mode
     * follow the user-visible hint.
     */
    @Override
    protected void updateHeaderState() {
        super.updateHeaderState();

        if (getFirstPage() == 1) {
            if (getCurrentPage() <= 1) {
                ChoiceListView choiceListView = getChoiceListView();
                if (choiceListView != null) {
                    choiceListView.setEditMode(getUserVisibleHint());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Emptied before the base teardown, so extra views must be added again through
        // addExtraView after a new view is created.
        extraViews.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after super.onDetach, so the base detach can still reach the host.
        this.host = null;
    }

    /**
     * Silently does nothing while the fragment is not attached to a ContentNavigator.
     */
    public void openContentFragment(final Class<? extends CommonContentFragment> clazz, Bundle arg, String fragmentName, boolean isAttached) {
        if (this.host != null) {
            this.host.showFragmentWithTag(clazz, arg, fragmentName, isAttached);
        }
    }

    @Override
    public SelectionMode getSelectionMode() {
        return ((ListRecyclerViewContainer) getContainer()).getSelectionMode();
    }

    protected ListRecyclerViewContainer findListContainer(final View view) {
        return (ListRecyclerViewContainer) view.findViewById(R.id.list);
    }

    /**
     * On the first call the stub is inflated and the returned view is cast to FrameLayout. A
     * ViewStub removes itself from the hierarchy when inflated, so later calls find no stub and
     * look up highlight_view instead.
     */
    protected ViewGroup findHighlightView(View baseView) {
        ViewStub stub = (ViewStub) baseView.findViewById(R.id.highlight_stub);
        if (stub == null) {
            return (FrameLayout) baseView.findViewById(R.id.highlight_view);
        } else {
            return (FrameLayout) stub.inflate();
        }
    }

    /**
     * After the base start, an INIT request with an adapter clears all choices and hides the
     * action buttons. A reload uses the parameter's default start; otherwise the start is the next
     * row, e.g. 50 rows loaded gives start 51.
     */
    @CallSuper
    protected void prepareRequest(AbsRecyclerViewListFragment.RequestType requestType, PARAM parameter) {
        super.onRequestStarted(requestType, parameter);

        if (RequestType.INIT == requestType && isChoiceAvailable()) {
            initContainer();
            hideActionButtons();
        }

        if (parameter != null) {
            parameter.setStart(RequestType.isReload(requestType) ? parameter.getDefaultStart() : getNextStart());
        }
    }

    /**
     * Runs after the base class has applied the response. Only LOAD_MORE re-syncs checked states
     * across the rows just appended. The selection view is restored only when load-more is on and
     * the list has rows, and the footer is added last.
     */
    protected void handleResponse(AbsRecyclerViewListFragment.RequestType requestType, PARAM parameter, RESPONSE response) {
        super.onRequestResponse(requestType, parameter, response);

        if (RequestType.LOAD_MORE == requestType) {
            ((ListRecyclerViewContainer) getContainer()).refreshAllChecked();
        }

        if (isLoadMoreEnabled()) {
            ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
            if (container == null) {
            } else if (isListEmpty()) {
            } else {
                container.restoreSelectionView();
            }
        }

        addFooterView();
    }

    protected void loadMore(boolean nextPage, int totalCount) {
        if (nextPage) {
            // Only a true nextPage flag issues a LOAD_MORE request.
            requestData(RequestType.LOAD_MORE);
        }
    }

    protected int getNextStart() {
        // Start indices are 1-based: after 0 loaded rows the next start is 1.
        return getLoadedCount() + 1;
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Extra layout space equal to the preload space makes the layout manager lay out
                // rows beyond the visible area ahead of scrolling.
                return getPreloadSpace();
            }
        };
    }

    @Override
    protected void setupContainer(View view) {
        // The base setup runs first so that getContainer() returns the list container cast below.
        super.setupContainer(view);

        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        AccessibilityDescriptions.hideFromAccessibility(container.getRecyclerView());

        container.setHasFixedSize(true);
        container.setLayoutManager(createLayoutManager(view.getContext()));
        container.getRecyclerView().setOverScrollMode(getOverScrollMode());

        container.setLoadMoreManager(new LoadMoreManager(view.getContext()) {
            @Override
            public void onLoadMore(boolean reLoad) {
                // The load-more flag becomes loadMore's nextPage argument.
                DefaultScrollableListFragment.this.loadMore(reLoad, getNextStart());
            }
        });

        // A scroll requested before the container existed is applied here, after the layout
        // manager is set; the pending fields are not reset in this method.
        if (pendingPosition != -1) {
            container.scrollToPositionWithOffset(pendingPosition, pendingOffset);
        }

        container.restorePairSelectionViewGroup(createHeaderView(view.getContext()));

        // Called on each header refresh; addHeaderTouchView ignores repeat calls once its spacer
        // exists.
        container.setRecyclerViewHeaderViewListener(p -> {
            addHeaderTouchView(container, p);
        } );

        container.setRecyclerViewFooterViewListener(p -> addFooterDummyViews(p));

        container.setOnItemChoiceClickListener((position, choiceState) -> onItemChoiceClick(container, position, choiceState));

        // Entering selection records the filter key. On exit a non-empty key that differs from the
        // recorded one triggers onContentChanged. Both paths end by recomputing header
        // editability.
        container.setListChoiceModeStateListener(new SelectionListener() {
            @Override
            public void onSelectionEnter() {
                lastFilterText = HashKeyGenerator.sha256Key(getFilter());

                updateCheckState();
            }

            @Override
            public void onSelectionExit() {
                final String newText = HashKeyGenerator.sha256Key(getFilter());
                if (!TextUtils.isEmpty(newText)) {
                    if (!TextUtils.equals(lastFilterText, newText)) {
                        onContentChanged();
                    }
                }

                updateCheckState();
            }
        });

        // Default choice and selection modes are taken from the container's current support and
        // the click mode at setup time.
        container.setDefaultChoiceMode(getDefaultChoiceMode());

        container.setDefaultSelectionMode(getDefaultSelectionMode());

        // The action-button holder is optional in the layout; without it the container gets no
        // layout, but the listener and button group below are still set.
        ActionButtonsLayout actionButtonsLayout = (ActionButtonsLayout) view.findViewById(R.id.action_btn_holder);
        if (actionButtonsLayout != null) {
            ActionButtonType.Group group = getActionButtonGroup();
            if (group != null) {
                actionButtonsLayout.setup(group);
            }

            container.setActionButtonsLayout(actionButtonsLayout);
        }

        container.setActionButtonsListener(new ButtonActionListener() {
            @Override
            public void onActionButtonSelected(ActionButtonType type) {
                onActionButtonClick(type);
            }

            // Only hiding brings the toolbar back; showing is handled by showActionButtons, which
            // hides the toolbar.
            @Override
            public void onSelectionToggled(boolean show) {
                if (host == null) {
                    return;
                }

                if (!show) {
                    host.setToolbarVisible(true, true);
                }
            }
        });
        container.setupActionButtons(getActionButtonGroup());
    }

    private void addHeaderTouchView(ListRecyclerViewContainer listViewContainer, ViewGroup p) {
        // The spacer matches the scrollable header's height and forwards its touches to
        // handleHeaderTouch, so the list's top area drives the scrollable header. With a zero
        // height, neither the spacer nor the extra views are added.
        int height = getScrollableHeaderHeight();
        // Runs on every header refresh (updateHeaderView); like the footer's, these views are
        // added only once.
        if (height == 0 || p.findViewById(R.id.scrollable_header_touch_dispatch_view) != null) {
            return;
        }

        View heightView = new View(p.getContext());
        heightView.setId(R.id.scrollable_header_touch_dispatch_view);
        heightView.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        heightView.setOnTouchListener((v, event) -> dispatchHeaderTouch(v, event));
        listViewContainer.addHeaderChild(heightView);

        // SparseArrayCompat iterates keys in ascending order, and addExtraView hands out keys in
        // insertion order, so extra views appear in the order they were added.
        int size = extraViews.size();
        for (int i = 0; i < size; i++) {
            listViewContainer.addHeaderChild(extraViews.valueAt(i));
        }

        // Selection views are rebuilt after the header children change.
        listViewContainer.rebuildSelectionViews();
    }

    private boolean dispatchHeaderTouch(View v, MotionEvent event) {
        // Touches on the header spacer are passed on with an offset of 0.
        return handleHeaderTouch(event, 0);
    }

    private void addFooterDummyViews(ViewGroup footerView) {
        // The mini player spacer goes in first, then the dummy spacer with its id, which the
        // choice-mode animations look up.
        int miniPlayControlPanelHeight = ResourceUtils.getAppDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height_exclude_seekbar);

        // footerDummyHeight is set only in play or default mode with a positive selected count or
        // title height; otherwise it keeps its previous value, which starts at 0 and then adds no
        // dummy view.
        if (isPlayMode() || isDefaultMode()) {
            ChoiceListView header = getChoiceListView();
            if (header != null && header.getSelectedCount() > 0) {
                footerDummyHeight = header.getSelectedCount();
            } else if (getTitleViewHeight() > 0) {
                footerDummyHeight = getTitleViewHeight();
            }
        }

        // add minimode control layout
        if (miniPlayControlPanelHeight > 0) {
            View miniPlayControlPanelDummyView = new View(footerView.getContext());
            miniPlayControlPanelDummyView.setLayoutParams(new ViewGroup.LayoutParams(-1, miniPlayControlPanelHeight));

            footerView.addView(miniPlayControlPanelDummyView);
        }

        if (footerDummyHeight > 0) {
            View dummyView = new View(footerView.getContext());
            dummyView.setId(R.id.default_list_footer_dummy_view);
            dummyView.setLayoutParams(new ViewGroup.LayoutParams(-1, footerDummyHeight));

            footerView.addView(dummyView);
        }
    }

    private void onItemChoiceClick(ListRecyclerViewContainer container, int position, int choiceState) {
        // Each check toggle re-syncs every row's checked state before the buttons and header are
        // updated.
        container.refreshAllChecked();

        updateSelectionState();
    }

    protected final void updateSelectionState() {
        // The flag comes from isChoiceAvailable, which is true whenever the container has an
        // adapter, not from the checked count.
        final boolean hasSelectedItem = isChoiceAvailable();

        // Buttons are shown or hidden only outside play mode and EDIT selection; their enabled
        // state is set in every case.
        final boolean isNotSelectionMode = !isPlayMode() && getSelectionMode() != SelectionMode.EDIT;
        if (isNotSelectionMode) {
            if (hasSelectedItem) {
                showActionButtons();
            } else {
                hideActionButtons();
            }
        }

        setActionButtonsEnabled(hasSelectedItem);

        updateCheckState();
    }

    private void updateCheckState() {
        ChoiceListView choiceListView = getChoiceListView();
        if (choiceListView == null) {
            return;
        }

        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        // Editable only with nothing checked, outside EDIT, and not in play mode with any
        // selection mode other than NONE. Example: play mode, SELECTION, 0 checked gives false.
        final boolean headerIsEditable = container.getCheckedItemCount() <= 0
                && getSelectionMode() != SelectionMode.EDIT
                && !(isPlayMode() && getSelectionMode() != SelectionMode.NONE);

        choiceListView.setEditable(headerIsEditable);
    }

    protected boolean isChoiceAvailable() {
        // True only when a list container exists and already has an adapter.
        return getContainer() != null && ((ListRecyclerViewContainer) getContainer()).hasAdapter();
    }

    public void setActionButtonsEnabled(boolean enabled) {
        ((ListRecyclerViewContainer) getContainer()).setEnabledActionButtons(enabled);
    }

    /**
     * The list's over-scroll mode; by default the one its layout gives.
     */
    protected int getOverScrollMode() {
        // Reads the mode from the RecyclerView itself, so setupContainer re-applies the layout's
        // value unless a subclass overrides this.
        return ((ListRecyclerViewContainer) getContainer()).getRecyclerView().getOverScrollMode();
    }

    /**
     * The list's offset from the top of the screen: the header height.
     */
    protected int getTopOffset() {
        return getHeaderHeight();
    }

    @Override
    public void onItemViewTouched(View view) {
        ((ListRecyclerViewContainer) getContainer()).getItemChoiceHelper().handleItemView(view);
    }

    @Override
    public int getTitleViewHeight() {
        // With a choice list view present this returns its selected count; otherwise the
        // titleview_height dimension in pixels.
        if (getChoiceListView() != null) {
            return getChoiceListView().getSelectedCount();
        }

        return ResourceUtils.getAppDimensionPixelSize(R.dimen.titleview_height);
    }

    @Override
    public int getHeaderHeight() {
        // With a choice list view present this returns its total count; otherwise the base header
        // height.
        if (getChoiceListView() != null) {
            return getChoiceListView().getTotalCount();

        }

        return super.getHeaderHeight();
    }

    @Override
    public boolean hasCheckedItem() {
        // Safe before the container exists: returns false instead of reaching it.
        return getContainer() != null && ((ListRecyclerViewContainer) getContainer()).getCheckedItemCount() > 0;
    }

    protected ActionButtonType.Group getActionButtonGroup() {
        // GROUP_DEFAULT unless a subclass overrides it; used both for setup and for each
        // showActionButtons call.
        return ActionButtonType.Group.GROUP_DEFAULT;
    }

    public void onActionButtonClick(ActionButtonType type) {
        // DELETE and LIST_DELETE both go to onDelete; any type not listed does nothing.
        switch (type) {
            case ADD_TO_MY_ALBUM:
                onAddToAlbum();
                break;
            case DOWNLOAD:
                onDownload();
                break;
            case ADD_TO_PLAYLIST:
                onAddToPlaylist();
                break;
            case PLAY:
                onPlay();
                break;
            case DELETE:
                onDelete();
                break;
            case LIST_DELETE:
                onDelete();
                break;
            case LIKE_CANCEL:
                onLikeCancel();
                break;
            case MOVE:
                onMove();
                break;
        }
    }

    /**
     * The toolbar is hidden even when there is no container to show buttons in.
     */
    public void showActionButtons() {
        if (this.host != null) {
            this.host.setToolbarVisible(false, true);
        }

        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return;
        }

        container.showActionButtonGroup(getActionButtonGroup());
    }

    public void hideActionButtons() {
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container != null) {
            container.hideActionButtons();
        }
    }

    /**
     * Views must be queued before the header spacer is first built, because addHeaderTouchView
     * adds them only together with the spacer. Null views are ignored.
     */
    protected void addExtraView(View view) {
        if (view == null) {
            return;
        }

        int key = extraViews.size() + 1; // 키는 1부터 시작
        extraViews.append(key, view);
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    /**
     * Null by default; the result is handed to restorePairSelectionViewGroup during
     * setupContainer.
     */
    protected HeaderRegistry createHeaderView(Context context) {
        return null;
    }

    public boolean onTitleClick(TitleView.ItemType type) {
        return false;
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getChoiceMode() {
        return ((ListRecyclerViewContainer) getContainer()).getChoiceMode();
    }

    @Override
    public int getFirstPage() {
        return 1;
    }

    @Override
    protected int getExtraSpace() {
        return 0;
    }

    @Override
    public boolean isSelectable(int position) {
        // Reports whether the row at the position is currently checked, and false when there is no
        // container.
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return false;
        }

        return container.isItemChecked(position);
    }

    @Override
    public boolean handleBackKey() {
        // Returns false (not consumed) without a container or while it animates. Otherwise choice
        // mode is left, and the key consumed, in play mode with choice enabled, in EDIT selection,
        // or when any item is checked.
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return false;
        } else if (container.isAnimating()) {
            return false;
        }

        if (this.isPlayMode() && isTouchDisabled()) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            return true;
        }

        if (getSelectionMode() == SelectionMode.EDIT) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            return true;
        }

        if (((ListRecyclerViewContainer) getContainer()).getCheckedItemCount() > 0) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            return true;
        }

        return false;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Without a container the target is kept for setupContainer. With one, any stored target is
     * dropped, the sticky header hidden and the list scrolled at once.
     */
    public void setPendingPosition(int position, int offset) {
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            this.pendingPosition = position;
            this.pendingOffset = offset;
            return;
        }

        this.pendingPosition = -1;
        this.pendingOffset = 0;

        container.hideStickyHeader();

        container.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            return;
        }

        // Nothing is scrolled while the list is empty or the fragment is being hidden.
        if (isListEmpty()) {
            return;
        }

        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        HeaderScrollHost headerView = getHeaderScrollHost();
        if (container != null && headerView != null) {
            // Scrolls to the first row offset by the header's scroll range now, and once more from
            // a message posted to the container's queue.
            setPendingPosition(0, headerView.getScrollRange());
            container.post(() -> restorePosition(headerView));
        }
    }

    private void restorePosition(HeaderScrollHost headerView) {
        setPendingPosition(0, headerView.getScrollRange());
    }

    protected void initContainer() {
        ((ListRecyclerViewContainer) getContainer()).clearChoices();
    }

    public void onLikeCancel() {}

    public boolean isTouchDisabled() {
        // Returns whether the container's choice mode is enabled; play-mode back handling and
        // toggleChoiceMode rely on it.
        return ((ListRecyclerViewContainer) getContainer()).isChoiceModeEnabled();
    }

    public void onPlay() {}

    public void onDownload() {}

    public void toggleChoiceMode() {
        // Switches between MULTIPLE and NONE according to whether choice mode is enabled;
        // selection mode follows through the one-argument setChoiceMode.
        if (!isTouchDisabled()) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
        } else {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    public void setChoiceListener(SelectionHeaderAdapter listener) {
        ((ListRecyclerViewContainer) getContainer()).toggleAllItems(listener);
    }

    public void setChoiceMode(ItemChoiceHelper.ChoiceMode mode) {
        // NONE maps to SelectionMode.NONE, while SINGLE and MULTIPLE both map to SELECTION.
        SelectionMode selectionMode = (mode == ItemChoiceHelper.ChoiceMode.NONE ? SelectionMode.NONE : SelectionMode.SELECTION);

        setChoiceMode(mode, selectionMode);
    }

    public void setChoiceMode(ItemChoiceHelper.ChoiceMode mode, SelectionMode selectionMode) {
        setChoiceMode(mode, selectionMode, null);
    }

    /**
     * Does nothing when both modes already match or there is no container. Without an animation
     * runner the container switches at once and the callback gets true. Otherwise showing
     * (MULTIPLE or SINGLE) or hiding (NONE) is animated, and the modes change in onAnimationStart.
     */
    public void setChoiceMode(ItemChoiceHelper.ChoiceMode mode, SelectionMode selectionMode, final NoOpSelectionListener callback) {
        boolean choiceModeChanged = (getChoiceMode() != mode);
        boolean selectionModeChanged = (getSelectionMode() != selectionMode);
        if (!choiceModeChanged && !selectionModeChanged) {
            return;
        }

        final ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return;
        }

        AnimationRunner animationRunner = getActionHandler(selectionMode);
        if (animationRunner == null) {
            container.setChoiceMode(mode, selectionMode);

            if (callback != null) {
                callback.onAnimationEnd(true);
            }
            return;
        }

        switch (mode) {
            case MULTIPLE:
            case SINGLE:
                animationRunner.show(new AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
                        if (container == null) {
                            return;
                        }

                        // Showing collapses the header touch spacer and the footer dummy to zero
                        // height, so the sticky header takes over the top of the list.
                        View headerView = ViewUtils.findViewById(container.getHeaderView(), R.id.scrollable_header_touch_dispatch_view);
                        if (headerView != null) {
                            headerView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
                        }

                        View footerView = ViewUtils.findViewById(container.getFooterView(), R.id.default_list_footer_dummy_view);
                        if (footerView != null) {
                            footerView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
                        }

                        container.showStickyHeader();
                        container.setChoiceMode(mode, selectionMode);
                    }

                    @Override
                    public void onAnimationEnd(boolean show) {
                        // Touch is re-enabled only when the combined header height is 0 or less.
                        if (getTotalHeight() <= 0) {
                            container.setDisabledTouch(false);
                        }

                        // API 23 and up gets style 3 with white, API 21 and 22 get style 2, and
                        // older devices are left as they are.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StatusBarUtils.setStatusBarStyle(getActivity().getWindow(), 3, Color.WHITE);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            StatusBarUtils.setStatusBarStyle(getActivity().getWindow(), 2);
                        }

                        if (callback != null) {
                            callback.onAnimationEnd(true);
                        }

                        showActionButtons();
                    }
                });
                break;
            case NONE:
                animationRunner.hide(new AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                        // Runs before the container check, so the bottom region is refreshed even
                        // when the container is gone.
                        refreshBottomRegion();
                        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
                        if (container == null) {
                            return;
                        }

                        // With a scroll range of 0 the header spacer gets its height back at the
                        // start of the hide animation; otherwise at its end. The height is written
                        // into the existing layout params.
                        if (getScrollableRange() == 0) {
                            View headerView = ViewUtils.findViewById(container.getHeaderView(), R.id.scrollable_header_touch_dispatch_view);
                            if (headerView != null && headerView.getLayoutParams() != null) {
                                headerView.getLayoutParams().height = getScrollableHeaderHeight();
                            }
                        }

                        container.hideStickyHeader();
                        container.setChoiceMode(mode);
                    }

                    @Override
                    public void onAnimationEnd(boolean show) {
                        if (callback != null) {
                            callback.onAnimationEnd(true);
                        }

                        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
                        if (container == null) {
                            return;
                        }

                        if (getScrollableRange() == 0) {
                            // With no scroll range, a one-pixel smooth scroll follows the hide
                            // animation.
                            container.smoothScrollByOffset(0, 1);
                        } else {
                            View headerView = ViewUtils.findViewById(container.getHeaderView(), R.id.scrollable_header_touch_dispatch_view);
                            if (headerView != null && headerView.getLayoutParams() != null) {
                                headerView.getLayoutParams().height = getScrollableHeaderHeight();
                            }
                        }

                        View footerView = ViewUtils.findViewById(container.getFooterView(), R.id.default_list_footer_dummy_view);
                        if (footerView != null) {
                            // The footer dummy goes back to the height addFooterDummyViews last
                            // computed.
                            footerView.setLayoutParams(new LinearLayout.LayoutParams(-1, footerDummyHeight));
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected HeaderScrollHost createTitleView(View baseView) {
        // Title item clicks go to onTitleClick, which returns false by default.
        return new HeaderViewController(this, baseView) {
            @Override
            public boolean onClick(TitleView.ItemType type) {
                return onTitleClick(type);
            }
        };
    }

    public void setTitle(CharSequence title) {
        // Does nothing without a header host; the host must be a HeaderViewController, as
        // createTitleView builds.
        HeaderViewController headerViewController = (HeaderViewController) getHeaderScrollHost();
        if (headerViewController == null) {
            return;
        }

        headerViewController.setTitle(title);
    }

    /**
     * 디폴트는 0이고, 변경이 필요한 경우에만 override 하여 사용
     */
    protected int getFooterType() {
        return 0;
    }

    private void addFooterView() {
        // 최상단으로 가는 Footer View 추가. 올바른 데이터가 들어왔을 시에만 푸터 추가
        LinearLayout footerView = getAdapter().getFooterView();

        // Adds the footer only once, and only after the adapter has at least one item.
        if (footerView.getChildCount() != 0 || getAdapter().getItemCount() <= 0) {
            return;
        }

        footerView.addView(View.inflate(footerView.getContext(), R.layout.default_list_footer, null));
        // The click listener sits on the whole footer layout, not only on the inflated child.
        footerView.setOnClickListener(v -> onFooterClick(v));
    }

    private void onFooterClick(View v) {
        // A click before an adapter exists is ignored; otherwise the list jumps to the first row
        // without animation.
        if (getAdapter() == null) {
            return;
        }

        ((ListRecyclerViewContainer) getContainer()).scrollToPosition(0);
    }

    public DigestUpdatable getFilter() {
        // Null by default; its key drives the filter-change check in the selection listener.
        return null;
    }

    protected List<ITEM> getItems() {
        // Without an adapter a new empty list is returned; otherwise the adapter's own list is
        // returned through an unchecked cast.
        HeaderFooterAdapter adapter = getAdapter();
        if (adapter == null) {
            return new ArrayList<>();
        }

        return (List<ITEM>) adapter.getItems();
    }

    protected int getCheckedItemCount() {
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return 0;
        }

        return container.getCheckedItemCount();
    }

    /**
     * Returns null without a container or choice helper, or in choice mode NONE. Otherwise it
     * walks the checked states in key order, keeps true entries and maps their positions to
     * adapter items, skipping nulls. Example: states {2: true, 5: false, 7: true} give the items
     * at 2 and 7.
     */
    protected List<ITEM> getCheckedItems() {
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return null;
        }

        ItemChoiceHelper itemChoiceHelper = container.getItemChoiceHelper();
        if (itemChoiceHelper == null || container.getChoiceMode() == ItemChoiceHelper.ChoiceMode.NONE) {
            return null;
        }

        SparseBooleanArray checkable = itemChoiceHelper.getCheckedStates();
        int size = checkable.size();
        List<ITEM> items = new ArrayList<>();
        int index;
        int position;

        for (index = 0; index < size; index++) {
            if (checkable.valueAt(index)) {
                position = checkable.keyAt(index);
                ITEM item = (ITEM) getAdapter().getItem(position);
                if (item != null) {
                    items.add(item);
                }
            }
        }

        return items;
    }

    public void reloadCheckedItems() {
        // Passes null so applyItems removes the currently checked items from the adapter.
        applyItems((List<ITEM>) null);
    }

    /**
     * With null it takes the checked items, and returns without change if those are null too. Each
     * item is removed from the adapter before one full notify, and the empty view is shown when
     * the adapter's max count reaches 0.
     */
    protected void applyItems(List<ITEM> items) {
        if (items == null) {
            items = getCheckedItems();
        }

        if (items == null) {
            return;
        }

        final HeaderFooterAdapter adapter = getAdapter();

        for (ITEM item : items) {
            adapter.removeItem(item);
        }

        adapter.notifyDataSetChanged();
        if (adapter.getMaxCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    protected void onEmptyViewCreated(EmptyViewBuilder builder) {
        super.onEmptyViewCreated(builder);

        // When load-more is on, the container's selection views are reset whenever the empty view
        // is built.
        if (isLoadMoreEnabled()) {
            ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
            if (container == null) {
            } else {
                container.resetSelectionViews();
            }
        }
    }

    /**
     * Called from onSelectionExit when the filter key changed during selection; overrides must
     * call super.
     */
    @CallSuper
    protected void onContentChanged() {

    }

    public void onAddToAlbum() {}

    public void onDelete() {}

    public void onMove() {}

    public void onAddToPlaylist() {}

    public void onExtraAction() {}

    @Override
    protected int getLayoutId() {
        return R.layout.inc_default_list_container;
    }

    /**
     * Leaves both choice and selection mode, and the callback gets true once the switch or hide
     * animation ends.
     */
    protected void clearChoiceWithCallback(NoOpSelectionListener callback) {
        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE, callback);
    }

    public void clearChoice() {
        clearChoiceWithCallback(null);
    }

    /**
     * Blocks popping in play mode with choice enabled, with checked items, or in EDIT selection;
     * these match the cases where handleBackKey consumes the key.
     */
    public boolean canPopBackStack() {
        if (this.isPlayMode()) {
            if (isTouchDisabled()) {
                return false;
            }
        }

        if (getCheckedItemCount() > 0) {
            return false;
        }

        if (getSelectionMode() == SelectionMode.EDIT) {
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9993 returning RESULT_OK leaves choice mode; every other result is
        // ignored here.
        if (requestCode != 9993) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
    }

    @Override
    public void onDisplayed() {

    }

    @Override
    public boolean isEditable() {
        // Editability follows whether the adapter allows long-press dragging.
        return getAdapter().isLongPressDraggable();
    }
}
