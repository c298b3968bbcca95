/*
 * One pager page showing one channel's tracks in a RecyclerView with multiple-choice checks, drag
 * handling and a fast scroller. Checked rows feed the action buttons that add tracks to an album,
 * download them or delete them. newInstance stores the channel id, source title and source id as
 * arguments, and onCreate reads them back. onCreateView depends on the choice helper built in
 * onCreate. The host activity's listener interfaces are held only between onAttach and onDetach,
 * and every use checks them for null. Clearing a selection always goes through updateUiState,
 * which clears checks, hides the buttons and tells the host.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListStateFactory;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.ui.PlayListItemState;
import com.nhn.android.music.playlist.ui.PlayListToaster;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.playlist.ui.PlayListUiModeListener;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.PlayListDownloadFilter;
import com.nhn.android.music.a.b.PlayListTrackFilter;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.TaskCallback;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.ToggleListener;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.ActionButtonsLayout;
import com.nhn.android.music.view.component.list.ButtonActionListener;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemDragSwipeCallback;
import com.nhn.android.music.view.component.recyclerview.FastScrollerLayoutManager;
import com.nhn.android.music.view.component.recyclerview.fastscroller.RecyclerViewFastScroller;
import com.nhn.android.music.view.component.recyclerview.fastscroller.scroller.SimpleFastScroller;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class PlayListFragment extends ChannelPageFragment implements PlayListView<PlayListItemHolder> {

    private static final String TAG = "PlayListFragment";

    /**
     * Created in onCreateView, so it is null before the view exists; methods that touch it check
     * for that.
     */
    private PlayListAdapter adapter;

    /**
     * Created in onCreate; it holds the checked rows by adapter position, and the action buttons,
     * the back key and the selection list all read it.
     */
    private ItemChoiceHelper choiceHelper;

    private FastScrollerLayoutManager layoutManager;

    /**
     * Gets onToggle(false) while any row is checked and onToggle(true) once none are.
     */
    private ToggleListener channelSourceListener;

    private PlayListUiModeListener channelListener;

    private ActionButtonsLayout actionButtonsLayout;

    private String channelId;
    private String channelSourceTitle;
    private String channelSourceId;

    private ItemTouchHelper touchHelper;

    /**
     * Values go into the arguments Bundle rather than fields, so they survive when the system
     * recreates the fragment with its arguments.
     */
    public static PlayListFragment newInstance(String channelId, String channelSourceTitle,
                                               String channelSourceId) {
        PlayListFragment fragment = new PlayListFragment();
        fragment.setArguments(createArguments(channelId, channelSourceTitle, channelSourceId));
        return fragment;
    }

    private static Bundle createArguments(String channelId, String channelSourceTitle,
                                          String channelSourceId) {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_ID", channelId);
        bundle.putString("CHANNEL_SOURCE_TITLE", channelSourceTitle);
        bundle.putString("CHANNEL_SOURCE_ID", channelSourceId);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is set only if the context implements its interface; otherwise it stays
        // null and its callbacks are skipped.
        if (context instanceof ToggleListener) {
            channelSourceListener = (ToggleListener) context;
        }
        if (context instanceof PlayListUiModeListener) {
            channelListener = (PlayListUiModeListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Dropping both references stops callbacks into an activity the fragment has left.
        super.onDetach();
        channelSourceListener = null;
        channelListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choiceHelper = new ItemChoiceHelper();
        choiceHelper.setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
        // Each check change runs onItemMoved, which updates the action buttons and reports
        // progress to the host.
        choiceHelper.setOnCheckedListener(this::onItemMoved);
        Bundle bundle = getArguments();
        channelId = bundle.getString("CHANNEL_ID");
        channelSourceTitle = bundle.getString("CHANNEL_SOURCE_TITLE");
        channelSourceId = bundle.getString("CHANNEL_SOURCE_ID");

        // TextUtils.isEmpty is also true for a null id, so a missing argument tells the host as
        // well.
        if (TextUtils.isEmpty(channelId)) {
            notifyEmptyChannel();
        }
    }

    /**
     * Passes the adapter's total row count and the second argument to the host; the first argument
     * is not used.
     */
    private void onItemMoved(int fromPosition, int toPosition) {
        updateActionButtonsState();
        int listCount = adapter.getPlayListCount();
        if (channelListener != null) {
            channelListener.setProgressValues(listCount, toPosition);
        }
    }

    /**
     * Signals the host through onEqualizerChanged when this page has no channel or the playlists
     * are empty.
     */
    private void notifyEmptyChannel() {
        if (channelListener != null) {
            channelListener.onEqualizerChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playlist_child, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.playlist_recycler_view);
        choiceHelper.attach(recyclerView);
        adapter = new PlayListAdapter();
        // The drag and swipe callback is given both the adapter and the choice helper.
        touchHelper = new ItemTouchHelper(new ItemDragSwipeCallback(adapter, choiceHelper));
        touchHelper.attachToRecyclerView(recyclerView);

        RecyclerViewFastScroller fastScroller =
                (RecyclerViewFastScroller) view.findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setScrollBar(new SimpleFastScroller(getActivity(), recyclerView));
        // Fast scrolling is on when there is no host listener or the host reports it is not
        // loaded.
        fastScroller.setEnabledFastScroll(channelListener == null || !channelListener.isLoaded());

        layoutManager = new FastScrollerLayoutManager(getActivity(), adapter, fastScroller);
        // Starts at the playing index only when this page's channel is the focused one, so other
        // pages open at the top.
        layoutManager.scrollToPosition(getStartPosition());
        recyclerView.setLayoutManager(layoutManager);

        // The callback must be set before loading, because setItems hands data to the adapter. A
        // page the user can see loads at once so its rows show with the view; hidden pages load on
        // a background thread.
        adapter.setCallback(this);
        if (getUserVisibleHint()) {
            loadPlayList();
        } else {
            loadPlayListAsync();
        }

        // For a visible page the adapter is filled before it is attached, so the first layout
        // already has the rows.
        recyclerView.setAdapter(adapter);

        actionButtonsLayout = (ActionButtonsLayout) view.findViewById(R.id.playlist_action_btn_holder);
        actionButtonsLayout.setOnActionButtonClickListener(new ButtonActionListener() {
            @Override
            public void onActionButtonSelected(ActionButtonType type) {
                handleActionButton(type);
            }

            @Override
            public void onSelectionToggled(boolean isChecked) {
                // nothing
            }
        });
        return view;
    }

    /**
     * Button types other than these three are ignored.
     */
    private void handleActionButton(ActionButtonType type) {
        switch (type) {
            case ADD_TO_MY_ALBUM:
                addToMyAlbum();
                break;
            case DOWNLOAD:
                downloadSelected();
                break;
            case DELETE:
                deleteSelected();
                break;
        }
    }

    /**
     * Reads the checked-state array in ascending key order and skips entries set to false and
     * positions with no holder. For example, states {2:true, 5:false, 7:true} return the items at
     * 2 and 7.
     */
    private List<PlayListItem> getSelectedItems() {
        SparseBooleanArray checkSet = choiceHelper.getCheckedStates();
        int size = checkSet.size();
        List<PlayListItem> tracks = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            boolean checked = checkSet.valueAt(i);
            if (checked) {
                PlayListItemHolder holder = adapter.getPlayList(checkSet.keyAt(i));
                if (holder != null) {
                    tracks.add(holder.getItem());
                }
            }
        }
        return tracks;
    }

    private boolean isActionButtonsShown() {
        return actionButtonsLayout != null && actionButtonsLayout.isLayoutVisible();
    }

    /**
     * The filter decides which selected items can go to an album; their joined ids go into the
     * intent. The selection is cleared right after the album picker starts, not when its result
     * returns.
     */
    private void addToMyAlbum() {
        FilterChain trackFilter = new PlayListTrackFilter(getSelectedItems());

        // When hasAccepted() is false a message is shown and nothing is opened; the selection is
        // kept.
        if (!trackFilter.hasAccepted()) {
            PlayListToaster.showMessage(R.string.playlist_empty_add_to_my_album, isActionButtonsShown());
            return;
        }

        String joinedTrackIds = trackFilter.joinItemIds();
        Intent intent = MyAlbumIntentHelper.createIntent(1, joinedTrackIds);
        intent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));

        startActivityForResult(intent, 9993);
        
        clearSelection();
    }


    /**
     * The selection is filtered before the login check, so an empty result shows a message without
     * asking for login.
     */
    private void downloadSelected() {
        FilterChain itemHelper = new PlayListDownloadFilter(getSelectedItems());

        if (!itemHelper.hasAccepted()) {
            PlayListToaster.showMessage(R.string.playlist_empty_download_track, isActionButtonsShown());
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showLoginDialog(this::onLoginDialogClick, null);
            return;
        }

        DownloadHelper.distributeTracksWithCallback(getActivity(), itemHelper.getAccepted(),
                new DownloadListener());
    }

    private void onLoginDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // After a positive answer the download runs only once login succeeds.
            LogInHelper.getInstance().runIfLoggedIn(getActivity(), () -> downloadAfterLogin(dialog));
        }
    }

    /**
     * Runs the whole check again, which re-reads the current selection, and then dismisses the
     * login dialog.
     */
    private void downloadAfterLogin(DialogInterface dialog) {
        downloadSelected();
        dialog.dismiss();
    }

    private void deleteSelected() {
        String channelId = this.channelId;

        // Removes the checked items from this channel, then reads the channel's remaining count.
        PlayListManager.removePlayList(channelId, getSelectedItems());

        int itemCount = PlayListManager.getItemCount(channelId);

        // If the channel is now empty, clearSelection also resets the host. Otherwise only the
        // checks and buttons are reset.
        if (itemCount == 0) {
            clearSelection();
        } else {
            updateActionButtons();
        }

        if (PlayListManager.isEmptyItems()) {
            notifyEmptyChannel();
        }
    }

    /**
     * Clears every check and redraws all rows; it is also called from outside this class.
     */
    public void clearChoiceAndRefresh() {
        if (choiceHelper != null) {
            choiceHelper.clearChoices();
        }
        notifyAdapterChanged();
    }

    private void updateActionButtons() {
        clearChoiceAndRefresh();
        if (actionButtonsLayout != null) {
            actionButtonsLayout.hide();
        }
    }

    final void clearSelection() {
        updateUiState(false);
    }

    /**
     * isForceBack is true only when called from setUiMode; it skips hideLoading but still resets
     * checks, buttons and the source toggle.
     */
    private void updateUiState(boolean isForceBack) {
        updateActionButtons();
        if (channelListener != null) {
            channelListener.uncheckAllCheckBox();
            if (!isForceBack) {
                channelListener.hideLoading();
            }
        }
        if (channelSourceListener != null) {
            channelSourceListener.onToggle(true);
        }
    }

    @Override
    public void updatePlayingItem(int networkStatus, int repeat, int timelineIndicatorId) {
        // The row to update is PlayListManager's current index, not a value passed in.
        int position = PlayListManager.getCurrentIndex();
        if (adapter != null) {
            adapter.updateItemStatus(position, networkStatus, repeat, timelineIndicatorId);
        }
    }

    @Override
    public void setUiMode(PlayListUiMode uiMode) {
        // Any mode change discards the current selection, and fast scrolling is allowed only in
        // NORMAL mode.
        updateUiState(true);
        if (layoutManager != null) {
            layoutManager.setFastScrollEnabled(uiMode == PlayListUiMode.NORMAL);
        }
    }

    /**
     * Acts only in NORMAL mode with a non-empty list. A negative current index counts as 0. For
     * example, current 40 with rows 10–25 visible scrolls so row 40 sits at the top; current 15
     * does nothing.
     */
    @Override
    public void ensureCurrentVisible() {
        if (getUiMode() != PlayListUiMode.NORMAL) {
            return;
        }

        if (layoutManager == null || layoutManager.getItemCount() <= 0) {
            return;
        }

        int currentPosition = PlayListManager.getCurrentIndex();
        currentPosition = (currentPosition >= 0) ? currentPosition : 0;

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        if (firstVisiblePosition > currentPosition || lastVisiblePosition < currentPosition) {
            layoutManager.scrollToPositionWithOffset(currentPosition, 0);
        }
    }

    @Override
    public PlayListItemState getItemState(long itemId) {
        return PlayListStateFactory.createItemState(itemId);
    }

    @Override
    public void onItemSelected(PlayListItemHolder holder) {
        onItemSelected(holder.getItem());
    }

    /**
     * Plays the chosen row in this page's channel; choosing the row already playing toggles pause
     * and play.
     */
    private void onItemSelected(PlayListItem item) {
        // Choosing the row that is already playing toggles playback instead of restarting it.
        if (PlayListManager.getPlayingItemId() == item.getItemId()) {
            PlaybackControl.togglePlayback();
        } else {
            PlaybackControl.playChannelTrack(channelId, item.getItemId());
        }
    }

    @Override
    public boolean isOfflineMode() {
        return PlayListManager.isOfflinePlayerMode(getChannelId());
    }

    /**
     * In modes other than NORMAL a played row is not passed to the host.
     */
    @Override
    public void onItemPlayed(PlayListItemHolder holder) {
        if (getUiMode() != PlayListUiMode.NORMAL) {
            return;
        }

        PlayListItem item = holder.getItem();

        if (channelListener != null) {
            channelListener.setTrack(item.getTrack());
        }
    }


    @Override
    public void setTitle(String title) {
        if (channelListener != null) {
            channelListener.setTitle(title);
        }
    }

    @Override
    public void showPlaylistView() {
        if (channelListener != null) {
            channelListener.showPlaylist();
        }
    }

    /**
     * Falls back to NORMAL when there is no host or the host returns null.
     */
    @Override
    public PlayListUiMode getUiMode() {
        if (channelListener != null && channelListener.getUiMode() != null) {
            return channelListener.getUiMode();
        }

        return PlayListUiMode.NORMAL;
    }

    @Override
    public boolean isItemChecked(int position) {
        return choiceHelper != null && choiceHelper.isItemChecked(position);
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    /**
     * Data arriving before onCreateView created the adapter is dropped.
     */
    @Override
    public void setItems(List<PlayListItemHolder> items) {
        if (adapter == null) {
            return;
        }

        adapter.setData(channelId, channelSourceTitle, channelSourceId, items);

        adapter.notifyDataSetChanged();
    }

    // builds the item list off the main thread and applies it on the main thread
    private void loadPlayListAsync() {
        // defer runs loadPlayListItems at subscription, on the io scheduler, instead of on the
        // calling main thread. Errors go to ignoreError, so the list stays as it was.
        Single.defer(this::loadPlayListItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setItems, PlayListFragment::ignoreError);
    }

    private SingleSource<List<PlayListItemHolder>> loadPlayListItems() throws Exception {
        return Single.just(PlayListItemWrapper.wrapItems(PlayListManager
                .getPlayListItemsByChannelId(channelId)));
    }

    /**
     * Loads on the calling thread; onCreateView uses this for the visible page.
     */
    @Override
    public void loadPlayList() {
        List<PlayListItemHolder> items =
                PlayListItemWrapper.wrapItems(PlayListManager.getPlayListItemsByChannelId(channelId));
        setItems(items);
    }


    @Override
    public void scrollToCurrentItem() {
        // Redraws the row at the current index through the adapter.
        int position = PlayListManager.getCurrentIndex();
        if (adapter != null) {
            adapter.refreshItem(position);
        }
    }

    @Override
    public void setChoiceEnabled(boolean enabled) {
        if (choiceHelper != null) {
            choiceHelper.setChoiceMode(enabled ? ItemChoiceHelper.ChoiceMode.MULTIPLE : ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    @Override
    public boolean isChoiceMode() {
        return choiceHelper != null && choiceHelper.getChoiceMode() != ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    public boolean isSelectable() {
        // Playlist pages always allow selection.
        return true;
    }

    @Override
    public void notifyAdapterChanged() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    private int getStartPosition() {
        // TextUtils.equals compares null ids without throwing.
        if (TextUtils.equals(ChannelManager.getFocusedChannelId(), channelId)) {
            return PlayListManager.getCurrentIndex();
        }

        return 0;
    }

    /**
     * Finishes the host activity when download starts, if it is a fragment host, and clears the
     * selection when the download finishes or is cancelled.
     */
    private class DownloadListener implements TaskCallback {

        @Override
        public void onStarted() {
            Activity activity = getActivity();
            // The screen showing the play list closes as soon as the download starts.
            if (ActivityUtils.isFragmentHost(activity)) {
                activity.finish();
            }
        }

        @Override
        public void onFinished() {
            clearSelection();
        }

        @Override
        public void onCancelled() {
            clearSelection();
        }
    }

    @Override
    public void setItemChecked(int position) {
        if (choiceHelper != null) {
            // Flips the row's current check state.
            choiceHelper.setItemChecked(position, !choiceHelper.isItemChecked(position), true);
        }
    }

    @Override
    public void onItemClicked(View view, int position) {
        // A row click toggles its check rather than playing it.
        setItemChecked(position);
    }

    @Override
    public void onPageHidden() {

    }

    /**
     * Any checked row shows and enables the playlist button group and tells the host false. With
     * none checked the buttons are hidden and disabled and the host gets true.
     */
    private void updateActionButtonsState() {
        if (actionButtonsLayout == null) {
            return;
        }
        if (choiceHelper != null && choiceHelper.getCheckedCount() > 0) {
            actionButtonsLayout.showGroup(ActionButtonType.Group.GROUP_PLAYLIST);
            actionButtonsLayout.setEnabledChildren(true);
            if (channelSourceListener != null) {
                channelSourceListener.onToggle(false);
            }
        } else {
            actionButtonsLayout.hide();
            actionButtonsLayout.setEnabledChildren(false);
            if (channelSourceListener != null) {
                channelSourceListener.onToggle(true);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to clear an existing selection; with nothing checked it returns
        // false to the caller.
        if (choiceHelper != null && choiceHelper.getCheckedCount() > 0) {
            clearSelection();
            return true;
        }
        return false;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder vh) {
        // Does nothing if onCreateView has not yet created the touch helper.
        if (touchHelper != null) {
            touchHelper.startDrag(vh);
        }
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        //ignore
    }
}
