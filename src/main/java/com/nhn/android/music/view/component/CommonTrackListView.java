/*
 * Wraps a ListView inside an inflated layout that also holds sticky header areas and a
 * ListActionMenuView, and tracks which rows are checked through either a CheckableAdapter or the
 * ListView's own choice mode. Every change to the checked set ends in an empty message to
 * updateHandler, which recounts checked and checkable rows, reports them to the subclass through
 * onCheckedCountChanged, and shows or hides the action menu according to actionMenuMode. The
 * internal menu callback turns a tapped menu item into a listen, add-to-playlist or add-to-cart
 * request over the selected tracks. actionMenuPending blocks further taps until a delayed reset
 * runs. The list can be swapped to an EmptyViewAdapter and later restored; while that sub adapter
 * is installed, the count, check and selection methods treat the list as empty, and public
 * positions exclude header rows and are shifted by the header count before they reach the
 * ListView.
 */
package com.nhn.android.music.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.chart.AgeTopChartHolderFragment;
import com.nhn.android.music.chart.ChartHolderFragment;
import com.nhn.android.music.chart.ChartHolderFragment.Tab;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.mymusic.cart.CartManager;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.playlist.PlayListSourceProvider;
import com.nhn.android.music.playlist.RequestListenListener;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.tag.ui.TagUserProfileHolderFragment;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.adapter.CheckableAdapter;
import com.nhn.android.music.view.adapter.EmptyViewAdapter;
import com.nhn.android.music.view.listener.SizeChangeListener;

import java.util.ArrayList;

/**
 * Subclasses supply the fallback list layout through getListViewLayoutId and receive count updates
 * through onCheckedCountChanged; the constructor assigns listView, actionMenuView and the holders,
 * so most methods assume they exist.
 */
public abstract class CommonTrackListView extends LinearLayout {

    /**
     * Chooses which menu variant updateActionMenu shows when the menu first appears; NORMAL is set
     * in the constructor and is also the fallback for any mode not matched there.
     */
    public enum ActionMenuMode {
        NORMAL, NDRIVE_TRACK, LOCAL_TRACKS, PURCHASE_TRACKS, MUSICIEN_LEAGUE, PURCHASE_MUSICIAN_LEAGUE
    }

    private LinearLayout trackListLayout;
    private FrameLayout listHolder;
    protected ListView listView;
    protected LinearLayout stickyParentLayout;
    protected LinearLayout stickyHolder;
    protected LinearLayout stickyHidableHolder;

    protected TrackTransformer trackTransformer;

    protected int checkedPosition = -1;
    protected int lastPosition = -1;
    /**
     * Position of the last clicked row, handed to the scroll listener whenever the menu is shown
     * or hidden; for a CheckableAdapter it includes the header offset, so it is in ListView
     * coordinates.
     */
    int lastCheckedItemPos;

    private ActionMenuMode actionMenuMode;

    /**
     * 전곡 재생/장바구니 담기/듣던 곡에 추가
     */
    protected ListActionMenuView actionMenuView;

    /**
     * Action메뉴버튼 사용여부 (Default - true);
     */
    boolean useActionMenu = true;

    /**
     * 선택 개수를 갱신하고 액션메뉴 상태를 변경한다.
     */
    Handler updateHandler = new Handler() {
        // The handler is created without a looper argument, so it is bound to the thread that
        // constructed this view; queuing an empty message defers the recount until the current
        // click or check handling has finished.
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {

            // Before any adapter is set, neither the subclass nor the menu hears about counts.
            if (listView == null || listView.getAdapter() == null) {
                return;
            }

            int checkedCount = getCheckedItemCount();
            // Checkable rows are data rows minus rows the adapter marks as uncheckable; 12 data
            // rows with 2 divider rows gives 10.
            int checkableCount = (getCount() - getSubtractItemCount());
            onCheckedCountChanged(checkedCount, checkableCount);

            // With the menu disabled the subclass still gets counts, but the menu is left in
            // whatever state it had.
            if (useActionMenu == false) {
                return;
            }

            updateActionMenu(checkedCount);

        }
    };

