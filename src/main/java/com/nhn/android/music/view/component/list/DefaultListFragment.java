/*
 * Drives a paged RecyclerView list of track containers that supports item checking, edit and
 * selection modes, and a bar of action buttons. setupContainer wires the list container: its
 * layout manager, load-more callbacks, header and footer builders, choice clicks, selection enter
 * and exit, and the action buttons. Each response then clears any outside selection, restores the
 * selection views and adds a footer once. Mode changes go through setChoiceMode, which animates
 * through an AnimationRunner when one applies and then reapplies list padding. State shared across
 * these paths is the optional outside ListSelectionListener, the host ContentNavigator held
 * between onAttach and onDetach, the digest hash taken when selection starts, and the footer
 * spacer height.
 */
package com.nhn.android.music.view.component.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.TrackContainer;
import com.nhn.android.music.tutorial.CoachMarkFactory;
import com.nhn.android.music.tutorial.CoachMarkQueue;
import com.nhn.android.music.tutorial.CoachMarkType;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DigestUpdatable;
import com.nhn.android.music.utils.HashKeyGenerator;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.HeaderVisibilityCallback;
import com.nhn.android.music.view.component.LoadMoreManager;
import com.nhn.android.music.view.component.PickerListener;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.listener.BackKeyHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation for ListFragment
 */
