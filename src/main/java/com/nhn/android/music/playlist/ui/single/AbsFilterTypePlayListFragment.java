/*
 * Shows the playlist as expandable groups, one per filter item from PlayListManager for the
 * subclass's filter type, each holding that filter's tracks as children. onCreate and
 * reloadFilterItems build two parallel lists, groups and per-group child holders, which are handed
 * to the adapter along with the expanded-state map. Swiping a child runs removeItem through the
 * dismiss controller and yields an undo action; the playlist entry itself is deleted only when the
 * undo is dismissed. The UI mode handlers switch scrolling, swiping and focus, and
 * onPlaybackStarted reapplies the recorded expand state and scrolls to the playing track.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem.FilterState;
import com.nhn.android.music.playlist.filter.FilterDeactivator;
import com.nhn.android.music.playlist.filter.FilterType;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.playlist.ui.PlayListView;
import com.nhn.android.music.playlist.ui.multiple.PlayListFilterView;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.ExpandableListViewDismissController;
import com.nhn.android.music.view.component.ExpandableListViewDismissController.SwipeDirection;
import com.nhn.android.music.view.component.ExpandableListViewDismissController.UndoMode;
import com.nhn.android.music.view.component.UndoAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsFilterTypePlayListFragment extends AbsPlayListFragment implements
PlayListFilterView<PlayListItemHolder> {
	private static final String LOG_TAG = AlbumTypePlayListFragment.class.getSimpleName();

	/**
	 * Chosen by the subclass: INDEXABLE_SCROLL_BAR also selects SectionedPlayListAdapter and the
	 * indexable scroller, FAST_SCROLL_BAR turns on fast scroll in normal mode, and
	 * NORMAL_SCROLL_BAR enables neither.
	 */
	public enum ScrollBarType {
		INDEXABLE_SCROLL_BAR, FAST_SCROLL_BAR, NORMAL_SCROLL_BAR
	}

	private ExpandableListViewDismissController dismissController;

	/**
	 * Kept index-aligned with itemsByGroup: entry i of each list describes the same group, and
	 * removeItem and its undo add or remove both together.
	 */
	List<PlayListFilterGroup> filterGroups = new ArrayList<>();
	List<List<PlayListItemHolder>> itemsByGroup = new ArrayList<>();

	/**
	 * Keyed by PlayListFilterGroup.getKey(); written by the group click handlers and
	 * collapseAllGroups/expandAllGroups, and read in onPlaybackStarted to decide which groups to
	 * expand or collapse.
	 */
	Map<String, Boolean> expandedStates = new HashMap<String, Boolean>();

	ExpandableFilterGroupListView listView;

	PlayListExpandableAdapter adapter;

	/**
	 * Forwards to the normal selection path, so unchecking an item plays it just like tapping it.
	 */
	@Override
	public void onItemUnchecked(Object item) {
		onPlayListItemSelected((PlayListItemHolder) item);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing true asks the manager to schedule an updated event; the later reload from
		// onSearchEnd passes false.
		List<AbsPlayListFilterItem> playListFilterItems = PlayListManager.INSTANCE.getFilterItems(
				getPlayListFilterType(), true);
		// With no filter items both lists stay empty and the adapter starts with zero groups.
		if (playListFilterItems == null)
			return;
		for (AbsPlayListFilterItem item : playListFilterItems) {
			filterGroups.add(new PlayListFilterGroup(item));
			List<PlayListItemHolder> childItems = new ArrayList<>();
			for (PlayListItem playListItem : item.getItems()) {
				childItems.add(new PlayListItemHolder(playListItem));
			}
			itemsByGroup.add(childItems);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutResId(), container, false);
		listView = (ExpandableFilterGroupListView) root.findViewById(R.id.expandable_listview);
		// getScrollBarType is called here only to learn which scroll bar the subclass
		// uses.
		ScrollBarType type = getScrollBarType();
		if (type == ScrollBarType.INDEXABLE_SCROLL_BAR)
			listView.setIndexableScrollerEnabled(true);
		else
			listView.setIndexableScrollerEnabled(false);
		listView.setPinnedHeaderEnabled(true);
		getChoiceHelper().attach(listView);

		// The scroll bar type also picks the adapter, and both adapter types get the same list and
		// map objects, so later in-place edits to these lists are seen by the adapter.
		if (getScrollBarType() == ScrollBarType.INDEXABLE_SCROLL_BAR) {
			adapter = new SectionedPlayListAdapter(getActivity(), filterGroups, itemsByGroup, expandedStates, this);
		} else {
			adapter = new PlayListExpandableAdapter(getActivity(), filterGroups, itemsByGroup, expandedStates, this);
		}
		listView.setAdapter(adapter);

		// Each swipe is routed to removeItem, whose returned UndoAction, or null for no undo,
		// drives the controller's single-undo bar.
		dismissController = new ExpandableListViewDismissController(listView, (listView, groupPosition, childPosition) -> removeItem(listView, groupPosition, childPosition), UndoMode.SINGLE_UNDO);
		listView.setOnScrollListenerDelegate(dismissController);
		dismissController.setAutoHideDelay(3000);
		// Only swipes toward the start edge dismiss, and a full swipe does not remove the row
		// directly.
		dismissController.setSwipeDirection(SwipeDirection.START);
		dismissController.setFullSwipeEnabled(false);

		listView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, l) -> onChildClick(expandableListView, view, groupPosition, childPosition, l));
		listView.setOnGroupClickListener((expandableListView, view, groupPosition, l) -> onGroupClick(expandableListView, view, groupPosition, l));
		listView.setOnPinnedHeadListener((expandableListView, view, groupPosition, l) -> onPinnedHeaderClick(expandableListView, view,
				groupPosition, l));

		listView.setOnScrollListenerDelegate(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Reports the first visible flat position and the pixel offset of its top edge so
				// the host can keep its own state in step with the scroll.
				PlayListView host = getPlayListHost();
				if (host == null)
					return;
				if (view.getChildCount() == 0)
					return;
				int top = view.getChildAt(0).getTop();
				host.setItemState(first, top, 0);
			}
		});

		setUiMode(PlayListUiMode.NORMAL);
		// Loads the data now that the adapter exists; onCreate filled the lists, and this reload
		// replaces them with fresh holders.
		onSearchEnd();

		return root;
	}

	/**
	 * Removes the child from the local lists at once but returns an undo action that defers
	 * deleting it from PlayListManager until the undo is dismissed. Example: removing the only
	 * child of group 2 drops group 2 from both lists, and undo reinserts the saved group and its
	 * now-empty list at index 2 before adding the holder back at child index 0.
	 */
	private UndoAction removeItem(AbsListView listView, int groupPosition, int childPosition) {
		final PlayListItemHolder holder = itemsByGroup.get(groupPosition).get(childPosition);
		if (holder == null)
			return null;
		itemsByGroup.get(groupPosition).remove(childPosition);
		List<PlayListItemHolder> removedList = null;
		PlayListFilterGroup removedFilterGroup = null;
		// An emptied group is removed from both parallel lists together so their indexes stay
		// aligned.
		if (itemsByGroup.get(groupPosition).size() == 0) {
			removedList = itemsByGroup.remove(groupPosition);
			removedFilterGroup = filterGroups.remove(groupPosition);
		}
		adapter.notifyDataSetChanged();
		refreshAdapter();
		// When the last group is gone no undo is offered: the track is deleted from the manager
		// immediately and the empty state is shown.
		if (itemsByGroup.size() == 0) {
			PlayListManager.removePlayList(holder.getItem());
			onPlayListEmpty();
			return null;
		} else {
			if (PlayListManager.equalCurrentPlayListItem(holder.getItem())) {
				// 현재 재생중인 아이템이 맞다면 바로 삭제후 언두액션 없음.
				PlayListManager.removePlayList(holder.getItem());
				return null;
			}
		}
		// Final copies so the anonymous undo action can capture them; both stay null when the
		// group survived the removal.
		final PlayListFilterGroup groupToRestore = removedFilterGroup;
		final List<PlayListItemHolder> itemsToRestore = removedList;
		return new UndoAction() {

			@Override
			public String getTag() {
				PlayListItem playListItem = holder.getItem();
				return getString(R.string.playlist_item_removed, playListItem.getTrackTitle());
			}

			@Override
			public void undo() {
				// Restores the group first, so the later add at groupPosition targets the
				// reinserted list.
				if (groupToRestore != null && itemsToRestore != null) {
					filterGroups.add(groupPosition, groupToRestore);
					itemsByGroup.add(groupPosition, itemsToRestore);
				}
				itemsByGroup.get(groupPosition).add(childPosition, holder);
				adapter.notifyDataSetChanged();
				refreshAdapter();
			}

			// Commits the deletion to the manager; the empty-playlist check runs only when
			// skipEmptyCheck is false.
			@Override
			public void onDismissChanged(boolean skipEmptyCheck) {
				PlayListManager.removePlayList(holder.getItem(), true, true);
				if (skipEmptyCheck)
					return;
				if (PlayListManager.isEmptyItems())
					onPlayListEmpty();
			}
		};
	}


	/**
	 * Every path returns true, so the list view's default child-click handling never runs; in edit
	 * mode a tap toggles the check mark instead of playing.
	 */
	private boolean onChildClick(ExpandableListView expandableListView,
								 View view, int groupPosition, int childPosition, long id) {
		if (!ActivityUtils.isFragmentHost(getActivity()))
			return true;

		if (getUiMode() == PlayListUiMode.EDIT) {
			toggleItemChecked(view, groupPosition, childPosition);
			return true;
		}
		PlayListItemHolder item = adapter.getChildItem(groupPosition, childPosition);
		if (item != null) {
			onPlayListItemSelected(item);
		}
		return true;
	}


	/**
	 * The toggle runs 200 after the click and re-checks that the fragment still has a host before
	 * touching the views, since the fragment may have been detached in the meantime.
	 */
	private boolean onGroupClick(final ExpandableListView expandableListView,
								 final View v, final int groupPosition, final long id) {
		if (getUiMode() == PlayListUiMode.SEARCH)
			return true;

		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!ActivityUtils.isFragmentHost(getActivity()))
					return;
				PlayListFilterGroup filterGroup = adapter.getGroupItem(groupPosition);

				if (filterGroup == null)
					return;

				if (listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroupAnimated(groupPosition);
					expandedStates.put(filterGroup.getKey(), true);
				} else {
					listView.expandGroupAnimated(groupPosition);
					expandedStates.put(filterGroup.getKey(), false);
				}
			}

		}, 200);

		return true;
	}

	/**
	 * Scrolls the header's group to the top at once and toggles its expansion after a 200 delay;
	 * returns false only when the adapter has no group at that position.
	 */
	private boolean onPinnedHeaderClick(final ExpandableListView expandableListView,
										final View v, final int groupPosition, final long id) {
		if (getUiMode() == PlayListUiMode.SEARCH)
			return true;
		int position = groupPosition;
		PlayListFilterGroup filterGroup = adapter.getGroupItem(groupPosition);

		if (filterGroup == null)
			return false;

		listView.postDelayed(() -> AbsFilterTypePlayListFragment.this.toggleGroup(groupPosition, filterGroup), 200);

		listView.setSelectedGroup(position);

		return true;
	}

	/**
	 * Stores the key's state before animating, the reverse of the order used in onGroupClick; the
	 * values stored are the same.
	 */
	private void toggleGroup(int groupPosition, PlayListFilterGroup filterGroup) {
		if (!ActivityUtils.isFragmentHost(getActivity()))
			return;
		if (listView.isGroupExpanded(groupPosition)) {
			expandedStates.put(filterGroup.getKey(), true);
			listView.collapseGroupAnimated(groupPosition);
		} else {
			expandedStates.put(filterGroup.getKey(), false);
			listView.expandGroupAnimated(groupPosition);
		}
	}

	public abstract FilterType getPlayListFilterType();

	@Override
	public FilterType getFilterType() {
		return getPlayListFilterType();
	}

	protected abstract int getLayoutResId();

	public abstract ScrollBarType getScrollBarType();

	/**
	 * Supplies the adapter's total child count across all groups.
	 */
	@Override
	protected int getHeaderViewCount() {
		return adapter.getTotalChildCount();
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		refreshAdapter();
		// The delayed post lets the list lay out after the refresh before scrolling toward the
		// playing track.
		listView.postDelayed(() -> AbsFilterTypePlayListFragment.this.scheduleScrollToPlayingItem(), 100);
	}

	private void scheduleScrollToPlayingItem() {
		onPlaybackStarted();
	}

	@Override
	public List<PlayListItem> getSelectedItems() {
		if (adapter == null)
			return null;
		List<PlayListItem> list = new ArrayList<PlayListItem>();
		try {
			// The clone maps group positions to a checked flag per child; any exception is logged
			// and the items gathered so far are returned.
			SparseArrayCompat<boolean[]> states = adapter.cloneCheckedStates();
			int size = states.size();
			for (int g = 0; g < size; g++) {
				int groupPosition = states.keyAt(g);
				boolean[] checkedState = states.valueAt(g);

				for (int i = 0; i < checkedState.length; i++) {
					boolean checked = checkedState[i];
					if (checked) {
						PlayListItemHolder holder = adapter.getChildItem(groupPosition, i);
						list.add(holder.getItem());
					}
				}
			}
		} catch (Exception e) {
			Logger2.error(LOG_TAG, Log.getStackTraceString(e));
		}
		return list;
	}

	@Override
	public void clearSelection() {
		if (adapter == null)
			return;
		adapter.clearChecked();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onNormalMode(PlayListUiMode mode) {
		exitEditMode(true);
		listView.setItemsCanFocus(true);
		listView.setPinnedHeaderEnabled(true);
		switch (getScrollBarType()) {
			case FAST_SCROLL_BAR:
				listView.setFastScrollEnabled(true);
				listView.setIndexableScrollerEnabled(false);
				break;
			case INDEXABLE_SCROLL_BAR:
				listView.setFastScrollEnabled(false);
				listView.setIndexableScrollerEnabled(true);
			case NORMAL_SCROLL_BAR:
				break;
		}
		dismissController.setSwipeLocked(false);
		refreshAdapter();
	}

	@Override
	protected void onEditMode(PlayListUiMode mode) {
		exitEditMode(true);
		listView.setItemsCanFocus(false);
		listView.setPinnedHeaderEnabled(true);
		listView.setFastScrollEnabled(false);
		listView.setIndexableScrollerEnabled(false);
		dismissController.setSwipeLocked(true);
		refreshAdapter();
	}

	@Override
	protected void onSearchMode(PlayListUiMode mode) {
		exitEditMode(true);
		listView.setItemsCanFocus(false);
		listView.setPinnedHeaderEnabled(false);
		listView.setFastScrollEnabled(false);
		listView.setIndexableScrollerEnabled(false);
		dismissController.setSwipeLocked(true);
		refreshAdapter();
	}

	/**
	 * Does nothing while a swipe animation is running, leaving the lists as they are until a later
	 * reload.
	 */
	public synchronized void reloadFilterItems(boolean scheduleUpdatedEvent) {
		List<AbsPlayListFilterItem> listFilterItems = PlayListManager.INSTANCE.getFilterItems(getPlayListFilterType(),
				scheduleUpdatedEvent);
		if (listFilterItems == null)
			return;
		if (dismissController != null) {
			if (dismissController.isAnimating())
				return;
		}
		List<PlayListFilterGroup> groups = new ArrayList<PlayListFilterGroup>();
		List<List<PlayListItemHolder>> items = new ArrayList<List<PlayListItemHolder>>();
		for (AbsPlayListFilterItem item : listFilterItems) {
			groups.add(new PlayListFilterGroup(item));
			List<PlayListItemHolder> holders = new ArrayList<PlayListItemHolder>();
			for (PlayListItem playListItem : item.getItems()) {
				holders.add(new PlayListItemHolder(playListItem));
			}
			items.add(holders);
		}
		// Clears and refills the existing list objects instead of assigning new ones, because the
		// adapter was constructed with these same instances.
		filterGroups.clear();
		filterGroups.addAll(groups);
		itemsByGroup.clear();
		itemsByGroup.addAll(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRefreshData() {
		if (dismissController != null) {
			if (dismissController.isUndoShowing())
				dismissController.hideUndo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dismissController != null)
			dismissController.hideUndo();
	}

	@Override
	public synchronized void onSearchEnd() {
		reloadFilterItems(false);
	}

	/**
	 * Runs only in normal mode. It first applies the recorded expand state: groups with no
	 * recorded key that are not filtered are expanded, and groups recorded as TRUE are collapsed.
	 * It then finds the first group and child whose id equals the playing item id, falling back to
	 * group 0, child 0.
	 */
	@Override
	public void onPlaybackStarted() {
		if (getUiMode() != PlayListUiMode.NORMAL)
			return;
		int spGroupPosition = 0;
		int spChildPosition = 0;
		long currentItemId = PlayListManager.getPlayingItemId();
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			PlayListFilterGroup filterGroup = adapter.getGroupItem(i);
			if (filterGroup == null)
				continue;
			if (!expandedStates.containsKey(filterGroup.getKey())
					&& !Boolean.FALSE.equals(expandedStates.get(filterGroup.getKey()))
					&& filterGroup.getFilterState() == FilterState.NOT_FILTERED)
				listView.expandGroup(i);
			else if (Boolean.TRUE.equals(expandedStates.get(filterGroup.getKey())))
				listView.collapseGroup(i);
		}
		// Locate the first group and child holding the playing item
		int childrenCount = 0;
		search:
		for (int i = 0; i < groupCount; i++) {
			childrenCount = adapter.getChildrenCount(i);
			for (int j = 0; j < childrenCount; j++) {
				if (currentItemId == adapter.getChildId(i, j)) {
					spGroupPosition = i;
					spChildPosition = j;
					break search;
				}
			}
		}

		if (listView == null)
			return;
		// Converts the first and last visible flat positions to group and child; on a group header
		// row the child part is -1, which compares below any child index.
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();
		long expandableFirstPosition = listView.getExpandableListPosition(firstVisiblePosition);
		int firstGroupPosition = ExpandableListView.getPackedPositionGroup(expandableFirstPosition);
		int firstChildPosition = ExpandableListView.getPackedPositionChild(expandableFirstPosition);
		long expandableLastPosition = listView.getExpandableListPosition(lastVisiblePosition);
		int lastGroupPosition = ExpandableListView.getPackedPositionGroup(expandableLastPosition);
		int lastChildPosition = ExpandableListView.getPackedPositionChild(expandableLastPosition);

		// Scrolls only when the playing child lies outside the visible range. Example: playing
		// item at group 2, child 5 while the view shows group 0 child 0 through group 1 child 3;
		// the last group 1 is below 2, so setSelectedChild(2, 4) puts the row before it at the
		// top.
		if (firstGroupPosition > spGroupPosition || lastGroupPosition < spGroupPosition
				|| firstGroupPosition == spGroupPosition && firstChildPosition > spChildPosition
				|| lastGroupPosition == spGroupPosition && lastChildPosition < spChildPosition) {
			if (spChildPosition == 0)
				listView.setSelectedGroup(spGroupPosition);
			else
				listView.setSelectedChild(spGroupPosition, spChildPosition - 1, true);
		}
	}

	@Override
	public int getItemCount() {
		if (adapter == null)
			return 0;
		return adapter.getGroupCount();
	}

	@Override
	public int getSelectedCount() {
		List<PlayListItem> selectedItems = getSelectedItems();
		if (selectedItems == null)
			return 0;
		return selectedItems.size();
	}

	@Override
	public boolean filter(String keyword) {
		if (adapter != null)
			return adapter.filter(
					PlayListManager.INSTANCE.getFilterItems(getPlayListFilterType()), keyword);
		return false;
	}

	@Override
	public void onPlayListItemSelected(PlayListItemHolder item) {
		PlayListItem playListItem = item.getItem();
		if (playListItem == null)
			return;


		// A filtered item, or a pending-filtered one while playback is not prepared, has its
		// filter deactivated before playing so the track can play.
		if (playListItem.getFilterState() == FilterState.FILTERED
				|| (playListItem.getFilterState() == FilterState.PENDING_FILTERED && !PlaybackControl.isPrepared())) {
			FilterDeactivator.deactivate(playListItem);
		}
		playItem(playListItem);
		NClickSender.getInstance().requestClick("plh.list");
	}

	@Override
	public void updateList() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected ListView getListView() {
		return listView;
	}

	public void collapseAllGroups() {
		// Only records the state for every group key and scrolls to the first group; the map is
		// applied to the view in onPlaybackStarted.
		int itemCount = adapter.getGroupCount();
		for (int i = 0; i < itemCount; i++) {
			PlayListFilterGroup filterGroup = adapter.getGroupItem(i);
			expandedStates.put(filterGroup.getKey(), false);
		}
		listView.setSelectedGroup(0);
	}

	public void expandAllGroups() {
		int itemCount = adapter.getGroupCount();
		for (int i = 0; i < itemCount; i++) {
			PlayListFilterGroup filterGroup = adapter.getGroupItem(i);
			expandedStates.put(filterGroup.getKey(), true);
		}
		listView.setSelectedGroup(0);
	}

	@Override
	public void setItemChecked(int position) {
		updateActionButtons();
	}

	@Override
	public void onDataChanged() {
		refreshAdapter();
	}

	@Override
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		if ("com.nhn.android.music.intent.action.PLAYLIST_FILTER_ITEMS_CHANGE".equals(action)) {
			onSearchEnd();
		}else if ("com.nhn.android.music.intent.action.PLAYLIST_CHANGED".equals(action)) {
			int event = intent.getIntExtra("PLAYLIST_EVENT", -1);
			if (ChannelManager.isRadioMode())
				return;
			if (event == 204
					|| event == 209) {
				updateList();
			}
		}
		refreshAdapter();
	}

	@Override
	public boolean hasItems() {
		if (dismissController.isUndoShowing()) {
			dismissController.hideUndo();
			return true;
		}
		return false;
	}

	@Override
	public boolean isItemChecked(int groupPosition, int childPosition) {
		return adapter.isChildChecked(groupPosition, childPosition);
	}

	@Override
	public void toggleItemChecked(View view, int groupPosition, int childPosition) {
		// Flips the current check state of one child and then reports the new totals to the choice
		// listener.
		boolean checked = !isItemChecked(groupPosition, childPosition);
		adapter.setChildChecked(groupPosition, childPosition, checked, true);
		updateActionButtons();
	}

	@Override
	public boolean isAllSelected() {
		return adapter.isAllChecked();
	}

	@Override
	public void setSelectAll(boolean selectAll) {
		adapter.setAllChecked(selectAll, true);
		updateActionButtons();
	}

	@Override
	public boolean isCheckable() {
		return false;
	}

	/**
	 * The selected count passed on is either the full child count, when every child is checked, or
	 * zero. Example: with 10 children and 3 checked, it reports 10 items and 0 selected.
	 */
	private void updateActionButtons() {
		int itemCount = adapter.getTotalChildCount();
		int selectedCount = adapter.isAllChecked() ? itemCount : 0;
		notifyChoiceChanged(itemCount, selectedCount);
	}
}