    /**
     * One listener serves both click paths: setAdapter installs it on the ListView for plain
     * adapters or hands it to a CheckableAdapter. Each click records the position, queues a
     * recount, sends the list click code and then forwards to the caller's listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            lastCheckedItemPos = position;

            // Positions coming through a CheckableAdapter get the header count added so the stored
            // value is in ListView coordinates; position 3 with one header is stored as 4.
            if (getAdapter() instanceof CheckableAdapter) {
                lastCheckedItemPos += listView.getHeaderViewsCount();
            }

            // 스티키뷰의 선택항목 카운트를 위한 Message
            updateHandler.sendEmptyMessage(0);

            // NClick sender
            NClickSender.getInstance().requestClick(getListNClicks());

            if (userItemClickListener != null) {
                userItemClickListener.onItemClick(parent, view, position, id);
            }
        }
    };

    public void setLastCheckedItemPos(int lastCheckedItemPos) {
        this.lastCheckedItemPos = lastCheckedItemPos;
    }

    /**
     * Called after the internal bookkeeping in itemClickListener; setting it never replaces that
     * listener.
     */
    AdapterView.OnItemClickListener userItemClickListener;

    ListViewScrollListener listViewScrollListener;
    private ListAdapter originalAdapter;
    /**
     * Non-null from the first setSubAdapterData call until restoreAdapter drops it;
     * originalAdapter holds the adapter that restoreAdapter puts back.
     */
    private EmptyViewAdapter trackAdapter;

    public CommonTrackListView(Context context) {
        this(context, null);
    }

    public void setListViewScrollListener(ListViewScrollListener listViewScrollListener) {
        this.listViewScrollListener = listViewScrollListener;
    }

    public void setLayoutSizeChangedListener(SizeChangeListener layoutSizeChangedListener) {
        this.layoutSizeChangedListener = layoutSizeChangedListener;
    }

    public void setTrackTransformer(TrackTransformer trackTransformer) {
        this.trackTransformer = trackTransformer;
    }

