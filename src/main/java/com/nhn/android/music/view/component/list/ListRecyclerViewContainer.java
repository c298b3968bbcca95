/*
 * Wraps a list's recycler view with the state needed for multi-item selection: an item choice
 * helper that tracks checked positions, a registry of selection headers keyed by SelectionMode
 * ordinal, an optional action buttons layout, and a sticky header holder floating over the list.
 * setChoiceMode is the central switch; it drops old checks, picks the effective choice and
 * selection modes from the click-mode preference and the stored defaults, then applies or resets
 * the mode, selects the matching header and notifies the listener. A scroll listener slides the
 * sticky holder with the list, or pins it at the top while stickyFixed or a play-mode selection
 * applies. onFinishInflate must find the holder before rebuildSelectionViews adds each registered
 * header's body and sticky views.
 */
package com.nhn.android.music.view.component.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.view.component.AbsSelectionHeaderView;
import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.HeaderGroupWithLayoutOverride;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SelectionHeaderHost;
import com.nhn.android.music.view.component.PairSelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderGroup;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.recyclerview.BaseRecyclerViewContainer;

public class ListRecyclerViewContainer extends BaseRecyclerViewContainer {

    /**
     * When true the scroll listener pins the sticky holder; applyChoiceMode sets it in play click
     * mode or edit mode, and resetChoiceMode clears it.
     */
    private boolean stickyFixed;

    private SelectionListener choiceModeListener;

    private ActionButtonsLayout actionButtonsLayout;

    /**
     * Used instead of the requested modes when SELECTION click mode turns choice off, so a list
     * can fall back to a default choice mode rather than NONE.
     */
    private ChoiceMode defaultChoiceMode = ChoiceMode.NONE;

    private SelectionMode defaultSelectionMode = SelectionMode.NONE;

    /**
     * Current selection mode; its ordinal is the key that picks a header from
     * pairSelectionViewGroup.
     */
    private SelectionMode selectionMode = SelectionMode.NONE;

    /**
     * While true, onInterceptTouchEvent takes every touch away from the children.
     */
    private boolean disabledTouch = false;

    private ItemChoiceHelper itemChoiceHelper;

    /**
     * Selection headers keyed by SelectionMode ordinal.
     */
    private HeaderRegistry pairSelectionViewGroup;

    /**
     * Found in onFinishInflate; package-visible, and the other methods check it for null before
     * use.
     */
    ViewGroup stickyHolder;

    public ListRecyclerViewContainer(Context context) {
        this(context, null);
    }