public abstract class DefaultListFragment<PARAM extends PagingParameter, RESPONSE, ITEM extends TrackContainer> extends
        AbsRecyclerViewListFragment<PARAM, RESPONSE, ITEM>implements BackKeyHandler, PickerListener<ListSelectionListener>, ListItemListener {

    /**
     * Outside listener set through onItemPicked or setSelectionListener. When set, its selected
     * and total counts replace the fragment's own, and it is cleared after each response and
     * adapter update. It is also told the select-all and edit-mode state; when null, all of these
     * steps are skipped.
     */
    private ListSelectionListener selectionListener;

    /**
     * Host activity, kept only if it implements ContentNavigator. It is set in onAttach and
     * cleared in onDetach, so the toolbar and loading calls check it for null first.
     */
    ContentNavigator contentNavigator;

    /**
     * SHA-256 key of the digest source, taken when selection starts and compared with a fresh key
     * when selection ends.
     */
    String lastHash;

    /**
     * Bottom padding height
     */
    int footerDummyHeight;

    /**
     * Last value passed to setUserVisibleHint; onActivityCreated queues coach marks only while
     * this is true.
     */
    private boolean userVisible;

    /**
     * Created in setupTouchHelper and attached to the recycler view; it stays null until that
     * runs.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected ListRecyclerViewContainer findContainer(View contentView) {
        // The layout from getLayoutRes must hold a ListRecyclerViewContainer with id R.id.list, or
        // this cast throws.
        return (ListRecyclerViewContainer) contentView.findViewById(R.id.list);
    }

    protected ViewGroup findHighlightView(View view) {
        // Inflating a ViewStub replaces it in the hierarchy, so a later call finds no stub and
        // looks the view up by R.id.highlight_view instead. Both paths cast the result to
        // FrameLayout.
        ViewStub stub = (ViewStub) view.findViewById(R.id.highlight_stub);
        if (stub == null) {
            return (FrameLayout) view.findViewById(R.id.highlight_view);
        }
        return (FrameLayout) stub.inflate();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.inc_default_list_container;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PARAM createParameter() {
        // The unchecked cast is not checked here, so a subclass whose PARAM is not a
        // ListPagingParameter has to override this.
        return (PARAM) new ListPagingParameter();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleResponse(RequestType refresh, Object param, Object response) {
        // Bridges the untyped base callback to the typed overload below. The casts are unchecked,
        // so a wrong type only fails where the typed value is used.
        RESPONSE resp = (RESPONSE) response;
        PARAM typedParam = (PARAM) param;
        handleResponse(refresh, typedParam, resp);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void prepareParameter(RequestType requestType, Object parameter) {
        // Same bridge for request preparation, so subclasses only override the typed overload.
        PARAM typedParameter = (PARAM) parameter;
        prepareParameter(requestType, typedParameter);
    }

    /**
     * Overrides must call super. The order is base handling, then dropping the outside selection,
     * then recounting checks after a page is appended, then restoring selection views once loading
     * is over, and last the one-time footer.
     */
    @CallSuper
    protected void handleResponse(RequestType refresh, PARAM param, RESPONSE response) {
        super.handleResponse(refresh, param, response);

        if (selectionListener != null) {
            selectionListener.clearSelection();
        }

        // Appended rows can change whether every item is checked, so the all-checked state is
        // recomputed only for LOAD_MORE.
        if (RequestType.LOAD_MORE == refresh) {
            getListContainer().refreshAllChecked();
        }

        if (isSelectionAvailable()) {
            ListRecyclerViewContainer container = getListContainer();
            // Selection views are restored only once no load is still in progress.
            if (container != null && !isLoadingState()) {
                container.restoreSelectionView();
            }
        }

        updateFooter();
    }

    @Override
    protected void onPageSelected() {
        super.onPageSelected();
        // While a request is in flight, the edit mode of the outside listener is left as it is.
        if (isRequesting()) {
            return;
        }

        // Edit mode follows the user-visible hint only when the list starts at page 1 and at most
        // one page has loaded. With the default getStartPage of 1, only the loaded page count
        // decides this.
        if (getStartPage() == 1 && getLoadedPageCount() <= 1 && selectionListener != null) {
            selectionListener.setEditMode(getUserVisibleHint());
        }
    }

    @Override
    public void onPageDeselected() {
        // Leaving a page with checked rows turns choice mode off through clearSelection and sets
        // the outside select-all state to true. A page with nothing checked is left untouched.
        ListRecyclerViewContainer container = getListContainer();
        if (container != null && container.getCheckedItemCount() != 0) {
            clearSelection();
            if (selectionListener != null) {
                selectionListener.setSelectAllChecked(true);
            }
        }
    }

    /**
     * Returning false skips restoring selection views after responses and resetting them on
     * empty-state changes.
     */
    protected boolean isSelectionAvailable() {
        return true;
    }

    @Override
    protected void onEmptyStateChanged(EmptyViewBuilder build) {
        super.onEmptyStateChanged(build);
        if (isSelectionAvailable()) {
            ListRecyclerViewContainer container = getListContainer();
            if (container != null) {
                container.resetSelectionViews();
            }
        }
    }

    /**
     * contains dummy view
     */
    protected boolean isBottomPaddingNeeded() {
        // The checks run in order of precedence. With an outside listener, only its total count
        // decides, and it must be exactly 1. Otherwise view type 1 forces true, and failing that,
        // play-click mode decides. For example, a listener with a total of 3 gives false even in
        // play-click mode.
        if (selectionListener != null) {
            return selectionListener.getTotalCount() == 1;
        }
        if (getViewType() == 1) {
            return true;
        }
        return isPlayClickMode();
    }

    protected int getNextPage() {
        // The page after the current one, for example 3 when page 2 is current. It is used as the
        // start for LOAD_MORE and passed to onLoadMore.
        return getCurrentPage() + 1;
    }

    /**
     * Overrides must call super. Reload request types reset start to the parameter's default, and
     * every other type asks for getNextPage. For example, after two pages, a LOAD_MORE request is
     * sent with start 3.
     */
    @CallSuper
    protected void prepareParameter(RequestType requestType, PARAM parameter) {
        super.prepareParameter(requestType, parameter);

        prepareRequest(requestType);

        if (parameter != null) {
            parameter.setStart(RequestType.isReload(requestType) ? parameter.getDefaultStart() : getNextPage());
        }
    }

    protected void prepareRequest(RequestType requestType) {
        // Only an INIT request on a container that already has an adapter clears checks and shows
        // the action buttons. An INIT request before the adapter exists changes nothing here.
        if (RequestType.INIT == requestType) {
            if (isContainerReady()) {
                clearChoices();
                showActionButtons();
            }
        }
    }

    /**
     * A list that returns false keeps to its first page: reaching the bottom requests nothing more.
     */
    protected boolean isPagingEnabled() {
        return true;
    }

    protected void onLoadMore(boolean isBottom, int startPage) {
        // Pages load only when the manager reports the bottom and paging is on.
        if (isBottom && isPagingEnabled()) {
            requestData(RequestType.LOAD_MORE);
        }
    }

    /**
     * Hook for the list layout; the default is a vertical LinearLayoutManager.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * Overrides must call super. The base setup runs first, and the rest reads getListContainer
     * and dereferences it without a null check, so the container must exist by then.
     */
    @CallSuper
    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        final ListRecyclerViewContainer container = getListContainer();

        AccessibilityDescriptions.hideFromAccessibility(container.getRecyclerView());

        container.setHasFixedSize(true);

        container.setLayoutManager(createLayoutManager(view.getContext()));

        // Scroll-driven loading goes through onLoadMore with the next page number, so
        // isPagingEnabled can stop it.
        container.setLoadMoreManager(new LoadMoreManager(view.getContext()) {
            @Override
            public void onLoadMore(boolean isBottom) {
                DefaultListFragment.this.onLoadMore(isBottom, getNextPage());
            }
        });

        // createRegistry returns null by default; subclasses supply the header registry that
        // getHeaderAt and onActivityCreated query.
        container.restorePairSelectionViewGroup(createRegistry(view.getContext()));

        // init modes
        container.setDefaultChoiceMode(getDefaultChoiceMode());
        // Both defaults are read after the registry is restored above, and both consult
        // container.hasSelectionViews() and the click mode.
        container.setDefaultSelectionMode(getDefaultSelectionMode());

        // Each time the header view is built, the selection views are rebuilt. Each time the
        // footer is built, addFooterViews adds the spacer views.
        container.setRecyclerViewHeaderViewListener((viewGroup) -> {
            onHeaderViewCreated(container, viewGroup);
        });

        container.setRecyclerViewFooterViewListener((viewGroup) -> {
            addFooterViews(viewGroup);
        });
        container.setOnItemChoiceClickListener((position, itemViewType) -> {
            onItemChoiceClick(container, position, itemViewType);
        });

        // If the digest source's key differs between entering and leaving selection, onHashChanged
        // runs once, on exit. Both transitions then refresh the select-all state.
        container.setListChoiceModeStateListener(new SelectionListener() {

            @Override
            public void onSelectionEnter() {
                lastHash = HashKeyGenerator.sha256Key(getDigestSource());

                updateSelectionState();
            }

            @Override
            public void onSelectionExit() {
                String hash = HashKeyGenerator.sha256Key(getDigestSource());

                // TextUtils.equals handles nulls. An empty or null new key never triggers
                // onHashChanged.
                if (!TextUtils.isEmpty(hash) && !TextUtils.equals(lastHash, hash)) {
                    onHashChanged();
                }

                updateSelectionState();
            }
        });

        // The button layout is optional. When it is present, it is set up with the group and
        // handed to the container, while setupActionButtons below runs either way.
        ActionButtonsLayout btnLayout = (ActionButtonsLayout) view.findViewById(R.id.action_btn_holder);
        if (btnLayout != null) {
            ActionButtonType.Group actionButtonGroup = getActionButtonGroup();
            if (actionButtonGroup != null) {
                btnLayout.setup(actionButtonGroup);
            }

            container.setActionButtonsLayout(btnLayout);
        }

        // Button presses go to handleActionButton. Leaving selection mode shows the toolbar again,
        // which applyListPadding hides.
        container.setActionButtonsListener(new ButtonActionListener() {
            @Override
            public void onActionButtonSelected(ActionButtonType type) {
                handleActionButton(type);
            }

            @Override
            public void onSelectionToggled(boolean selectionMode) {
                // Without a host navigator, toggling selection has no toolbar effect.
                if (contentNavigator == null) {
                    return;
                }

                if (!selectionMode) {
                    contentNavigator.setToolbarVisible(true, true);
                }
            }
        });
        container.setupActionButtons(getActionButtonGroup());
    }

    /**
     * The header was built again, so the selection views that hang off it are rebuilt; the view
     * group itself is not used.
     */
    private static void onHeaderViewCreated(ListRecyclerViewContainer container, ViewGroup viewGroup) {
        container.rebuildSelectionViews();
    }

    /**
     * The all-checked state is recomputed before the hooks run. onAllItemsChecked wins over
     * onFirstPositionClicked, which fires only for view type 0 when not every item is checked. For
     * example, a click that checks the last unchecked row calls onAllItemsChecked even when its
     * view type is 0. The action buttons are refreshed last.
     */
    private void onItemChoiceClick(ListRecyclerViewContainer container, int position, int itemViewType) {
        boolean isChecked = container.refreshAllChecked();

        ITEM item = getAdapter().getItem(position);
        if (item != null) {
            onItemChanged(position, item);
        }

        if (isChecked) {
            onAllItemsChecked();
        } else if (itemViewType == 0) {
            onFirstPositionClicked();
        }

        updateActionButtons();
    }

    /**
     * Hook run for each choice click whose position maps to a non-null item; it does nothing by
     * default.
     */
    protected void onItemChanged(int position, ITEM item) {

    }

    /**
     * A value of 1 makes isBottomPaddingNeeded true when there is no outside listener.
     */
    protected int getViewType() {
        return 0;
    }

    /**
     * In play-click mode or EDIT selection mode, padding and button visibility are left alone.
     * Otherwise a ready container gets its padding applied, and one without an adapter only shows
     * its buttons. Either way, the buttons are enabled to match readiness and the select-all state
     * is refreshed.
     */
    protected final void updateActionButtons() {
        boolean ready = isContainerReady();

        final boolean absoluteMode = isPlayClickMode() || getSelectionMode() == SelectionMode.EDIT;
        final boolean requestUpdate = !absoluteMode;

        if (requestUpdate) {
            if (ready) {
                applyListPadding();
            } else {
                showActionButtons();
            }
        }

        setActionButtonsEnabled(ready);


        updateSelectionState();
    }

    /**
     * Select-all reads as checked only when nothing is checked, the mode is not EDIT, and either
     * play-click is off or the selection mode is NONE. For example, in play-click mode with
     * SELECTION mode and nothing checked, the result is false. The container is dereferenced
     * without a check whenever a listener is set.
     */
    private void updateSelectionState() {
        if (selectionListener != null) {
            final boolean checked = getListContainer().getCheckedItemCount() <= 0
                    && getSelectionMode() != SelectionMode.EDIT
                    && (!isPlayClickMode() || getSelectionMode() == SelectionMode.NONE);
            selectionListener.setSelectAllChecked(checked);
        }
    }


    /**
     * A container without an adapter is not ready; this gates clearing checks on INIT and the
     * padding path in updateActionButtons.
     */
    protected boolean isContainerReady() {
        ListRecyclerViewContainer container = getListContainer();
        return container != null && container.hasAdapter();
    }

    /**
     * Hook run when a view-type-0 item is clicked and not every item is checked; overrides must
     * call super.
     */
    @CallSuper
    protected void onFirstPositionClicked() {

    }

    /**
     * Hook run when a choice click leaves every item checked; overrides must call super.
     */
    @CallSuper
    protected void onAllItemsChecked() {
    }

    @Override
    public void onItemViewTouched(View itemView) {
        ListRecyclerViewContainer container = getListContainer();
        if (container != null && container.getItemChoiceHelper() != null) {
            container.getItemChoiceHelper().handleItemView(itemView);
        }
    }

    /**
     * Group used both to set up the button layout and to show buttons after padding changes.
     */
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_DEFAULT;
    }

    /**
     * Does nothing when the container is absent.
     */
    public void setActionButtonsEnabled(boolean enabled) {
        ListRecyclerViewContainer container = getListContainer();
        if (container != null) {
            container.setEnabledActionButtons(enabled);
        }
    }

    /**
     * Same as the overload above, but limited to the listed button types.
     */
    public void setActionButtonsEnabled(boolean enabled, ActionButtonType... buttonTypes) {
        ListRecyclerViewContainer container = getListContainer();
        if (container != null) {
            container.setEnabledActionButtons(enabled, buttonTypes);
        }
    }

    /**
     * The toolbar is always hidden first when a navigator exists. In play-click mode, only the
     * button group is shown and padding is untouched. Otherwise, when bottom padding is needed,
     * EDIT sets 0 and fixes the sticky view, SELECTION uses getSelectedCount() as the bottom
     * padding and unfixes it, and other modes use 0 and unfix it. When it is not needed, all
     * padding is 0 and the sticky view is not touched.
     */
    public void applyListPadding() {
        if (contentNavigator != null) {
            contentNavigator.setToolbarVisible(false, true);
        }

        ListRecyclerViewContainer container = getListContainer();
        if (container == null) {
            return;
        }
        if (isPlayClickMode()) {
            container.showActionButtonGroup(getActionButtonGroup());
            return;
        }
        if (isBottomPaddingNeeded()) {
            int paddingBottom;
            switch (getSelectionMode()) {
                case EDIT:
                    paddingBottom = 0;
                    container.setPadding(0, 0, 0, paddingBottom);
                    container.setFixStickyView(true);
                    break;
                case SELECTION:
                    paddingBottom = getSelectedCount();
                    container.setPadding(0, 0, 0, paddingBottom);
                    container.setFixStickyView(false);
                    break;
                default:
                    paddingBottom = 0;
                    container.setPadding(0, 0, 0, paddingBottom);
                    container.setFixStickyView(false);
                    break;
            }
        } else {
            container.setPadding(0, 0, 0, 0);
        }
        container.showActionButtonGroup(getActionButtonGroup());
    }

    public void showActionButtons() {
        ListRecyclerViewContainer container = getListContainer();
        if (container != null) {
            container.showActionButtons();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Coach marks are queued only while the page is visible and the registry has a header for
        // the SELECTION ordinal. The && stops the container lookup when userVisible is false.
        if (userVisible && getListContainer().getPairSelectionViewGroup().hasHeader(SelectionMode.SELECTION.ordinal())) {
            if (CoachMarkQueue.isAvailable(CoachMarkType.TRACK_LIST_SELECT)) {
                // The select coach mark is anchored to the header's choice button. The play coach
                // mark has no anchor, and showNext runs even when neither was queued.
                View anchorView = getListContainer().getHeaderView().findViewById(R.id.choice_btn);
                CoachMarkQueue.add(CoachMarkFactory.create(getContext(), CoachMarkType.TRACK_LIST_SELECT, anchorView));
            }

            if (CoachMarkQueue.isAvailable(CoachMarkType.TRACK_LIST_PLAY)) {
                CoachMarkQueue.add(CoachMarkFactory.create(getContext(), CoachMarkType.TRACK_LIST_PLAY));
            }

            CoachMarkQueue.showNext();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Default is no header registry; subclasses override to register selection headers.
     */
    protected HeaderRegistry createRegistry(Context context) {
        return null;
    }

    /**
     * Returns null when the container or its registry is missing. Indexes follow the registry,
     * which onActivityCreated keys by SelectionMode ordinal.
     */
    protected SelectionHeaderAdapter getHeaderAt(int i) {
        ListRecyclerViewContainer container = getListContainer();
        if (container == null) {
            return null;
        }

        HeaderRegistry viewGroup = container.getPairSelectionViewGroup();
        if (viewGroup == null) {
            return null;
        }
        return viewGroup.getHeader(i);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // status
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    protected int getDataCount() {
        // Counts data rows only, and gives 0 before an adapter exists.
        HeaderFooterAdapter<?, ITEM> adapter = getAdapter();

        if (adapter == null) {
            return 0;
        }

        return adapter.getDataCount();
    }

    /**
     * Long-press preview is off while items are checked or the list is being edited, so touches
     * then go to selection.
     */
    protected boolean isPreviewEnabled() {
        // Uses getCheckedCount, so with no container it reduces to the EDIT check.
        return getCheckedCount() == 0 && getSelectionMode() != SelectionMode.EDIT;
    }

    protected int getCheckedCount() {
        ListRecyclerViewContainer container = getListContainer();

        // 0 when there is no container, so callers need no null check.
        return container == null ? 0 : container.getCheckedItemCount();
    }

    @Override
    public boolean isEditable() {
        // The adapter is dereferenced without a null check, so this is only valid once an adapter
        // is set.
        HeaderFooterAdapter<?, ITEM> adapter = getAdapter();
        return adapter.isLongPressDraggable();
    }

    @Override
    protected int getExtraCount() {
        return 0;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // View updates
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 아이템 갱신을 위해서 widget 에 설정된 아답터를 직접 갱신한다.
     */
    protected void updateAdapter(List<ITEM> items) {
        // A null argument means the currently checked rows. Each given item is removed, the
        // adapter is notified once, the empty state is shown when the adapter's max count reaches
        // 0, and the outside selection is cleared.
        if (items == null) {
            items = getSelectedItems();
        }

        // getSelectedItems here returns an empty list rather than null, so this only stops a
        // subclass override that returns null.
        if (items == null) {
            return;
        }

        HeaderFooterAdapter<?, ITEM> adapter = getAdapter();
        for (ITEM item : items) {
            adapter.removeItem(item);
        }
        adapter.notifyDataSetChanged();
        if (adapter.getMaxCount() == 0) {
            showEmptyState();
        }

        if (selectionListener != null) {
            selectionListener.clearSelection();
        }
    }

    public void reloadItems() {
        // The cast picks the List overload with a null argument, so this removes the checked rows.
        updateAdapter((List<ITEM>) null);
    }

    protected void clearChoices() {
        ListRecyclerViewContainer container = getListContainer();

        if (container != null) {
            container.clearChoices();
        }
    }

    @Override
    public int getStartPage() {
        // First page number; onPageSelected compares against it.
        return 1;
    }

    /**
     * per item check mode toggle back 키로 해당 모드를 처리할 수 있다.
     */
    @Override
    public boolean handleBackKey() {
        // Returns true only when the key was used to leave a mode, and false lets the back press
        // go on. An absent or empty list never consumes it. Each consuming case calls the
        // one-argument setChoiceMode with NONE, which also sets selection mode NONE. For example,
        // with 2 rows checked in SELECTION mode, it switches to NONE and returns true.
        ListRecyclerViewContainer container = getListContainer();
        if (container == null) {
            return false;
        }
        if (container.isEmpty()) {
            return false;
        }

        if (isPlayClickMode() && hasChoiceMode()) {
            setChoiceMode(ChoiceMode.NONE);
            return true;
        }

        if (getSelectionMode() == SelectionMode.EDIT) {
            setChoiceMode(ChoiceMode.NONE);
            return true;
        }

        boolean hasCheckedItem = getListContainer().getCheckedItemCount() > 0;

        if (hasCheckedItem) {
            setChoiceMode(ChoiceMode.NONE);
            return true;
        }

        return false;
    }

    public boolean isNormalState() {
        // Checks the same three conditions as handleBackKey but not the container checks;
        // getCheckedCount gives 0 when there is no container.
        if (isPlayClickMode() && hasChoiceMode()) {
            return false;
        }

        if (getCheckedCount() > 0) {
            return false;
        }

        if (getSelectionMode() == SelectionMode.EDIT) {
            return false;
        }

        return true;
    }

    @Override
    public boolean hasCheckedItems() {
        // False when there is no container.
        if (getListContainer() != null) {
            return getListContainer().getCheckedItemCount() > 0;
        }
        return false;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Interfaces for sub classes
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void handleActionButton(ActionButtonType type) {
        // DELETE and LIST_DELETE both go to onDelete, and types without a case are ignored. Each
        // target below does nothing until a subclass overrides it.
        switch (type) {
            case ADD_TO_MY_ALBUM:
                addToMyAlbum();
                break;
            case DOWNLOAD:
                downloadTracks();
                break;
            case ADD_TO_PLAYLIST:
                addAllToPlayList();
                break;
            case PLAY:
                listenSelectedTracks();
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
            case COMPLETE:
                onComplete();
                break;
            default:
                break;
        }
    }

    public void onLikeCancel() {
    }

    public void listenSelectedTracks() {
    }

    public void addAllToPlayList() {
    }

    public void addToMyAlbum() {
    }

    public void onExtraAction() {
    }

    public void onDelete() {
    }

    public void onComplete() {
    }

    @Override
    public void onDone() {
    }

    /**
     * The page being left drops its edit mode, as the back key does; its rows stay.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        if (getSelectionMode() == SelectionMode.EDIT) {
            setChoiceMode(ChoiceMode.NONE);
        }
    }

    public void downloadTracks() {
    }

    /**
     * MULTIPLE only when the container has selection views and play-click is off, and NONE
     * otherwise. getDefaultSelectionMode uses the same test, so MULTIPLE always pairs with
     * SELECTION.
     */
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        ListRecyclerViewContainer container = getListContainer();

        if (container != null && container.hasSelectionViews() && !isPlayClickMode()) {
            return ChoiceMode.MULTIPLE;
        }

        return ChoiceMode.NONE;
    }

    public SelectionMode getDefaultSelectionMode() {
        ListRecyclerViewContainer container = getListContainer();

        if (container != null && container.hasSelectionViews() && !isPlayClickMode()) {
            return SelectionMode.SELECTION;
        }
        return SelectionMode.NONE;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detach so the null checks elsewhere skip the host once it is gone.
        contentNavigator = null;
    }

    @Override
    public void onAttach(Context activity) {
        // Set before super.onAttach, so it is already available to anything the base attach
        // triggers.
        if (activity instanceof ContentNavigator) {
            contentNavigator = (ContentNavigator) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    /**
     * A new empty list is returned only when there is no adapter; otherwise the adapter's own list
     * is returned directly.
     */
    protected List<ITEM> getItems() {
        HeaderFooterAdapter<?, ITEM> adapter = getAdapter();

        List<ITEM> list = new ArrayList<>();
        if (adapter == null) {
            return list;
        }

        return adapter.getItems();
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getChoiceMode() {
        // NONE when there is no container.
        ListRecyclerViewContainer container = getListContainer();
        if (container != null) {
            return container.getChoiceMode();
        }
        return ChoiceMode.NONE;
    }

    @Override
    public SelectionMode getSelectionMode() {
        // NONE when there is no container.
        ListRecyclerViewContainer container = getListContainer();

        if (container != null) {
            return container.getSelectionMode();
        }
        return SelectionMode.NONE;
    }

    public boolean hasChoiceMode() {
        return getChoiceMode() != ChoiceMode.NONE;
    }

    @Override
    public boolean isSelectable(int position) {
        ListRecyclerViewContainer container = getListContainer();
        if (container == null) {
            return false;
        }
        return container.isItemChecked(position);
    }

    @Override
    public int getSelectedCount() {
        // The outside listener's count takes precedence over the base count.
        if (selectionListener != null) {
            return selectionListener.getSelectedCount();
        }

        return super.getSelectedCount();
    }

    @Override
    public int getTotalCount() {
        // The outside listener's total takes precedence; isBottomPaddingNeeded relies on this
        // total.
        if (selectionListener != null) {
            return selectionListener.getTotalCount();
        }
        return super.getTotalCount();
    }

    @Override
    public void onItemPicked(ListSelectionListener tag) {
        setSelectionListener(tag);
    }

    public void setSelectionListener(ListSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public com.nhn.android.music.SelectionListener getSelectionListener() {
        // The host navigator is returned as the app-level selection listener, so it is null
        // whenever the fragment is detached.
        return getContentNavigator();
    }

    public ContentNavigator getContentNavigator() {
        return contentNavigator;
    }

    public boolean isPlayClickMode() {
        return getClickMode() == ItemClickMode.PLAY;
    }

    @Override
    public ItemClickMode getClickMode() {
        // Read from the shared preference on every call, so the click mode can change between
        // calls without any event here.
        return PreferenceHelper.getInstance().isPlaylistPlayMode() ? ItemClickMode.PLAY : ItemClickMode.SELECTION;
    }

    /**
     * Default null digest; subclasses return their content so selection exit can detect changes.
     */
    public DigestUpdatable getDigestSource() {
        return null;
    }

    /**
     * Hook for when the digest key changes across a selection session; it does nothing by default.
     */
    protected void onHashChanged() {
    }

    public void toggleChoiceMode() {
        // From NONE, switches to MULTIPLE, which pairs with SELECTION; from any other mode,
        // switches to NONE.
        if (!hasChoiceMode()) {
            setChoiceMode(ChoiceMode.MULTIPLE);
        } else {
            setChoiceMode(ChoiceMode.NONE);
        }
    }

    public void toggleAllItems(SelectionHeaderAdapter adapter) {
        ListRecyclerViewContainer container = getListContainer();
        if (container != null) {
            container.toggleAllItems(adapter);
        }
    }

    /**
     * select all 처리
     */
    public void setAllItemsChecked(SelectionHeaderAdapter adapter, boolean checked) {
        // Does nothing when the container is absent.
        ListRecyclerViewContainer container = getListContainer();
        if (container != null) {
            container.setAllItemsChecked(adapter, checked);
        }
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // Mode
    //
    // ///////////////////////////////////////////////////////////////////
    public void setChoiceMode(ItemChoiceHelper.ChoiceMode mode) {
        // NONE pairs with selection NONE, and SINGLE or MULTIPLE pair with SELECTION; EDIT can
        // only be reached through the overloads below.
        SelectionMode sMode = mode == ItemChoiceHelper.ChoiceMode.NONE ? SelectionMode.NONE : SelectionMode.SELECTION;
        setChoiceMode(mode, sMode);
    }

    public void setChoiceMode(ItemChoiceHelper.ChoiceMode mode, SelectionMode sMode) {
        setChoiceMode(mode, sMode, null);
    }

    public void setChoiceMode(ItemChoiceHelper.ChoiceMode mode, SelectionMode sMode, NoOpSelectionListener listener) {
        // When both modes already match, it returns early and the listener is not called. It is
        // also not called when the container is missing.
        if (getChoiceMode() == mode && getSelectionMode() == sMode) {
            return;
        }

        ListRecyclerViewContainer container = getListContainer();
        if (container == null) {
            return;
        }

        // Without a runner, the modes change at once and the listener is told immediately.
        AnimationRunner animationRunner = getAnimationRunner(sMode);
        if (animationRunner == null) {
            container.setChoiceMode(mode, sMode);

            if (listener != null) {
                listener.onAnimationEnd(true);
            }
            return;
        }

        switch (mode) {
            case NONE:
                // The mode is switched when the hide animation starts. The footer spacer goes back
                // to footerDummyHeight, and the listener always gets true at the end whatever
                // isLast is.
                animationRunner.hide(new AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                        ListRecyclerViewContainer container = getListContainer();
                        if (container == null) {
                            return;
                        }

                        // Only the choice mode is passed here; the selection mode argument is not.
                        container.setChoiceMode(mode);

                        View dummyView = ViewUtils.findViewById(container.getFooterView(),
                                R.id.default_list_footer_dummy_view);
                        if (dummyView != null) {
                            dummyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    footerDummyHeight));
                        }
                    }

                    @Override
                    public void onAnimationEnd(boolean isLast) {
                        if (listener != null) {
                            listener.onAnimationEnd(true);
                        }
                    }
                });
                break;
            case MULTIPLE:
            case SINGLE:
                // When the show animation starts, the footer spacer collapses to 0, the sticky
                // header hides, and both modes are set. At the end the sticky header returns, the
                // listener gets true, and padding is reapplied.
                animationRunner.show(new AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                        ListRecyclerViewContainer container = getListContainer();
                        if (container == null) {
                            return;
                        }

                        View dummyView = ViewUtils.findViewById(container.getFooterView(),
                                R.id.default_list_footer_dummy_view);
                        if (dummyView != null) {
                            dummyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    0));
                        }

                        container.hideStickyHeader();

                        container.setChoiceMode(mode, sMode);
                    }

                    @Override
                    public void onAnimationEnd(boolean isLast) {
                        ListRecyclerViewContainer inner = getListContainer();
                        if (inner != null) {
                            inner.showStickyHeader();
                        }

                        if (listener != null) {
                            listener.onAnimationEnd(true);
                        }

                        applyListPadding();
                    }
                });
                break;
        }
    }

    // Animation is used only in play click mode, or when bottom padding is needed outside of selection mode
    private AnimationRunner getAnimationRunner(SelectionMode sMode) {
        // && binds tighter than ||, so play-click mode alone is enough. For example, with
        // play-click off, bottom padding needed and a target of SELECTION, the result is null and
        // the switch is immediate. The runner is looked for on this fragment first, then on its
        // parent.
        if (isPlayClickMode() || isBottomPaddingNeeded() && sMode != SelectionMode.SELECTION) {
            if (this instanceof AnimationRunner) {
                return (AnimationRunner) this;
            }
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof AnimationRunner) {
                return (AnimationRunner) parent;
            }
        }

        return null;
    }

    private void addFooterViews(ViewGroup viewGroup) {
        // A spacer of the mini-player panel height is added when that height is positive. A second
        // spacer, with an id, is added only when footerDummyHeight is positive, and setChoiceMode
        // later finds it by that id to resize it. footerDummyHeight is updated only when bottom
        // padding is needed and otherwise keeps its previous value, which starts at 0.
        int mcpHeight = ResourceUtils.getAppDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height_exclude_seekbar);

        if (isBottomPaddingNeeded()) {
            footerDummyHeight = getSelectedCount();
        }

        if (mcpHeight > 0) {
            View mcpView = new View(viewGroup.getContext());
            mcpView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mcpHeight));

            viewGroup.addView(mcpView);
        }

        if (footerDummyHeight > 0) {
            View dummyView = new View(viewGroup.getContext());
            dummyView.setId(R.id.default_list_footer_dummy_view);
            dummyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    footerDummyHeight));

            viewGroup.addView(dummyView);
        }
    }

    /**
     * footer 정보를 갱신한다.
     */
    private void updateFooter() {
        // The footer layout is added at most once, only when the footer has no children and the
        // adapter has items. Tapping it scrolls the list back to the top.
        final HeaderFooterAdapter<?, ITEM> adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        final LinearLayout footerView = adapter.getFooterView();
        final int footerChildCount = footerView.getChildCount();

        if (footerChildCount == 0 && adapter.getItemCount() > 0) {
            View topView = View.inflate(footerView.getContext(), R.layout.default_list_footer, null);
            footerView.addView(topView);

            footerView.setOnClickListener((view) -> {
                onFooterClick(view);
            });
        }
    }

    private void onFooterClick(View view) {
        ListRecyclerViewContainer container = getListContainer();
        container.scrollToPosition(0);
    }

    public void clearSelection() {
        // Leaves choice mode entirely rather than only unchecking rows.
        setChoiceMode(ChoiceMode.NONE);
    }

    /**
     * An empty list is returned when there is no container or helper, or when choice mode is NONE.
     * Only true entries are kept, in ascending position order, and null items are skipped. For
     * example, states {2:true, 5:false, 7:true} give the items at positions 2 and 7.
     */
    protected List<ITEM> getSelectedItems() {
        ListRecyclerViewContainer container = getListContainer();
        if (container == null) {
            return new ArrayList<>();

        }
        ItemChoiceHelper helper = container.getItemChoiceHelper();
        if (helper == null || container.getChoiceMode() == ChoiceMode.NONE) {
            return new ArrayList<>();
        }
        SparseBooleanArray checkedStates = helper.getCheckedStates();
        final int count = checkedStates.size();

        List<ITEM> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (checkedStates.valueAt(i)) {
                int position = checkedStates.keyAt(i);
                ITEM item = getAdapter().getItem(position);

                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    @Override
    protected void setupTouchHelper(View view, Bundle state) {
        super.setupTouchHelper(view, state);

        // The drag and swipe callback gets both the adapter and the choice helper. The container
        // must exist here because it is dereferenced without a check.
        itemTouchHelper = new ItemTouchHelper(new ItemDragSwipeCallback(getAdapter(), getListContainer()
                .getItemChoiceHelper()));
        itemTouchHelper.attachToRecyclerView(getListContainer().getRecyclerView());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts as soon as the view exists, when shouldLoadOnCreate allows it.
        if (shouldLoadOnCreate()) {
            loadData();
        }
    }

    @Override
    protected ProgressController createProgressController(View container) {
        // When progress is cancelled, the header is refreshed.
        return new HeaderVisibilityCallback() {
            @Override
            public void onCancelled() {
                DefaultListFragment.this.refreshHeader();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this request code with RESULT_OK, the list leaves choice mode; any other result
        // changes nothing here.
        if (requestCode == 9993 && resultCode == Activity.RESULT_OK) {
            setChoiceMode(ChoiceMode.NONE);
        }
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // The host's loading indicator is hidden as well, when a host is attached.
        if (contentNavigator != null) {
            contentNavigator.hideLoading();
        }
    }
}