    /**
     * getListViewLayoutId is called from this constructor, before subclass field initialisers run,
     * so subclasses must return a value that does not depend on their own fields.
     */
    public CommonTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.CustomListView, 0, 0);
        // Index 0 of the styled attributes is a layout resource; 0 means none was given and the
        // subclass layout is used.
        int mCustomListViewId = typedArray.getResourceId(0, 0); // ID
        typedArray.recycle();

        // SetContentLayout
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflated without attaching so every view lookup below finishes before the tree is added
        // as this layout's child at the end.
        View view = factory.inflate(R.layout.view_track_list_view, this, false);

        // 코너 셋팅을 위한 상위 레이아웃
        trackListLayout = (LinearLayout) view.findViewById(R.id.layout_track_list_view);

        // 액션메뉴 - 기본으로 지정한다
        actionMenuMode = ActionMenuMode.NORMAL;

        // 액션 메뉴 설정
        actionMenuView = (ListActionMenuView) view.findViewById(R.id.action_menu);
        actionMenuView.setCallback(actionMenuCallback);
        // After the menu finishes moving, the scroll listener is notified on a later frame through
        // post, and only if one has been set by then.
        actionMenuView.setMoveFinishCallback(new RetryListener() {

            @Override
            public void onRetry() {
                actionMenuView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listViewScrollListener != null) {
                            listViewScrollListener.onActionMenuMoveFinished(false);
                        }
                    }
                });

            }
        });

        listHolder = (FrameLayout) view.findViewById(R.id.list_holder);
        factory = LayoutInflater.from(context);

        // Whichever layout is chosen, its root must be a CustomListView because of the cast; index
        // 0 places it beneath any other children of listHolder.
        listView = (CustomListView) factory.inflate(mCustomListViewId > 0 ? mCustomListViewId : getListViewLayoutId(),
                listHolder, false);
        listHolder.addView(listView, 0);

        // setAdapter removes this listener again when a CheckableAdapter is installed, since that
        // adapter then delivers the clicks.
        listView.setOnItemClickListener(itemClickListener);

        // stickyView ( Contents view나 Button 뷰가 들어갈 영역 )
        stickyParentLayout = (LinearLayout) view.findViewById(R.id.sticky_parent);
        stickyHolder = (LinearLayout) view.findViewById(R.id.sticky_holder);
        stickyHidableHolder = (LinearLayout) view.findViewById(R.id.sticky_hidable_holder);

        addView(view);
    }

    /**
     * This can run from the superclass constructor before listView is assigned, hence the null
     * check; the mode goes only to the inner list, not to this layout.
     */
    @Override
    public void setOverScrollMode(int mode) {
        if (listView != null) {
            listView.setOverScrollMode(mode);
        }
    }

    public ListView getOriginalListView() {
        return listView;
    }

    /**
     * Replacing the callback bypasses the internal listen, add and save handling together with its
     * pending lock.
     */
    public void setActionMenuCallback(IndexListener callback) {
        actionMenuView.setCallback(callback);
    }

    public void setActionMenuMode(ActionMenuMode actionMenuMode) {
        this.actionMenuMode = actionMenuMode;
    }

    public abstract int getListViewLayoutId();

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.userItemClickListener = l;
    }

    @SuppressLint("NewApi")
    public void setTrackListLayoutBackgroundDrawable(Drawable bg) {
        // setBackground exists only from API 16, so older devices take the deprecated
        // setBackgroundDrawable path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            trackListLayout.setBackgroundDrawable(bg);
        } else {
            trackListLayout.setBackground(bg);
        }
    }

    /**
     * dividerItem등 체크할 수 없는 기타 아이템 수를 반환한다.
     */
    public int getSubtractItemCount() {
        // The same guard appears across the check methods: no list, no adapter, or the sub adapter
        // installed all count as nothing to check.
        if (listView == null || getAdapter() == null || isUsingSubAdapter()) {
            return 0;
        }

        if (getAdapter() instanceof CheckableAdapter) {
            CheckableAdapter checkableAdapter = (CheckableAdapter) getAdapter();
            return checkableAdapter.getUncheckedCount();
        }

        // 뺼 거 없음.
        int subCount = 0;
        return subCount;
    }

    public int getCheckedItemCount() {
        if (listView == null || getAdapter() == null || isUsingSubAdapter()) {
            return 0;
        }

        if (getAdapter() instanceof CheckableAdapter) {
            CheckableAdapter checkableAdapter = (CheckableAdapter) getAdapter();
            return checkableAdapter.getCheckedCount();
        } else {
            int count = 0;

            // From API 11 the ListView counts checked rows itself; earlier versions walk the
            // position array by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                count = listView.getCheckedItemCount();
            } else {
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                if (checked == null) {
                    return 0;
                }

                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        int key = checked.keyAt(i);
                        // Only keys inside the data rows count: with one header, one footer and 10
                        // rows in total, keys 1 through 8 are counted.
                        if (key >= listView.getHeaderViewsCount()
                                && key < (listView.getCount() - listView.getFooterViewsCount())) {
                            count++;
                        }
                    }
                }
            }

            return count;
        }
    }

    public void setStickyViewHolderVisible(int visible) {
        stickyHolder.setVisibility(visible);
    }

    /**
     * 체크된 포지션 배열을 반환한다
     */
    public SparseBooleanArray getCheckedItemPositions() {

        if (listView == null || getAdapter() == null || isUsingSubAdapter()) {
            return null;
        }

        if (getAdapter() instanceof CheckableAdapter) {
            CheckableAdapter checkableAdapter = (CheckableAdapter) getAdapter();
            return checkableAdapter.getCheckedItemPositions();
        }

        return listView.getCheckedItemPositions();
    }

    /**
     * 체크된 아이템 객체들을 반환한다
     */
    public ArrayList<?> getCheckedItems() {
        if (listView == null || getAdapter() == null || isUsingSubAdapter()) {
            return null;
        }

        if (getAdapter() instanceof CheckableAdapter) {
            CheckableAdapter checkableAdapter = (CheckableAdapter) getAdapter();
            return checkableAdapter.getCheckedItems();
        }

        // Keys are ListView positions, so they go to getItemAtPosition without any header shift.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ArrayList<Object> items = new ArrayList<Object>();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                int key = checked.keyAt(i);
                items.add(listView.getItemAtPosition(key));
            }
        }
        return items;

    }

    /**
     * 해당 아이템에 체킹을 적용한다.
     * 
     * @param position
     *            선택될 아이템의 포지션
     * @param checked
     *            선택 상태 여부
     */
    public void setItemChecked(int position, boolean checked) {

        if (listView == null || getAdapter() == null || isUsingSubAdapter()) {
            return;
        }

        if (getAdapter() instanceof CheckableAdapter) {
            CheckableAdapter checkableAdapter = (CheckableAdapter) getAdapter();
            checkableAdapter.setItemChecked(position, checked);
        } else {
            listView.setItemChecked(position + listView.getHeaderViewsCount(), checked);
        }
    }

    /**
     * Applied in list order; a duplicate position just sets the same state again.
     */
    public void setItemChecked(ArrayList<Integer> selectedPos, boolean checked) {
        for (int i = 0; i < selectedPos.size(); i++) {
            setItemChecked(selectedPos.get(i), checked);
        }
    }

    /**
     * 헤더의 갯수를 더해서 아이템을 반환한다
     **/
    public Object getItemAt(int position) {
        if (listView == null) {
            return null;
        }

        return listView.getItemAtPosition(position + listView.getHeaderViewsCount());
    }

    /**
     * 데이터의 카운트
     */
    public int getCount() {
        if (listView == null || isUsingSubAdapter()) {
            return 0;
        }

        // ListView 에서 Header, Footer 제외
        return listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /**
     * The ListView wraps the caller's adapter in a HeaderViewListAdapter when it has headers or
     * footers, so unwrapping lets the instanceof checks elsewhere see the real adapter.
     */
    public ListAdapter getAdapter() {
        if (listView == null) {
            return null;
        }

        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listView.getAdapter();
            return headerViewListAdapter.getWrappedAdapter();
        } else {
            return listView.getAdapter();
        }
    }

    /**
     * With a CheckableAdapter the ListView's choice mode is switched off and clicks are routed
     * through the adapter, so checked state lives only in the adapter.
     */
    public void setAdapter(ListAdapter adapter) {

        listView.setAdapter(adapter);

        if (adapter != null && adapter instanceof CheckableAdapter) {
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setOnItemClickListener(null);
            ((CheckableAdapter) adapter).setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * Action메뉴 사용여부 (visible)
     */
    public void setUseActionMenu(boolean value) {
        this.useActionMenu = value;
    }

    /**
     * 액션메뉴를 감추고 스크롤 리스너에 알린다.
     */
    public void setInVisibleUseActionMenu(boolean value) {

        if (value) {
            actionMenuView.hideMenu();
        }

        actionMenuView.post(new Runnable() {

            @Override
            public void run() {
                listViewScrollListener.onActionMenuHidden(lastCheckedItemPos);
            }
        });
    }

    /**
     * Maps a data position to a visible child: with one header and first visible position 3, data
     * position 5 becomes 6 and child index 3. Rows off screen return null because the ListView
     * keeps only visible children.
     */
    public View getChildViewAt(int position) {

        if (isUsingSubAdapter()) {
            return null;
        }


        position += listView.getHeaderViewsCount();
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();


        if (position >= firstPosition && position <= lastPosition) {
            return listView.getChildAt(position - firstPosition);
        } else {
            return null;
        }
    }

    /**
     * A CheckableAdapter checks everything itself; the plain path returns early when all rows are
     * already checked, otherwise checks each data row, refreshes the adapter and queues a recount.
     */
    public void setCheckAllItems() {
        if (listView == null || getAdapter() == null || isUsingSubAdapter()) {
            return;
        }

        if (getAdapter() instanceof CheckableAdapter) {
            CheckableAdapter checkableAdapter = (CheckableAdapter) getAdapter();
            checkableAdapter.checkAll();
            sendUpdateMessage();
            return;
        }

        if (getCheckedItemCount() == getCount()) {
            return;
        }

        for (int i = 0; i < getCount(); i++) {
            setItemChecked(i, true);
        }

        if (getAdapter() != null) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }

        sendUpdateMessage();
    }

    /**
     * Called on every recount, even when neither number changed since the last call.
     */
    protected abstract void onCheckedCountChanged(int checkedCount, int checkableCount);

    /**
     * Set when a menu item is tapped and cleared only by the delayed runnable from
     * resetActionMenuPending, so each finishing path of an action has to call that method or later
     * taps are ignored.
     */
    boolean actionMenuPending = false;

    /**
     * SubAdapter를 사용하고 있는지 여부를 반환한다
     */
    public boolean isUsingSubAdapter() {
        // Identity comparison against the unwrapped adapter, so a header-wrapped sub adapter is
        // still recognised.
        return trackAdapter != null && getAdapter() != null && getAdapter() == trackAdapter;
    }

    /**
     * 원래 사용하던 어댑터로 롤백한다
     */
    public void restoreAdapter() {
        // Puts back the saved adapter, refreshes it, and drops trackAdapter so the next
        // setSubAdapterData builds a new one with the new builder's layout.
        if (isUsingSubAdapter()) {
            listView.setAdapter(originalAdapter);
            if (originalAdapter != null) {
                ((BaseAdapter) originalAdapter).notifyDataSetChanged();
            }
            trackAdapter = null;
        }
    }

    /**
     * ListView의 Adapter를 SubAdapter로 변경하고 해당 데이터를 입력한다
     * 
     * @param builder
     */
    public void setSubAdapterData(EmptyViewBuilder builder) {
        // 맨 처음 등록한다
        if (trackAdapter == null) {
            // Built once per sub adapter session; later builders change only its state through
            // setState, and their layout id is ignored until restoreAdapter clears trackAdapter.
            this.trackAdapter = new EmptyViewAdapter(getContext(), builder.getLayoutResId());
        }

        // SubAdapter가 아닌 경우에만 오리지널 설정한다
        if (getAdapter() != trackAdapter) {
            // Saved only when the current adapter is not the sub adapter, so two calls in a row
            // still restore the real list adapter rather than the empty-view one.
            originalAdapter = getAdapter();
        }

        // 상태 적용하고 변경
        trackAdapter.setState(builder);
        // Goes straight to the ListView and skips this class's setAdapter, so none of the
        // CheckableAdapter wiring runs for the sub adapter.
        listView.setAdapter(trackAdapter);
        trackAdapter.notifyDataSetChanged();

    }

    /**
     * 액션메뉴 아이콘 상태 변경
     */
    private void updateActionMenu(int checkCount) {
        // 1. 선택된 곡 여부에 따라서 다른 아이콘 표시하기
        if (checkCount > 0 && !isUsingSubAdapter()) {
            // show Menu
            if (!actionMenuView.isMenuShown()) {
                // The variant is chosen only when the menu is not already shown, so a change to
                // actionMenuMode takes effect the next time the menu appears after being hidden.
                if (actionMenuMode == ActionMenuMode.NDRIVE_TRACK) {
                    actionMenuView.showNDriveMenu();
                } else if (actionMenuMode == ActionMenuMode.LOCAL_TRACKS) {
                    actionMenuView.showLocalMenu();
                } else if (actionMenuMode == ActionMenuMode.PURCHASE_TRACKS) {
                    actionMenuView.showPurchaseMylistMenu();
                } else if (actionMenuMode == ActionMenuMode.MUSICIEN_LEAGUE) {
                    // 30초 전곡 재생 연결 뮤지션 실험 관련 메뉴 표시
                    actionMenuView.showLocalFullMenu();
                } else if (actionMenuMode == ActionMenuMode.PURCHASE_MUSICIAN_LEAGUE) {
                    actionMenuView.showPurchaseMenu();
                }

                else {
                    actionMenuView.showNormalMenu();
                }
            }
            // The shown notification is posted on every recount that has checked rows, even when
            // the menu was already visible.
            actionMenuView.post(new Runnable() {

                @Override
                public void run() {
                    listViewScrollListener.onActionMenuShown(lastCheckedItemPos);
                }
            });
        } else {
            // Reached with no checked rows or with the sub adapter installed; the hidden
            // notification is posted even if the menu was already hidden.
            if (actionMenuView.isMenuShown()) {
                actionMenuView.hideMenu();
            }
            actionMenuView.post(new Runnable() {

                @Override
                public void run() {
                    listViewScrollListener.onActionMenuHidden(lastCheckedItemPos);
                }
            });
        }

    }

    /**
     * 선택 상태 업데이트 요청
     */
    public void sendUpdateMessage() {
        // Queued rather than immediate, so onCheckedCountChanged runs after the caller returns.
        updateHandler.sendEmptyMessage(0);
    }

    /**
     * Clears checks in whichever store holds them, then refreshes the rows and queues a recount so
     * the menu can hide.
     */
    public void clearCheckedItems() {
        if (listView == null || getAdapter() == null || isUsingSubAdapter()) {
            return;
        }

        if (getAdapter() instanceof CheckableAdapter) {
            CheckableAdapter adapter = (CheckableAdapter) getAdapter();
            adapter.uncheckAll();
        } else {
            listView.clearChoices();
        }

        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        sendUpdateMessage();
    }

    private SizeChangeListener layoutSizeChangedListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener receives only the new width and height.
        if (layoutSizeChangedListener != null) {
            layoutSizeChangedListener.onSizeChanged(w, h);
        }
    }

    /**
     * Shown when an action is tapped but no usable tracks are selected.
     */
    public void showSelectItemMessage() {
        PopupDialogHelper.showDialog(R.string.msg_plz_select_item);
    }

    /**
     * divider를 노출하기 위한 용도로 만들어진 메소드
     */
    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int dividerHeight) {
        listView.setDividerHeight(dividerHeight);
    }

    public void setFastScrollEnabled(boolean enabled) {
        listView.setFastScrollEnabled(enabled);
    }

    /**
     * 헤더를 제외한 첫 번째 보이는 위치
     */
    public int getFirstVisiblePosition() {
        // While a header is on screen the result is 0: with 2 headers, first visible 1 gives 0 and
        // first visible 5 gives 3.
        int pos = listView.getFirstVisiblePosition();
        return pos >= listView.getHeaderViewsCount() ? pos - listView.getHeaderViewsCount() : 0;
    }

    public int getLastVisiblePosition() {
        // Clamped to the last data row when a footer is visible: 2 headers, 10 data rows and last
        // visible 12 gives 10, clamped to 9. An empty list gives -1.
        int pos = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        return pos < getCount() ? pos : getCount() - 1;
    }

    /**
     * With no adapter this returns false, which is why hasItems also checks that an adapter is
     * set.
     */
    public boolean isEmpty() {
        ListAdapter adapter = getAdapter();
        return adapter != null && adapter.getCount() == 0;
    }

    public boolean hasItems() {
        return listView != null && getAdapter() != null && !isEmpty() && !isUsingSubAdapter();
    }

    /**
     * Data-relative position; ignored when the list is empty or the sub adapter is installed.
     */
    public void setSelection(int position) {
        if (!hasItems()) {
            return;
        }

        listView.setSelection(position + listView.getHeaderViewsCount());
    }

    public void setSelectionFromTop(int position, int y) {
        if (!hasItems()) {
            return;
        }

        listView.setSelectionFromTop(position + listView.getHeaderViewsCount(), y);
    }

    /**
     * Takes a raw ListView position, so header rows can be selected too.
     */
    public void setSelectionIncludeHeader(int position) {
        if (!hasItems()) {
            return;
        }

        listView.setSelection(position);
    }

    /**
     * Follows the same split as checking: a CheckableAdapter keeps its own mode, and the
     * ListView's mode is set only for plain adapters.
     */
    public void setChoiceMode(int choiceMode) {
        if (listView == null) {
            return;
        }

        if (getAdapter() != null && getAdapter() instanceof CheckableAdapter) {
            CheckableAdapter checkableAdapter = (CheckableAdapter) getAdapter();
            checkableAdapter.setChoiceMode(choiceMode);
        } else {
            listView.setChoiceMode(choiceMode);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is checked. Without a transformer, the
     * first checked item decides whether the items are treated as Tracks; null items are skipped.
     */
    public ArrayList<Track> getSelectedTracks() {
        ArrayList<Track> tracks = new ArrayList<>(getCheckedItemCount());
        ArrayList<?> checkedItems = getCheckedItems();

        if (checkedItems == null || checkedItems.size() == 0) {
            return null;
        }

        if (trackTransformer == null && !(checkedItems.get(0) instanceof Track)) {
            return null;
        }

        for (Object item : checkedItems) {
            if (item == null) {
                continue;
            }

            if (trackTransformer != null) {
                tracks.add(trackTransformer.transform(item));
            } else {
                tracks.add((Track) item);
            }
        }

        return tracks;
    }

    /**
     * Handles taps on the listen, add and save items, each of which runs the action on the
     * selected tracks and finally releases the pending lock.
     */
    private IndexListener actionMenuCallback = new IndexListener() {
        @Override
        public void onIndexSelected(int itemId) {
            // Taps while an earlier action is still pending are dropped.
            if (actionMenuPending) {
                return;
            }

            actionMenuPending = true;

            String nClicksCode = "";

            // Without a current fragment nothing runs, and the lock is released after the usual
            // delay.
            if (getCurrentFragment() == null) {
                resetActionMenuPending();
                return;
            }
            if (itemId == R.id.action_listen) {
                nClicksCode = getListenNClick();
                listenSelected();
            } else if (itemId == R.id.action_add_playlist) {
                nClicksCode = getAddNClick();
                addToPlayListSelected();
            } else if (itemId == R.id.action_save) {
                nClicksCode = getSaveNClick();
                saveSelectedToCart();
            }

            // The click code is sent as soon as the action has started, whatever its result.
            if (!TextUtils.isEmpty(nClicksCode)) {
                NClickSender.getInstance().requestClick(nClicksCode);
            }
        }

        // A result of -1 keeps the checks and only resets the menu selection; any other result
        // clears the checks. Either way the lock is released in the callback.
        private void listenSelected() {
            ArrayList<Track> tracks = getSelectedTracks();

            if (tracks != null && tracks.size() > 0) {
                PlayListManager.listenPlayList(getSourceGroup(), tracks, 0, null, new RequestListenListener() {
                    @Override
                    public void onRequestListenResult(int resultCode) {
                        if (resultCode != -1) {
                            clearCheckedItems();
                        } else {
                            actionMenuView.resetSelection();
                        }

                        resetActionMenuPending();
                    }
                });
            } else {
                showSelectItemMessage();
                resetActionMenuPending();
            }
        }

        // Same result handling as listening: -1 resets the menu selection, any other code clears
        // the checks, then the lock is released.
        private void addToPlayListSelected() {
            ArrayList<Track> tracks = getSelectedTracks();

            if (tracks != null && tracks.size() > 0) {
                PlayListManager.addToPlayList(getSourceGroup(), tracks, new InsertResultHelper() {
                    @Override
                    public void onPlayListEvent(int errorCode, int resultCount, String mtype, int addPosition,
                                                int plType) {
                        if (errorCode != -1) {
                            clearCheckedItems();
                        } else {
                            actionMenuView.resetSelection();
                        }

                        resetActionMenuPending();
                    }
                });
            } else {
                showSelectItemMessage();
                resetActionMenuPending();
            }
        }

        // Logged-in users have the tracks added and the checks cleared at once; otherwise a login
        // dialog runs first. A positive button starts login, a negative button resets the
        // selection, and cancelling only releases the lock. The context is cast to Activity and
        // ParentsActivity here.
        private void saveSelectedToCart() {
            if (getContext() == null) {
                resetActionMenuPending();
                return;
            }

            // final so the dialog and login callbacks capture the tracks selected at tap time, not
            // whatever is checked when login finishes.
            final ArrayList<Track> tracks = getSelectedTracks();

            if (tracks != null && tracks.size() > 0) {
                if (LogInHelper.getInstance().isLoggedIn()) {
                    CartManager.getInstance().addTracks((Activity) getContext(), tracks);
                    clearCheckedItems();
                    resetActionMenuPending();
                } else {
                    PopupDialogHelper.showLoginDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                LogInHelper.getInstance().loginActivity(
                                        (ParentsActivity) getContext(),
                                        new LoginResultListener() {
                                            @Override
                                            public void onLoginResult(boolean success) {
                                                if (success) {
                                                    CartManager.getInstance().addTracks(
                                                            (Activity) getContext(),
                                                            tracks);
                                                    clearCheckedItems();
                                                } else {
                                                    if (actionMenuView != null) {
                                                        actionMenuView.resetSelection();
                                                    }
                                                }

                                                resetActionMenuPending();
                                            }
                                        });
                            } else {
                                if (actionMenuView != null) {
                                    actionMenuView.resetSelection();
                                }

                                resetActionMenuPending();
                            }
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            resetActionMenuPending();
                        }
                    });
                }

            } else {
                showSelectItemMessage();
                resetActionMenuPending();
            }
        }

        // Maps the current fragment type to a listen click code, splitting chart pages by whether
        // the age tab is active; any other fragment gives an empty code, so nothing is sent.
        private String getListenNClick() {
            String result = "";
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                return "";
            } else if (fragment instanceof MusicSearchHolderFragment) {
                result = "sea.tplay";
            } else if (fragment instanceof AlbumEndFragment) {
                result = "alb.tplay";
            } else if (fragment instanceof TagEndFragment) {
                result = "tag.tplay";
            } else if (fragment instanceof ChartHolderFragment) {
                result = TextUtils.equals(((ChartHolderFragment) fragment).getCurrentTabName(), Tab.AGE_TOP.name()) ?
                        "age.tplay" : "nct.tplay";
            }
            return result;
        }


        // Same fragment mapping as the listen code, with add-to-playlist suffixes.
        private String getAddNClick() {
            String result = "";
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                return "";
            } else if (fragment instanceof MusicSearchHolderFragment) {
                result = "sea.tadd";
            } else if (fragment instanceof AlbumEndFragment) {
                result = "alb.tadd";
            } else if (fragment instanceof TagEndFragment) {
                result = "tag.tadd";
            } else if (fragment instanceof ChartHolderFragment) {
                result = TextUtils.equals(((ChartHolderFragment) fragment).getCurrentTabName(), Tab.AGE_TOP.name()) ? "age.tadd" :
                        "nct.tadd";
            }
            return result;
        }


        // Same fragment mapping again, with save-to-cart suffixes.
        private String getSaveNClick() {
            String result = "";
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                return "";
            } else if (fragment instanceof MusicSearchHolderFragment) {
                result = "sea.tsave";
            } else if (fragment instanceof AlbumEndFragment) {
                result = "alb.tsave";
            } else if (fragment instanceof TagEndFragment) {
                result = "tag.tsave";
            } else if (fragment instanceof ChartHolderFragment) {
                result = TextUtils.equals(((ChartHolderFragment) fragment).getCurrentTabName(), Tab.AGE_TOP.name()) ? "age.tsave" :
                        "nct.tsave";
            }
            return result;
        }
    };

    /**
     * Only adapters implementing PlayListSourceProvider supply a source; any other adapter gives
     * null, which is passed on to PlayListManager as is.
     */
    protected PlayListSource getSourceGroup() {
        ListAdapter adapter = getAdapter();

        if (adapter instanceof PlayListSourceProvider) {
            PlayListSourceProvider sourceGroupProvider = (PlayListSourceProvider) adapter;
            return sourceGroupProvider.getPlayListSource();
        }

        return null;
    }

    /**
     * One runnable is reused so removeCallbacks can cancel the earlier pending reset.
     */
    private Runnable pendingResetRunnable;

    /**
     * 200ms 후 액션메뉴 잠금을 해제한다.
     */
    private void resetActionMenuPending() {
        if (pendingResetRunnable == null) {
            pendingResetRunnable = new Runnable() {
                @Override
                public void run() {
                    actionMenuPending = false;
                }
            };
        }

        actionMenuView.removeCallbacks(pendingResetRunnable);
        // Each call restarts the 200 ms window, so the lock opens 200 ms after the last reset
        // request.
        actionMenuView.postDelayed(pendingResetRunnable, 200);
    }

    /**
     * Some fragment types use customNClicksCode, album pages use a fixed code, and all others give
     * an empty string, which itemClickListener still passes to requestClick.
     */
    final String getListNClicks() {
        String nClicks = "";
        Fragment fragment = getCurrentFragment();

        if (fragment == null) {
            return "";
        } else if (fragment instanceof MusicianHomeHolderFragment) {
            nClicks = customNClicksCode != null ? customNClicksCode : "";
        } else if (fragment instanceof AlbumEndFragment) {
            nClicks = "alb.list";
        } else if (fragment instanceof MusicSearchHolderFragment) {
            nClicks = customNClicksCode != null ? customNClicksCode : "";
        } else if (fragment instanceof TagUserProfileHolderFragment) {
            nClicks = customNClicksCode != null ? customNClicksCode : "";
        } else if (fragment instanceof AgeTopChartHolderFragment) {
            nClicks = customNClicksCode != null ? customNClicksCode : "";
        }

        return nClicks;
    }

    /**
     * Reads the fragment from the top tracked activity, and returns null whenever that activity is
     * not a MainHolderActivity.
     */
    private Fragment getCurrentFragment() {
        Activity activity = ActivityTrackerFacade.getTopActivity();
        if (activity != null && activity instanceof MainHolderActivity) {
            return ((MainHolderActivity) activity).getCurrentFragment();
        }

        return null;
    }

    /**
     * A null value is turned into an empty string by getListNClicks.
     */
    private String customNClicksCode;

    public void setCustomNClicksCode(String customNClicksCode) {
        this.customNClicksCode = customNClicksCode;
    }

}