    public ListRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemChoiceHelper = new ItemChoiceHelper();
        // Starts with choice and selection both off; setupRecyclerView later attaches the helper
        // to a recycler view.
        itemChoiceHelper.setChoiceMode(ChoiceMode.NONE);
        pairSelectionViewGroup = new HeaderRegistry();
        selectionMode = SelectionMode.NONE;
    }

    protected boolean hasAdapter() {
        return getCheckedItemCount() > 0;
    }

    /**
     * Sticky 뷰를 상단에 고정해 둘 것인지 설정
     * 
     * @param fix
     *            true : 고정, false : 스크롤 이동 가능
     */
    public void setFixStickyView(boolean fix) {
        stickyFixed = fix;
    }

    /**
     * 선택 모드 상태를 수신받는다.
     * 
     * @param listener
     *            상태 리스너
     */
    public void setListChoiceModeStateListener(SelectionListener listener) {
        // Gets onSelectionEnter when a mode is applied and onSelectionExit when it is reset.
        choiceModeListener = listener;
    }

    public void setActionButtonsListener(ButtonActionListener listener) {
        if (actionButtonsLayout != null) {
            actionButtonsLayout.setOnActionButtonClickListener(listener);
        }
    }

    public void setupActionButtons(ActionButtonType.Group group) {
        if (actionButtonsLayout != null) {
            actionButtonsLayout.setup(group);
        }
    }

    public void setEnabledActionButtons(boolean enable) {
        if (actionButtonsLayout != null) {
            actionButtonsLayout.setEnabledChildren(enable);
        }
    }

    /**
     * Does nothing without a layout or when no types are passed; unlike the one-argument overload
     * it leaves the other buttons untouched.
     */
    public void setEnabledActionButtons(boolean enable, ActionButtonType... buttonTypes) {
        if (actionButtonsLayout == null || buttonTypes.length == 0) {
            return;
        }

        for (ActionButtonType buttonType : buttonTypes) {
            actionButtonsLayout.setEnabledActionButton(enable, buttonType);
        }
    }

    public void showActionButtonGroup(ActionButtonType.Group group) {
        setActionButtonGroupVisible(group, true);
    }

    public void setActionButtonGroupVisible(ActionButtonType.Group group, boolean visible) {
        if (actionButtonsLayout != null) {
            actionButtonsLayout.showGroupAnimated(group, visible);
        }
    }

    public void showActionButtons() {
        setActionButtonsVisible(true);
    }

    public void hideActionButtons() {
        setActionButtonsVisible(false);
    }

    public void setActionButtonsVisible(boolean show) {
        if (actionButtonsLayout != null) {
            actionButtonsLayout.hideLayout(show);
        }
    }

    public void setActionButtonsAlwaysOnTop(boolean isAlwaysOnTop) {
        if (actionButtonsLayout != null) {
            actionButtonsLayout.setAlwaysOnTop(isAlwaysOnTop);
        }
    }

    /**
     * 모든곡 선택 상태 갱신
     * 
     * @return 전체 선택 여부
     */
    public boolean refreshAllChecked() {
        // Returns whether every item is checked and mirrors that into the current mode's header;
        // for example, checking the last unchecked item enables the header's selection state.
        boolean allChecked = isAllItemsChecked();
        SelectionHeaderAdapter selectionView = getSelectionView();
        if (selectionView != null) {
            selectionView.setSelectionEnabled(allChecked);
        }
        return allChecked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning the flag means that, while touch is disabled, this container consumes every
        // event before the list or its rows see it.
        return disabledTouch;
    }

    public void setDisabledTouch(boolean disabledTouch) {
        this.disabledTouch = disabledTouch;
    }

    /**
     * 전체 선택 여부를 반환한다.
     * 
     * @return 선택된 경우 true
     */
    protected boolean isAllItemsChecked() {
        return itemChoiceHelper.isAllChecked();
    }

    public ItemClickMode getItemClickMode() {
        // Read from preferences on every call, so a changed play-mode setting affects the next
        // mode switch and scroll without any refresh.
        return PreferenceHelper.getInstance().isPlaylistPlayMode() ? ItemClickMode.PLAY : ItemClickMode.SELECTION;
    }

    /**
     * 선택 여부를 체크한다.
     * 
     * @param position
     *            - 리스트 Position
     * @return 선택한 경우 true
     */
    public boolean isItemChecked(int position) {
        return getItemChoiceHelper().isItemChecked(position);
    }

    public boolean isChoiceModeEnabled() {
        return getChoiceMode() != ChoiceMode.NONE;
    }

    private void applyChoiceMode(ChoiceMode choiceMode, SelectionMode selectionMode) {
        // Shows the header registered for the new selection mode; play click mode or edit mode
        // also moves the sticky holder to Y 0 and sets stickyFixed, which the scroll listener then
        // honours.
        pairSelectionViewGroup.selectHeader(selectionMode.ordinal());

        if (ItemClickMode.PLAY == getItemClickMode()
                || selectionMode == SelectionMode.EDIT) {
            if (stickyHolder != null) {
                stickyHolder.setY(0f);
            }
            stickyFixed = true;
        }

        if (choiceModeListener != null) {
            choiceModeListener.onSelectionEnter();
        }
    }

    private void resetChoiceMode() {
        // Clears the checks, then selects the NONE header when there is no default choice mode, or
        // else the current selection mode's header (in SELECTION click mode, setChoiceMode has
        // just set that to the default). It then unpins and hides the sticky holder and shows the
        // action buttons again.
        clearChoices();

        if (defaultChoiceMode == ChoiceMode.NONE) {
            pairSelectionViewGroup.selectHeader(SelectionMode.NONE.ordinal());
        } else {
            pairSelectionViewGroup.selectHeader(selectionMode.ordinal());
        }
        stickyFixed = false;

        if (choiceModeListener != null) {
            choiceModeListener.onSelectionExit();
        }

        hideStickyHeader();
        showActionButtons();
    }

    public void toggleAllItems(SelectionHeaderAdapter adapter) {
        // Flips based on the helper's all-checked state; with 9 of 10 items checked it checks all,
        // and with 10 of 10 it unchecks all.
        setAllItemsChecked(adapter, !isAllItemsChecked());
    }

    /**
     * 전체 선택을 설정한다.
     * 
     * @param checked
     *            true를 설정하면 모든 아이템이 체크됨
     */
    public void setAllItemsChecked(SelectionHeaderAdapter adapter, boolean checked) {
        // The adapter is used without a null check, so callers must pass a header.
        if (itemChoiceHelper != null) {
            itemChoiceHelper.setAllChecked(checked);
        }
        adapter.setSelectionEnabled(checked);
    }

    /**
     * 선택용 SelectionView들이 있는지 체크
     * 
     * @return true. 하나 이상의 SelectionView 존재
     */
    public boolean hasSelectionViews() {
        // Counts the headers in the registry, whether or not rebuildSelectionViews has attached
        // their views yet.
        return pairSelectionViewGroup.getHeaderCount() > 0;
    }

    /**
     * 선택 모드를 반환한다.
     * 
     * @return Selection Mode를 반환.
     */
    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * 모든 선택을 해제한다.
     */
    public void clearChoices() {
        // The headers are refreshed after the checks are cleared so they reflect the empty
        // selection.
        if (itemChoiceHelper != null) {
            itemChoiceHelper.clearChoices();
        }
        if (pairSelectionViewGroup != null) {
            pairSelectionViewGroup.refreshHeaders();
        }
    }

    /**
     * 현재 모드와 매핑된 SelectionView 반환
     * 
     * @return SelectionView
     */
    public SelectionHeaderAdapter getSelectionView() {
        // Callers null-check the result, as refreshAllChecked does.
        return pairSelectionViewGroup.getHeader(selectionMode.ordinal());
    }

    public ItemChoiceHelper getItemChoiceHelper() {
        return itemChoiceHelper;
    }

    public void setDefaultChoiceMode(ChoiceMode mode) {
        // Setting the default also switches to it at once through setChoiceMode.
        defaultChoiceMode = mode;
        setChoiceMode(mode);
    }

    public void setDefaultSelectionMode(SelectionMode selMode) {
        // Only stored; it takes effect the next time setChoiceMode turns choice off in SELECTION
        // click mode.
        defaultSelectionMode = selMode;
    }

    /**
     * 선택 모드를 설정한다.
     * 
     * @param choiceMode
     *            체크 모드
     */
    public void setChoiceMode(ChoiceMode choiceMode) {
        // Any active choice mode gets SELECTION as its selection mode; NONE gets NONE.
        setChoiceMode(choiceMode,
                choiceMode == ChoiceMode.NONE ? SelectionMode.NONE : SelectionMode.SELECTION);
    }

    public void setChoiceMode(ChoiceMode choiceMode, SelectionMode selMode) {
        ChoiceMode oldMode = itemChoiceHelper.getChoiceMode();
        SelectionMode oldSel = selectionMode;

        // The same pair of modes is a no-op, so headers and listeners are not notified again.
        if (oldMode == choiceMode && oldSel == selMode) {
            return;
        }

        // Checks made under the old mode are dropped before switching.
        if (oldMode != ChoiceMode.NONE && getCheckedItemCount() > 0) {
            clearChoices();
        }

        // In SELECTION click mode, turning choice off falls back to the defaults, so a list whose
        // default choice mode is not NONE stays in that mode; in PLAY click mode the requested
        // modes are used as given.
        switch (getItemClickMode()) {
            case SELECTION:
                if (choiceMode == ChoiceMode.NONE) {
                    itemChoiceHelper.setChoiceMode(defaultChoiceMode);
                    selectionMode = defaultSelectionMode;
                } else {
                    itemChoiceHelper.setChoiceMode(choiceMode);
                    selectionMode = selMode;
                }
                break;

            case PLAY:
                itemChoiceHelper.setChoiceMode(choiceMode);
                selectionMode = selMode;
                break;

            default:
                break;
        }

        // Branches on the requested mode, not the effective one, so a fallback to a non-NONE
        // default still goes through resetChoiceMode.
        if (choiceMode != ChoiceMode.NONE) {
            applyChoiceMode(choiceMode, selectionMode);
        } else {
            resetChoiceMode();
        }

        // Ends with a data change notification so rows are rebound under the new mode.
        notifyChoiceChanged();
    }

    /**
     * 아이템 클릭에 대한 리스너를 설정한다.
     * 
     * @param listener
     *            클릭 리스너 객체
     */
    public void setOnItemChoiceClickListener(OnCheckedListener listener) {
        if (itemChoiceHelper != null) {
            itemChoiceHelper.setOnCheckedListener(listener);
        }
    }

    /**
     * 체크된 항목의 갯수를 반환한다.
     * 
     * @return 체크된 항목의 갯수
     */
    public int getCheckedItemCount() {
        return itemChoiceHelper == null ? 0 : itemChoiceHelper.getCheckedCount();
    }

    /**
     * 현재 설정된 체크 모드를 반환한다.
     * 
     * @return 설정된 체크 모드
     */
    public ChoiceMode getChoiceMode() {
        return itemChoiceHelper.getChoiceMode();
    }

    /**
     * 모드 변경에 따른 아이템의 상태 업데이트 실시
     */
    protected void notifyChoiceChanged() {
        notifyDataChanged();
    }

    public void resetSelectionViews() {
        pairSelectionViewGroup.resetSelection();
    }

    public void restoreSelectionView() {
        // Re-selects the header for the current selection mode, for example after
        // resetSelectionViews.
        pairSelectionViewGroup.selectHeader(getSelectionMode().ordinal());
    }

    /**
     * 선택된 SelectionViewContainer를 반환한다.
     * 
     * @return 이타입인 경우 SelectionViewContainer
     */
    public PairSelectionHeaderAdapter getSelectedPairListSelectionViewContainer() {
        SelectionMode mode = getSelectionMode();
        // EDIT has no pair header of its own, so it maps to NONE in play click mode and to
        // SELECTION otherwise; EDIT with play mode on looks up the NONE header.
        if (getSelectionMode() == SelectionMode.EDIT) {
            mode = PreferenceHelper.getInstance().isPlaylistPlayMode() ? SelectionMode.NONE : SelectionMode.SELECTION;
        }

        int selMode = mode.ordinal();
        SelectionHeaderAdapter headerAdapter = pairSelectionViewGroup.getHeader(selMode);
        // Returns null when the header is missing or is not a PairSelectionHeaderAdapter.
        if (headerAdapter == null || (!(headerAdapter instanceof PairSelectionHeaderAdapter))) {
            return null;
        }

        return (PairSelectionHeaderAdapter)headerAdapter;
    }

    /**
     * Selection 뷰의 버튼을 설정
     * 
     * @param visible 버튼 표시 여부
     * @param buttonIds 처리할 버튼 id 리스트.
     *            비어 있는 경우 전체 버튼을 처리함.
     */
    public void setSelectionViewButtonVisibility(boolean visible, @ChoiceButtonIds int... buttonIds) {

        PairSelectionHeaderAdapter containerAdapter = getSelectedPairListSelectionViewContainer();
        if (containerAdapter == null) {
            return;
        }

        // Passing no ids means all four header buttons: select-all, choice, play-all and sort.
        if (buttonIds.length == 0) {
            buttonIds = new int[] {
                R.id.all_check_btn, R.id.choice_btn, R.id.play_all_btn, R.id.sort_btn,
            };
        }

        if (visible) {
            containerAdapter.showButtons(buttonIds);
        } else {
            containerAdapter.hideButtons(buttonIds);
        }
    }

    public HeaderRegistry getPairSelectionViewGroup() {
        return pairSelectionViewGroup;
    }

    public void restorePairSelectionViewGroup(HeaderRegistry headerRegistry) {
        if (headerRegistry == null) {
            return;
        }

        // Existing headers are dropped and replaced by the given registry's key and header pairs
        // in order; a null registry leaves everything as it was.
        pairSelectionViewGroup.clearHeaders();

        int headerCount = headerRegistry.getHeaderCount();
        for (int pos = 0; pos < headerCount; pos++) {
            pairSelectionViewGroup.addHeader(headerRegistry.getKeyAt(pos), headerRegistry.getHeaderAt(pos));
        }
    }

    public void rebuildSelectionViews() {
        int headerCount = pairSelectionViewGroup.getHeaderCount();
        for (int pos = 0; pos < headerCount; pos++) {
            // Every registered header is cast to SelectionHeaderHost, so the registry must hold
            // only that type.
            addSelectionHeader((SelectionHeaderHost)pairSelectionViewGroup.getHeaderAt(pos));
        }

        // Selects the current mode's header if one is registered, else the first registered key;
        // for example, EDIT with only NONE and SELECTION registered selects whichever was added
        // first.
        if (pairSelectionViewGroup.getHeaderCount() > 0) {
            int selectionMode = getSelectionMode().ordinal();
            if (pairSelectionViewGroup.getHeader(selectionMode) != null) {
                pairSelectionViewGroup.selectHeader(selectionMode);
            } else {
                int defaultKey = pairSelectionViewGroup.getKeyAt(0);
                pairSelectionViewGroup.selectHeader(defaultKey);
            }
        }
    }

    private View createDivider(int color) {
        // The height comes from the _1px dimension resource, and the view fills its parent's
        // width.
        int dividerHeight = super.getContext().getResources().getDimensionPixelOffset(R.dimen._1px);
        View dividerView = new View(super.getContext());
        dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
        dividerView.setBackgroundColor(color);
        return dividerView;
    }

    private void addSelectionHeader(SelectionHeaderHost headerHost) {
        final LinearLayout headerView = getHeaderView();
        if (headerView == null) {
            return;
        }
        // A host must supply a body view at index 0 and a sticky view at index 1; hosts with fewer
        // than two are skipped.
        if (headerHost.getCount() < 2) {
            return;
        }
        // These header types are added unchanged: the body goes into the list header and the
        // second view into the sticky holder, if there is one.
        if (headerHost instanceof HeaderGroupWithLayoutOverride || headerHost instanceof SortHeaderGroup
                || headerHost instanceof EmptyHeaderView) {
            headerView.addView(headerHost.getHeaderAt(0));
            if (stickyHolder != null) {
                stickyHolder.addView(headerHost.getHeaderAt(1));
            }

        } else {
            //기본값 sticky holder 방식으로 동작하는 헤더 생성
            final View bodyView = headerHost.getHeaderAt(0);
            // Dividers are added, opaque white to the body and translucent black to the sticky
            // view, only when the body has no top padding; both views are cast to ViewGroup.
            if (bodyView.getPaddingTop() == 0) {
                ((ViewGroup)bodyView).addView(createDivider(0xFFFFFFFF));
            }
            headerView.addView(bodyView);

            if (stickyHolder != null) {
                final AbsSelectionHeaderView stickyView = headerHost.getHeaderAt(1);
                if (bodyView.getPaddingTop() == 0) {
                    ((ViewGroup)stickyView).addView(createDivider(0x33000000));
                }
                stickyHolder.addView(stickyView);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a LinearLayout with the sticky_holder id; the holder stays
        // invisible until scrolling or selection shows it.
        stickyHolder =(LinearLayout) findViewById(R.id.sticky_holder);
        stickyHolder.setVisibility(View.INVISIBLE);
    }

    public void setActionButtonsLayout(ActionButtonsLayout actionButtonsLayout) {
        this.actionButtonsLayout = actionButtonsLayout;
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // Add and change animations are switched off, and SimpleItemAnimator also stops animating
        // changed items, so rows rebound for check state update in place.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {

            // 추가/변경 애니메이션을 끈다.
            animator.setAddDuration(0);
            animator.setChangeDuration(0);

            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
            }
        }

        // The sticky holder follows the list only after this call; the choice helper is attached
        // to the same recycler view.
        recyclerView.addOnScrollListener(selectionScrollListener);
        itemChoiceHelper.attach(recyclerView);
    }

    /**
     * Choice is supported when the list has selection views to drive it.
     */
    public boolean isChoiceSupported() {
        return hasSelectionViews();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Scrolling with an offset needs LinearLayoutManager; any other manager only scrolls the
        // position into view and ignores the offset.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public boolean isAnimating() {
        final RecyclerView recyclerView = getRecyclerView();
        return recyclerView != null && recyclerView.isAnimating();
    }

    public void smoothScrollByOffset(int dx, int dy) {
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(dx, dy);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    // 첫 아이템 위치에 따라 sticky 뷰 표시 여부를 갱신
    private RecyclerView.OnScrollListener stickyVisibilityScrollListener = new RecyclerView.OnScrollListener() {

        // Shows the holder once item 0's bottom is at or above the holder's height, or once any
        // later item is first; otherwise hides it.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (stickyHolder == null) {
                return;
            }

            final int firstVisibleItem = getFirstVisiblePosition();
            final int itemBottom = recyclerView.getLayoutManager().getChildAt(0).getBottom();
            final int headerBottom = stickyHolder.getHeight();
            if (firstVisibleItem == 0 && headerBottom >= itemBottom || firstVisibleItem > 0) {
                stickyHolder.setVisibility(View.VISIBLE);
            } else {
                stickyHolder.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Slides the sticky holder by each scroll delta, so it moves away when scrolling down and back
     * when scrolling up, keeping its Y between minus its height and 0.
     */
    private RecyclerView.OnScrollListener selectionScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (stickyHolder == null) {
                return;
            }

            // An empty list has no child, so the holder is not moved.
            final View firstItemView = recyclerView.getChildAt(0);
            if (firstItemView == null) {
                return;
            }
            final int firstVisibleItem = getFirstVisiblePosition();
            // Holds the bottom edge of the first visible child.
            final int itemFirstTop = firstItemView.getBottom();
            final int headerBottom = stickyHolder.getHeight();

            final SelectionMode selectionMode = getSelectionMode();
            // The holder is pinned when play click mode has any selection mode other than NONE, or
            // when stickyFixed is set.
            final boolean isActionMode = ((ItemClickMode.PLAY == getItemClickMode() && selectionMode != SelectionMode.NONE)
                    || stickyFixed);
            if (stickyHolder != null) {
                // 현재 재생목록 담기 + 재생 제어 모드 : sticky view를 상단에 고정
                if (isActionMode) {
                    // While item 0's bottom is still below the holder's height, the holder sits at
                    // that item's top; otherwise it stays at Y 0.
                    if (getFirstVisiblePosition() == 0 && itemFirstTop >= headerBottom) {
                        stickyHolder.setY(recyclerView.getChildAt(0).getTop());
                    } else {
                        stickyHolder.setY(0f);
                    }
                    return;
                }

                // Scrolling down while item 0's bottom is within the holder height moves the
                // holder up by dy; while it is lower, the holder sits just above it. Past item 0
                // the holder moves up by dy but no further than minus its height; with height 120,
                // Y -100 and dy 40 the result is -140, clamped to -120.
                if (dy > 0) {
                    if (firstVisibleItem == 0) {
                        if (itemFirstTop <= headerBottom) {
                            float stickyHolderTop = stickyHolder.getY() - dy;
                            stickyHolder.setY(stickyHolderTop);

                        } else {
                            stickyHolder.setY(itemFirstTop - headerBottom);
                        }
                    } else {
                        float stickyHolderTop = stickyHolder.getY() - dy;
                        float limitTop = -1 * headerBottom;
                        if (stickyHolderTop < limitTop) {
                            stickyHolderTop = limitTop;
                        }
                        stickyHolder.setY(stickyHolderTop);
                    }

                } else if (dy < 0) {
                    // Scrolling up moves the holder down by the size of dy, capped at 0, so Y -120
                    // with dy -50 gives -70; if item 0 sits wholly below the holder height it is
                    // hidden instead, and past item 0 it is shown again.
                    if (firstVisibleItem == 0) {
                        if (itemFirstTop - headerBottom < 0) {
                            float stickyHolderTop = stickyHolder.getY() + Math.abs(dy);

                            if (stickyHolderTop > 0) {
                                stickyHolderTop = 0;
                            }
                            stickyHolder.setY(stickyHolderTop);

                        } else {
                            if (isStickyHeaderShown())
                                hideStickyHeader();
                        }

                    } else {
                        float stickyHolderTop = stickyHolder.getY() + Math.abs(dy);

                        if (stickyHolderTop > 0) {
                            stickyHolderTop = 0;
                        }
                        stickyHolder.setY(stickyHolderTop);

                        if (!isStickyHeaderShown()) {
                            showStickyHeader();
                        }
                    }
                } else {
                    // With dy 0, as after a layout change, a holder at or below the top is placed
                    // so its bottom meets the first visible child's bottom, then hidden.
                    if (stickyHolder.getY() >= 0) {
                        float top = itemFirstTop - stickyHolder.getMeasuredHeight();
                        stickyHolder.setY(top);
                        if (isStickyHeaderShown()) {
                            hideStickyHeader();
                        }
                    }
                }
            }
        }
    };

    public void hideStickyHeader() {
        if (stickyHolder != null) {
            stickyHolder.setVisibility(View.INVISIBLE);
        }
    }

    public void showStickyHeader() {
        if (stickyHolder != null) {
            stickyHolder.setVisibility(View.VISIBLE);
        }
    }

    public boolean isStickyHeaderShown() {
        return stickyHolder != null && stickyHolder.getVisibility() == View.VISIBLE;
    }

    @Override
    public void release() {
        // Clears the checks before releasing the choice helper, then empties the header registry.
        super.release();
        if (itemChoiceHelper != null) {
            itemChoiceHelper.clearChoices();
            itemChoiceHelper.release();
        }

        if (pairSelectionViewGroup != null) {
            pairSelectionViewGroup.clearHeaders();
        }
    }
}
