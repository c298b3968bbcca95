/*
 * A base fragment for play lists that keeps a multiple-choice selection of rows, shows action
 * buttons (add to my album, download, delete) while any row is checked, and switches between
 * normal, edit and search modes. A toggle in ItemChoiceHelper goes through onChoiceChanged to
 * notifyChoiceChanged, which refreshes the buttons and reports the counts to the host activity.
 * The host is kept only while attached, and only if it implements PlayListView, so every host call
 * is null-checked. Between onStart and onStop it listens to PlaybackService and writes progress
 * into the selected visible row. Subclasses supply the list view, the list redraw and the per-mode
 * callbacks.
 */
package com.nhn.android.music.playlist.ui.single;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.PlayListDownloadFilter;
import com.nhn.android.music.a.b.PlayListTrackFilter;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playback.ChoiceListener;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListStateFactory;
import com.nhn.android.music.playlist.ui.PlayListItemState;
import com.nhn.android.music.playlist.ui.PlayListToaster;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.playlist.ui.PlayListView;
import com.nhn.android.music.playlist.ui.multiple.PlayListItemHandler;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.TaskCallback;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.draglist.DragSortItemViewCheckable;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.ActionButtonsLayout;
import com.nhn.android.music.view.component.list.ButtonActionListener;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPlayListFragment extends BasePlayListFragment implements ChoiceListener, PlayListItemHandler {

    private static final String TAG = AbsPlayListFragment.class.getName();

    /**
     * Set through setListener; it is told of each mode change, asked isReady before progress
     * updates, and asked to refresh from refreshAdapter.
     */
    protected PlayListModeCallback listener;

    /**
     * Created in onCreate, and several methods (getSelectedItems, getSelectedCount,
     * setItemChecked, isItemChecked) use it without a null check, so they need onCreate to have
     * run first.
     */
    private ItemChoiceHelper choiceHelper;

    /**
     * Looked up in onViewCreated; updateActionButtons uses it without a check, so choice changes
     * must come after the view is created.
     */
    private ActionButtonsLayout actionButtonsLayout;

    private PlayListView host;

    /**
     * Null until the first setUiMode and again after onDestroy; getUiMode reports null as NORMAL.
     */
    private PlayListUiMode uiMode = null;

    @Override
    public void onItemChecked(Object item) {
        onTrackSelected((PlayListItemHolder) item);
    }

    @Override
    public void onItemUnchecked(Object item) {
        // An unchecked item goes to onPlayListItemSelected, which does nothing here unless a
        // subclass overrides it.
        onPlayListItemSelected((PlayListItemHolder) item);
    }


    //
    // Lifecycle
    //

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        choiceHelper = new ItemChoiceHelper();
        choiceHelper.setChoiceMode(ChoiceMode.MULTIPLE);
        // Every toggle passes the helper's total checked count at that moment, not just the row
        // that changed.
        choiceHelper.setOnCheckedListener((position, checked) -> onChoiceChanged(position, choiceHelper.getCheckedCount()));
    }

    /**
     * The position the helper reports is dropped; the host gets getHeaderViewCount instead, which
     * the subclasses return as their item count, so the host can compare it with the checked count.
     */
    private void onChoiceChanged(int choiceId, int checkedCount) {
        final int headerCount = getHeaderViewCount();
        notifyChoiceChanged(headerCount, checkedCount);
    }

    /**
     * Subclasses that override this must call super so the action buttons and the host's counts
     * stay in step with the selection.
     */
    @CallSuper
    protected void notifyChoiceChanged(int position, int checkedCount) {
        updateActionButtons();

        if (host != null) {
            host.setProgressValues(position, checkedCount);
        }
    }

    protected ItemChoiceHelper getChoiceHelper() {
        return choiceHelper;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionButtonsLayout = (ActionButtonsLayout) view.findViewById(R.id.playlist_action_btn_holder);
        // Action button clicks are routed to handleActionButton; the select-all toggle from this
        // layout has no effect here.
        actionButtonsLayout.setOnActionButtonClickListener(new ButtonActionListener() {
            @Override
            public void onActionButtonSelected(ActionButtonType actionType) {
                handleActionButton(actionType);
            }

            @Override
            public void onSelectionToggled(boolean isAllSelected) {
                // not used
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // An activity that does not implement PlayListView leaves host null, so every host call in
        // this class is skipped.
        if (activity instanceof PlayListView) {
            host = (PlayListView) activity;
        }
    }

    public PlayListView getPlayListHost() {
        return host;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach do not reach the old activity.
        host = null;
    }

    @Override
    public void onBeforePlay() {
        // Called by BasePlayListFragment.playItem before playback is requested, so the host brings
        // the play list into view first.
        if (host != null) {
            host.showPlaylist();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiMode = null;
    }

    //
    // Editable
    //

    private void handleActionButton(ActionButtonType type  ) {
        // Each click-stat code is sent after its action returns, even when the action only showed
        // an empty-selection toast; other button types do nothing.
        switch (type) {
            case ADD_TO_MY_ALBUM:   // 내 앨범 추가
                addToMyAlbum();
                NClickSender.getInstance().requestClick("ple.tmylist");
                break;
            case DOWNLOAD:          // 다운로드
                downloadSelected();
                NClickSender.getInstance().requestClick("ple.save");
                break;
            case DELETE:            // 삭제
                deleteSelected();
                NClickSender.getInstance().requestClick("ple.del");
                break;
        }
    }



    //
    // Common actions
    //

    private boolean isActionLayoutVisible() {
        return actionButtonsLayout != null && actionButtonsLayout.isLayoutVisible();
    }


    //
    // Action Handlers
    //
    private void addToMyAlbum() {
        // The filter is judged by hasAccepted(); when it is false a "nothing to add" toast is
        // shown and no activity is started.
        FilterChain filterChain = new PlayListTrackFilter(getSelectedItems());
        if (!filterChain.hasAccepted()) {
            PlayListToaster.showMessage(R.string.playlist_empty_add_to_my_album, isActionLayoutVisible());
            return;
        }

        // The accepted item ids joined by the filter go into the intent; the result comes back
        // under request code 9993.
        Intent intent = MyAlbumIntentHelper.createIntent(1,
                filterChain.joinItemIds());
        intent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
        startActivityForResult(intent, 9993);

        // Edit mode is left right after launching the album chooser, without waiting for its
        // result, and the host's loading indicator is hidden.
        exitEditMode(false);
    }

    private void downloadSelected() {
        // Only tracks accepted by the download filter count; if none are accepted, a toast is
        // shown instead of a login or download.
        FilterChain filterChain = new PlayListDownloadFilter(getSelectedItems());
        if (!filterChain.hasAccepted()) {
            PlayListToaster.showMessage(R.string.playlist_empty_download_track, isActionLayoutVisible());
            return;
        }

        // When logged out, a login dialog is shown; on the positive button runIfLoggedIn runs
        // downloadSelected again after login, which re-filters the current selection, and then
        // dismisses the dialog.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showLoginDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        LogInHelper.getInstance().runIfLoggedIn(getActivity(), () -> downloadAfterLogin(dialog));
                    }
                }

                private void downloadAfterLogin(DialogInterface dialog) {
                    downloadSelected();
                    dialog.dismiss();
                }
            }, null);
            return;
        } else {
            // The accepted tracks go to DownloadHelper; whether the download finishes or is
            // cancelled, edit mode is left the same way.
            DownloadHelper.distributeTracksWithCallback(getActivity(), filterChain.getAccepted(), new TaskCallback() {
                @Override
                public void onStarted() {
                    final Activity activity = getActivity();
                    // The screen showing the play list closes once the download starts.
                    if (ActivityUtils.isFragmentHost(activity)) {
                        activity.finish();
                    }
                }

                @Override
                public void onFinished() {
                    exitEditMode(false);
                }

                @Override
                public void onCancelled() {
                    exitEditMode(false);
                }
            });
        }
    }

    private void deleteSelected() {

        // Items are removed only when there is a focused channel id; with a null or empty id
        // nothing is removed, but the empty check below still runs.
        String channelId = ChannelManager.getFocusedChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            // remove item in the channel
            PlayListManager.removePlayList(channelId, getSelectedItems());
            final int count = PlayListManager.getItemCount();
            // If no items remain, edit mode is left fully; otherwise only the selection is cleared
            // and the buttons hidden, so the user stays in edit mode.
            if (count == 0) {
                exitEditMode(false);
            } else {
                clearSelectionAndButtons();
            }
        }
        // This runs whether or not anything was removed, so an already empty play list also
        // notifies the host.
        if (PlayListManager.isEmptyItems()) {
            onPlayListEmpty();
        }
    }

    public void onPlayListEmpty() {
        if (host != null) {
            host.onEqualizerChanged();
        }
    }

    //
    // Public methods
    //

    public List<PlayListItem> getSelectedItems() {
        // Each checked-state key is used directly as an adapter position; entries stored as false
        // are skipped, and every adapter item is cast to PlayListItemHolder.
        SparseBooleanArray checkedPositions = choiceHelper.getCheckedStates();
        final int size = checkedPositions.size();
        int index = 0;

        Adapter adapter = getListView().getAdapter();

        List<PlayListItem> selected = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            boolean checked = checkedPositions.valueAt(i);
            if (!checked) {
                continue;
            }
            index = checkedPositions.keyAt(i);

            PlayListItemHolder item = (PlayListItemHolder) adapter.getItem(index);
            // Rows whose adapter item is null are dropped, so the list can be shorter than
            // getSelectedCount.
            if (item != null) {
                selected.add(item.getItem());
            }
        }

        return selected;
    }

    public int getSelectedCount() {
        return choiceHelper.getCheckedCount();
    }

    public void clearSelection() {
        if (choiceHelper != null) {
            choiceHelper.clearChoices();
        }
        // updateList runs even when choiceHelper is still null, so the subclass redraws either
        // way.
        updateList();
    }

    private void clearSelectionAndButtons() {
        clearSelection();
        if (actionButtonsLayout != null) {
            actionButtonsLayout.hide();
        }
    }

    /**
     * Selection, buttons and the host's check box are always reset; skipRefresh true only keeps
     * the host's loading indicator as it is.
     */
    public void exitEditMode(boolean skipRefresh) {
        clearSelectionAndButtons();
        if (host != null) {
            host.uncheckAllCheckBox();
            if (!skipRefresh) {
                host.hideLoading();
            }
        }
    }

    public void setListener(PlayListModeCallback listener) {
        this.listener = listener;
    }

    /**
     * Setting the current mode again returns at once without telling the listener. Leaving SEARCH
     * calls onSearchEnd before the new mode is stored, and the entry callback gets the previous
     * mode; for example SEARCH to EDIT runs onSearchEnd, then onEditMode(SEARCH), then
     * listener.setUiMode(EDIT). Any exception ends the remaining steps without a trace, and
     * synchronized keeps two calls from interleaving.
     */
    @Override
    public synchronized void setUiMode(PlayListUiMode mode) {
        try {
            if (uiMode == mode) {
                return;
            }

            final PlayListUiMode prevMode = uiMode;
            if (uiMode == PlayListUiMode.SEARCH) {
                onSearchEnd();
            }
            uiMode = mode;

            switch (uiMode) {
                case NORMAL:
                    onNormalMode(prevMode);
                    break;
                case EDIT:
                    onEditMode(prevMode);
                    break;
                case SEARCH:
                    onSearchMode(prevMode);
                    break;
            }

            if (listener != null) {
                listener.setUiMode(mode);
            }
        } catch (Exception e) {
            // failures while switching modes are ignored
        }
    }

    @Override
    public boolean isOfflineMode() {
        return PlayListManager.isOfflinePlayerMode();
    }

    @Override
    public PlayListUiMode getUiMode() {
        // Before the first setUiMode and after onDestroy, the mode reads as NORMAL.
        return uiMode == null ? PlayListUiMode.NORMAL : uiMode;
    }

    public abstract void handleIntent(Intent intent);

    public abstract boolean filter(String str);

    public abstract boolean hasItems();

    protected abstract void onNormalMode(PlayListUiMode prevMode);

    protected abstract void onEditMode(PlayListUiMode prevMode);

    protected abstract void onSearchMode(PlayListUiMode prevMode);

    public abstract void onSearchEnd();

    public abstract void updateList();

    protected abstract ListView getListView();

    /**
     * Passed as the first value to host.setProgressValues on every choice change; subclasses
     * override it to change that value.
     */
    protected int getHeaderViewCount() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so progress callbacks only arrive while the
        // fragment is started.
        PlaybackService.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PlaybackService.getInstance().removeListener(this);
    }

    /**
     * Returns early when a listener exists and is not ready. Only the first selected
     * visible row is updated; rows on the way without a matching view holder are rebound through
     * the adapter.
     */
    @Override
    public void onPlaybackPositionChanged(final int position, final int bufferingPercent, final int playTime) {
        if (listener != null && !listener.isReady()) {
            return;
        }

        ListView listView = getListView();
        if (listView == null) {
            return;
        }
        try {
            if (listView instanceof ExpandableListView) {
                // TODO : 중복코드 ㅋㅋ..
                ExpandableListView expandable = (ExpandableListView) listView;
                int firstPosition = expandable.getFirstVisiblePosition();
                int endPosition = expandable.getLastVisiblePosition();

                for (int index = firstPosition; index <= endPosition; index++) {
                    // The flat row index is turned into packed group and child positions so that
                    // the expandable adapter can be asked for the child item.
                    long expandPosition = expandable.getExpandableListPosition(index);
                    int groupPosition = ExpandableListView.getPackedPositionGroup(expandPosition);
                    int childPosition = ExpandableListView.getPackedPositionChild(expandPosition);

                    ExpandableListAdapter adapter = expandable.getExpandableListAdapter();
                    if (adapter == null) {
                        // A missing adapter ends the whole update, not just this row.
                        return;
                    }
                    PlayListItemHolder item = (PlayListItemHolder) adapter.getChild(groupPosition, childPosition);
                    if (item == null || !item.isSelected()) {
                        continue;
                    }

                    // Child views are counted from the first visible row; with row 10 first and
                    // row 12 selected, child 2 is used.
                    View selectedView = listView.getChildAt(index - firstPosition);
                    if (selectedView.getTag() instanceof ChildViewHolder) {
                        // The values from ProgressCalculator are written into the row's holder in
                        // place, and the walk stops at this first matching row.
                        int calculatorPosition = ProgressCalculator.toPermille(position, bufferingPercent);
                        int playTimeStringId = ProgressCalculator.toPercent(playTime);
                        ((ChildViewHolder) selectedView.getTag()).updateItem(calculatorPosition, playTimeStringId);
                        return;
                    }
                    // Without a ChildViewHolder tag, the row is rebound through the adapter using
                    // its current view, and the walk goes on to later selected rows.
                    listView.getAdapter().getView(index, selectedView, listView);

                }
            } else {
                int firstPosition = listView.getFirstVisiblePosition();
                int endPosition = listView.getLastVisiblePosition();
                for (int index = firstPosition; index <= endPosition; index++) {
                    PlayListItemHolder holder = (PlayListItemHolder) listView
                            .getItemAtPosition(index);
                    if (holder == null || !holder.isSelected()) {
                        continue;
                    }

                    View selectedView = listView.getChildAt(index - firstPosition);
                    // In the flat list each row is wrapped in a DragSortItemViewCheckable, and the
                    // view holder tag sits on its first child.
                    if (selectedView instanceof DragSortItemViewCheckable) {
                        View itemView = ((DragSortItemViewCheckable) selectedView).getChildAt(0);
                        if (itemView.getTag() instanceof PlayListItemViewHolder) {
                            int calculatorPosition = ProgressCalculator.toPermille(position, bufferingPercent);
                            int playTimeStringId = ProgressCalculator.toPercent(playTime);
                            ((PlayListItemViewHolder) itemView.getTag())
                                    .updateItem(calculatorPosition, playTimeStringId);
                            return;
                        }
                    }
                    // A selected row without the expected wrapper or tag is rebound through the
                    // adapter, and the walk continues.
                    listView.getAdapter().getView(index, selectedView, listView);

                }
            }
        } catch (Exception e) {
            // Any exception in the walk is logged instead of being passed back to the playback
            // callback.
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    public abstract int getItemCount();

    public void refreshAdapter() {
        if (listener != null) {
            listener.refresh();
        }
    }

    abstract void onRefreshData();

    protected void onRefresh(boolean groupingAvailable) {

        // The base version only asks the listener to refresh, and does nothing when no listener is
        // set.
        refreshAdapter();
    }

    @Override
    public void onChannelChanged(String channelId) {
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public String getChannelId() {
        // single-mode 에서는 focused channel
        return ChannelManager.getFocusedChannelId();
    }

    @Override
    public PlayListItemState getPlayListItemById(long itemId) {
        // The item state is built by PlayListStateFactory from the id alone, with nothing taken
        // from this fragment.
        return PlayListStateFactory.createItemState(itemId);
    }

    @Override
    public void setItemChecked(int itemId) {
        // Toggles the current checked state of the key; onItemClick passes a view position here,
        // so the helper is keyed by position.
        this.choiceHelper.setItemChecked(itemId, !this.choiceHelper.isItemChecked(itemId), true);
    }

    @Override
    public void onItemClick(View view, int position) {
        setItemChecked(position);
    }

    @Override
    public boolean isItemChecked(int itemId) {
        return choiceHelper.isItemChecked(itemId);
    }

    public boolean isAllSelected() {
        return choiceHelper.isAllChecked();
    }

    /**
     * Checks or clears every item in the helper at once.
     */
    public void setSelectAll(boolean isChecked) {
        choiceHelper.setAllChecked(isChecked);
    }

    public void onPlayListItemSelected(PlayListItemHolder item) {
    }

    private void updateActionButtons() {
        // Any checked row shows the play-list button group enabled and sends a select stat; none
        // hides and disables the buttons and sends a deselect stat, once per toggle.
        if (getSelectedCount() > 0) {
            actionButtonsLayout.showGroup(ActionButtonType.Group.GROUP_PLAYLIST);
            actionButtonsLayout.setEnabledChildren(true);

            NClickSender.getInstance().requestClick("ple.aselect");
        } else {
            actionButtonsLayout.hide();
            actionButtonsLayout.setEnabledChildren(false);

            NClickSender.getInstance().requestClick("ple.adeselct");
        }
    }

    @Override
    public void onHolderBound(ViewHolder holder) {
    }

    public void onTrackSelected(PlayListItemHolder item) {

        // In EDIT and SEARCH modes a checked row is never passed to the host as a track.
        if (getUiMode() != PlayListUiMode.NORMAL) {
            return;
        }

        Track track = item.getItem().getTrack();
        // Tracks that are null, or for which isNdriveTrack or isLocalMusicTrack is true, are not
        // passed to the host.
        if (track == null || track.isNdriveTrack() || track.isLocalMusicTrack()) {
            return;
        }

        if (host != null) {
            host.setTrack(track);
        }

    }

}
