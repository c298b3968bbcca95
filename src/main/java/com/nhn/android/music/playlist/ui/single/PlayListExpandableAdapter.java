/*
 * Backs an expandable playlist in which each group row is a filter item and each child row a
 * track, with per-child check flags for edit mode and a search filter. Group rows are bound
 * through GroupViewHolder and adapt to the callback's UI mode (search, normal, edit); child rows
 * go through ChildViewHolder and its data binder. The groups and childItems lists are aligned by
 * index and filter mutates them in place, so callers holding the same lists see the change. Check
 * flags live in checkedStates keyed by group position and are reset only by clearChecked or
 * overwritten by setAllChecked.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem.FilterState;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.playlist.ui.multiple.PlayListFilterView;
import com.nhn.android.music.utils.HangulUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.AnimatedExpandableListAdapter;
import com.nhn.android.music.view.component.CheckableCustomLayout;
import com.nhn.android.music.view.component.CheckableRelativeLayout;
import com.nhn.android.music.view.component.binder.PackedInt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class PlayListExpandableAdapter extends AnimatedExpandableListAdapter {
	final static String TAG = "j";

    /**
     * Must be non-null (the constructor throws otherwise); supplies the UI mode and receives check
     * and data-change notifications.
     */
    PlayListFilterView<PlayListItemHolder> callback;

    private List<PlayListFilterGroup> groups = null;
    private List<List<PlayListItemHolder>> childItems = null;

    private LayoutInflater inflater = null;

    /**
     * One boolean array per group position, indexed by child position; arrays are created lazily
     * and may be shorter than the group, and missing entries read as unchecked.
     */
    private SparseArrayCompat<boolean[]> checkedStates = new SparseArrayCompat<boolean[]>();

    /**
     * Group key to the filter flag recorded by the filter button; it also drives whether a group
     * is expanded or collapsed on bind.
     */
    Map<String, Boolean> filterStates;

    public PlayListExpandableAdapter(Context context, List<PlayListFilterGroup> groups,
                                     List<List<PlayListItemHolder>> childItems, Map<String, Boolean> filterStates,
                                     PlayListFilterView<PlayListItemHolder> callback) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.childItems = childItems;
        this.filterStates = filterStates;
		this.callback = callback;

        if (this.callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
	}

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * Out-of-range positions are logged and yield null instead of throwing.
     */
    public PlayListFilterGroup getGroupItem(int groupPosition) {
        try {
            return this.groups.get(groupPosition);
        } catch (IndexOutOfBoundsException e) {
            Logger2.e(TAG, Log.getStackTraceString(e));

            return null;
        }
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

	/**
	 * Reuses the GroupViewHolder stored as the row's tag, or inflates the header layout and caches
	 * its views; then applies mode-dependent visibility, the title, the edit-mode selector
	 * handler, count and checked state (updateUI), and the filter button plus expand state
	 * (updateFilterState).
	 */
	public View bindGroupView(int groupPosition, boolean isExpanded, View itemView, ViewGroup parent, boolean b) {
        final GroupViewHolder holder;
		if (itemView != null && itemView.getTag() instanceof GroupViewHolder) {
			holder = (GroupViewHolder) itemView.getTag();
		} else {
			holder = new GroupViewHolder();

            itemView = inflater.inflate(R.layout.play_list_group_header_item, parent, false);
			holder.rootView = itemView;
			holder.itemMainLayout = (CheckableCustomLayout) itemView.findViewById(R.id.item_main_layout);
			holder.checkableSelector = (CheckableRelativeLayout) itemView.findViewById(R.id.checkable_selector);
			holder.groupTitle = (TextView) itemView.findViewById(R.id.group_title);
			holder.groupCount = (TextView) itemView.findViewById(R.id.group_count);
			holder.filterButton = itemView.findViewById(R.id.playlist_filter_btn);
			holder.groupArrow = (ImageView) itemView.findViewById(R.id.group_arrow);
            holder.divider = itemView.findViewById(R.id.divider);
			itemView.setTag(holder);
		}

        final PlayListFilterGroup groupItem = getGroupItem(groupPosition);

        // A stale position returns the row unbound rather than throwing.
        if (groupItem == null) {
            Logger2.e(TAG, "groupRowItem == null");
            return itemView;
        }

        // Only edit mode shows the check selector; only normal mode enables the filter button.
        switch (callback.getUiMode()) {
            case SEARCH:
                ViewUtils.setVisible(holder.checkableSelector, false);
                holder.filterButton.setEnabled(false);
                break;
            case NORMAL:
                ViewUtils.setVisible(holder.checkableSelector, false);
                holder.filterButton.setEnabled(true);
                break;
            case EDIT:
                ViewUtils.setVisible(holder.checkableSelector, true);
                holder.filterButton.setEnabled(false);
                break;
            default:
                break;
        }

		holder.groupTitle.setText(groupItem.getTitle());

        // 편집모드에서의 아이템선택.
		holder.checkableSelector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Taps are ignored in search mode.
                if (callback.getUiMode() == PlayListUiMode.SEARCH) {
                    return;
                }

                try {
                    // Flags are toggled before the callback is told, so setItemChecked and
                    // onDataChanged see the new state.
                    setChecked(holder, groupPosition);

                    callback.setItemChecked(groupPosition);
                    callback.onDataChanged();

                    // Rebinds all rows so the group box and child boxes reflect the toggled flags.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    Logger2.e(TAG, Log.getStackTraceString(e));
                }
			}
		});

        updateUI(holder, groupItem, groupPosition);

        updateFilterState(groupItem, groupPosition, holder, parent);

        return itemView;
    }

    /**
     * childCount skips items that are not available offline while the player is in offline mode;
     * it only decides the filter button's selected state, while the label shows
     * getRealChildrenCount. Example: offline mode, 3 items none offline-available, state
     * NOT_FILTERED gives childCount 0, so the button is not selected and the main layout is
     * disabled.
     */
    private void updateUI(GroupViewHolder holder, PlayListFilterGroup groupItem, int groupPosition) {
        int childCount = 0;
        boolean isOfflineAvailable = PlayListManager.isOfflinePlayerMode();
        for(PlayListItem item : groupItem.getItems()){
            if(isOfflineAvailable && !item.isOfflineAvailable()){
                continue;
            }
            childCount++;
        }

        holder.itemMainLayout.setChecked(isGroupFullyChecked(groupPosition));
        holder.groupCount.setText(holder.rootView.getResources().getString(
                R.string.saved_music_group_count,
                getRealChildrenCount(groupPosition)));
        if(groupItem.getFilterState() == FilterState.NOT_FILTERED && childCount > 0){
            holder.filterButton.setSelected(true);
        }else{
            holder.filterButton.setSelected(false);
        }
        // The main layout is enabled exactly when the filter button is selected.
        holder.itemMainLayout.setEnabled(holder.filterButton.isSelected());
    }

    /**
     * Installs the filter toggle, then decides whether the group is expanded and styles the row
     * for the resulting state. parent must be the ExpandableListView, as the cast assumes.
     */
    private void updateFilterState(final PlayListFilterGroup groupItem, final int groupPosition, final GroupViewHolder holder, ViewGroup parent) {
        holder.filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap flips the group's filter: a NOT_FILTERED group is recorded as true in
                // filterStates and sent to PlayListManager as true, any other state as false. The
                // row is not rebound here.
                if(groupItem.getFilterState() == FilterState.NOT_FILTERED){
                    filterStates.put(groupItem.getKey(), true);

                    PlayListManager.getInstance().setPlayListFilter(groupItem.getFilterType(), true, groupItem.getKey());
                }
                else{
                    filterStates.put(groupItem.getKey(), false);

                    PlayListManager.getInstance().setPlayListFilter(groupItem.getFilterType(), false, groupItem.getKey());
                }
            }
        });

        ExpandableListView expandableList = (ExpandableListView) parent;
        // Search results always show every group expanded.
        if(callback.getUiMode() == PlayListUiMode.SEARCH){
            expandableList.expandGroup(groupPosition);
        }else{

            PlayListFilterGroup groupRow = getGroupItem(groupPosition);

            /** 자동으로 펼쳐짐 */
            if (!isPlaceholderGroup(groupPosition)) {
                // Outside search: a key mapped to TRUE collapses the group, a key mapped to null
                // is left as is, and a missing key or FALSE falls to the default rule, which
                // expands unfiltered groups and, for filtered ones, only the group whose key
                // equals the current track's value for that filter type.
                if (filterStates.containsKey(groupRow.getKey()) && !Boolean.FALSE.equals(filterStates.get(groupRow.getKey()))) {
                    if(Boolean.TRUE.equals(filterStates.get(groupRow.getKey()))) {
                        expandableList.collapseGroup(groupPosition);
                    }
                } else {
                    // 최초 필터 없음.
                    if (groupRow.getFilterState() == FilterState.NOT_FILTERED) {
                        expandableList.expandGroup(groupPosition);
                    }
                    else {
                        // 현재 재생 중인 곡이 속한 그룹만 펼침.
                        PlayListItem currentPlayListItem = PlayListManager.getCurrentPlayListItem();
                        if (currentPlayListItem != null) {
                            if (TextUtils.equals(groupItem.getKey(), currentPlayListItem.getValueByFilterType(groupItem.getFilterType()))) {
                                expandableList.expandGroup(groupPosition);
                            }
                        }
                    }
                }
            }
        }

        // Styling follows the list's actual state after the calls above: the divider shows only
        // when collapsed, and an expanded row takes playlist_group_item_height while a collapsed
        // one takes playlist_group_item_expand_height.
        boolean isGroupExpanded = expandableList.isGroupExpanded(groupPosition);
        ViewUtils.setVisible(holder.divider, !isGroupExpanded);
        ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
        if (lp != null) {
            lp.height = ResourceUtils.getDimensionPixelSize(isGroupExpanded ? R.dimen.playlist_group_item_height : R.dimen.playlist_group_item_expand_height);
        }
        holder.groupArrow.setImageResource(isGroupExpanded ? R.drawable.btn_listclose : R.drawable.btn_listopen);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View itemView, ViewGroup parent) {
        return bindGroupView(groupPosition, isExpanded, itemView, parent, false);
    }

    /**
     * Any failure (bad position, null list) yields null, which bindChildView passes on to the
     * binder.
     */
    public PlayListItemHolder getChildItem(int groupPosition, int childPosition) {
        try {
            return this.childItems.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the item's own id so rows keep identity across filtering; -1 on any failure.
     */
    public long getChildId(int groupPosition, int childPosition) {
        try {
            return this.childItems.get(groupPosition).get(childPosition).getItemId();
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Reuses the ChildViewHolder found in the row tag or creates one, binds the item and its check
     * state, then shows the divider and uses the expand height only on the group's last child.
     */
    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View itemView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (itemView != null) {
            Object tag = itemView.getTag();

            if (tag instanceof ChildViewHolder) {
                holder = (ChildViewHolder) tag;
            }
        }

        if (itemView == null || holder == null) {
            holder = createChildHolder(parent);

            itemView = holder.getView();
            itemView.setTag(holder);
        }

        final PlayListItemHolder item = getChildItem(groupPosition, childPosition);

        bindChildView(holder, item, groupPosition, childPosition);
        ViewUtils.setVisible(holder.onStart().getDivider(), isLastChild);
        ViewGroup.LayoutParams lp = holder.getView().getLayoutParams();
        if (lp != null) {
            lp.height = ResourceUtils.getDimensionPixelSize(isLastChild ? R.dimen.playlist_item_expand_height : R.dimen.playlist_item_height);
        }
        return itemView;
    }

    public ChildViewHolder createChildHolder(ViewGroup parent) {
        return new ChildViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_group_item, parent, false));
    }

    public void bindChildView(ChildViewHolder holder, PlayListItemHolder itemHolder, int groupPosition, int childPosition) {
        if (holder != null) {
            // The binder receives group and child positions packed into one int by
            // PackedInt.packBits instead of a flat list position.
            holder.initListener().onBindAt(callback, itemHolder, PackedInt.packBits(groupPosition, childPosition));

            // Applied after binding, so the checkable layout ends up showing this adapter's flag.
            applyCheckedState(groupPosition, childPosition, holder.onStart().getCheckableItemLayout());
        }
    }

    /**
     * A missing array or a position past its end reads as unchecked.
     */
    public boolean isChildChecked(int groupPosition, int childPosition) {
        boolean[] groupChecks = checkedStates.get(groupPosition);
        if (groupChecks == null || groupChecks.length <= childPosition) {
            return false;
        }

        return groupChecks[childPosition];
    }

    /**
     * Syncs the view's check mark with checkedStates and grows the group's array as needed. With
     * no array, a new all-false array of getChildrenCount entries is stored. With the position
     * beyond the array, old flags are copied into a larger array; if getChildrenCount is now
     * smaller than the old array, arraycopy throws, the exception is swallowed and the old array
     * stays. Both growth cases show the row unchecked.
     */
    public void applyCheckedState(int groupPosition, int childPosition, CheckableCustomLayout checkableLayout) {
        boolean[] groupChecks = checkedStates.get(groupPosition);

        if (groupChecks == null) {
            groupChecks = new boolean[getChildrenCount(groupPosition)];
            checkedStates.put(groupPosition, groupChecks);
            checkableLayout.setChecked(false);
        } else {
            if (childPosition < groupChecks.length) {
                checkableLayout.setChecked(groupChecks[childPosition]);
            } else {
                boolean[] tempChecks = new boolean[getChildrenCount(groupPosition)];

                try {
                    System.arraycopy(groupChecks, 0, tempChecks, 0, groupChecks.length);
                    checkedStates.put(groupPosition, tempChecks);
                } catch (ArrayIndexOutOfBoundsException e) {

                }

                checkableLayout.setChecked(false);
            }
        }
    }

    /**
     * notify false lets callers batch several changes before one notifyDataSetChanged.
     */
    public void setChildChecked(int groupPosition, int childPosition, boolean checked, boolean notify) {
        setChildCheckedInternal(groupPosition, childPosition, checked);

        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces every group's array with one sized to its real child count and filled with the
     * value.
     */
    public void setAllChecked(boolean checked, boolean notify) {
        final int groupCount = getGroupCount();

        for (int index = 0; index < groupCount; index++) {
            setGroupChecked(index, checked);
        }

        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * When the group's array is missing or too short, a fresh array of getChildrenCount entries is
     * stored with just this entry set; otherwise the flag is set in place.
     */
    private void setChildCheckedInternal(int groupPosition, int childPosition, boolean checked) {
        final boolean[] groupChecks = checkedStates.get(groupPosition);

        if (groupChecks == null || groupChecks.length <= childPosition) {
            boolean[] newChecks = new boolean[getChildrenCount(groupPosition)];

            newChecks[childPosition] = checked;
            checkedStates.put(groupPosition, newChecks);
        } else {
            groupChecks[childPosition] = checked;
            checkedStates.put(groupPosition, groupChecks);
        }
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        List<PlayListItemHolder> childItemList = this.childItems.get(groupPosition);

        if (childItemList == null) {
            return 0;
        }

        return childItemList.size();
    }

    /**
     * Child rows of all groups together.
     */
    public int getTotalChildCount() {
        int count = 0;
        final int groupCount = getGroupCount();

        for (int index = 0; index < groupCount; index++) {
            count += getRealChildrenCount(index);
        }
        return count;
    }

    /**
     * True only when every group is fully checked; with no groups it returns true.
     */
    public boolean isAllChecked() {
        final int groupCount = getGroupCount();

        for (int index = 0; index < groupCount; index++) {
            if (!isGroupFullyChecked(index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A group counts as fully checked when its true flags equal its real child count, and never
     * when it has no array yet. Example: 3 children with flags {true, true, false} give 2, not 3,
     * so false; an empty group with a zero-length array gives true.
     */
    private boolean isGroupFullyChecked(int groupPosition) {
        boolean[] groupChecks = checkedStates.get(groupPosition);

        if (groupChecks != null) {
            int checkedCount = 0;

            for (boolean check : groupChecks) {
                if (check) {
                    checkedCount++;
                }
            }

            if (getRealChildrenCount(groupPosition) == checkedCount) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any failure, such as a bad position, is logged and the group's flags stay unchanged.
     */
    private void setGroupChecked(int groupPosition, boolean checked) {
        try {
            boolean[] newChecks = new boolean[getRealChildrenCount(groupPosition)];
            Arrays.fill(newChecks, checked);

            checkedStates.put(groupPosition, newChecks);
        } catch (Exception e) {
            Logger2.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Toggles the whole group from the header's current visual state: a checked header clears
     * every child flag, otherwise all are set, then the header flips to match. It relies on
     * updateUI having set the header from the current flags.
     */
    private void setChecked(final GroupViewHolder holder, int groupPosition) {
        int childrenCount = getChildrenCount(groupPosition);

        if (holder.itemMainLayout.isChecked()) {
            for (int i = 0; i < childrenCount; i++) {
                setChildCheckedInternal(groupPosition, i, false);
            }
            holder.itemMainLayout.setChecked(false);
        } else {
            for (int i = 0; i < childrenCount; i++) {
                setChildCheckedInternal(groupPosition, i, true);
            }
            holder.itemMainLayout.setChecked(true);
        }
    }

    /**
     * Drops all flags and rebinds, so every row shows unchecked.
     */
    public void clearChecked() {
        checkedStates.clear();
        notifyDataSetChanged();
    }

    SparseArrayCompat<boolean[]> cloneCheckedStates() {
        return checkedStates.clone();
    }

	/**
	 * Rebuilds groups and childItems from filterItemList for the query and returns whether any
	 * group survived. Each track is matched against its group's display name, then its title, then
	 * its artist names, and the first non-empty HangulUtils.searchMatch result becomes the row
	 * label. An empty query keeps every track unlabelled; groups left with no tracks are dropped.
	 * A null list returns false and leaves the data as is.
	 */
	boolean filter(List<? extends AbsPlayListFilterItem> filterItemList, String query) {
		if (filterItemList == null)
		{
			return false;
		}

		List<PlayListFilterGroup> grouped = new ArrayList<>();
		List<List<PlayListItemHolder>> childs = new ArrayList<>();

        for(AbsPlayListFilterItem filterItem : filterItemList) {
            List<PlayListItemHolder> filteredChild = new ArrayList<>();
            String filterHeader = filterItem.getDisplayName();

            for (PlayListItem item : filterItem.getItems()) {
                String subject = item.getTrackTitle();
                String content = item.getArtistsName();

                String highlight = HangulUtils.searchMatch(filterHeader, query);
                if (TextUtils.isEmpty(highlight)) {
                    highlight = HangulUtils.searchMatch(subject, query);
                    if (TextUtils.isEmpty(highlight)) {
                        highlight = HangulUtils.searchMatch(content, query);
                    }
                }

                PlayListItemHolder newItem = new PlayListItemHolder(item);
                // Example: a query matching a group's name keeps every track in that group, each
                // labelled with that match.
                if (TextUtils.isEmpty(query)) {
                    filteredChild.add(newItem);
                } else if (!TextUtils.isEmpty(highlight)) {
                    newItem.setLabel(highlight);
                    filteredChild.add(newItem);
                }
            }

            // Groups and child lists are added together, keeping the two lists aligned by index.
            if (filteredChild.size() > 0) {
                grouped.add(new PlayListFilterGroup(filterItem));
                childs.add(filteredChild);
            }

            // The published lists are replaced after each filter item with everything accumulated
            // so far, so the final state holds all surviving groups; an empty filterItemList
            // leaves the previous contents in place.
            this.groups.clear();
            this.groups.addAll(grouped);

            this.childItems.clear();
            this.childItems.addAll(childs);
        }

		this.notifyDataSetChanged();

		return this.groups.size() > 0 || this.childItems.size() > 0;
	}

}
