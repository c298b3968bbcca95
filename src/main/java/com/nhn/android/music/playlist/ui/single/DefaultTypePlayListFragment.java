/*
 * Shows the play queue as a list that rows can be dragged to reorder or swiped away with an undo
 * popup. The items list is filled from PlayListManager in loadPlayList, and the adapter is built
 * from it in onCreateView. Every local edit to items is followed by updateList, which calls
 * notifyDataSetChanged. Drops and swipes change items first and then PlayListManager, and a swiped
 * row leaves the manager only when its undo window closes. Mode switches turn dragging, fast
 * scroll and swiping on or off. Download callbacks and playlist-change intents then reload or
 * refresh the rows.
 */
package com.nhn.android.music.playlist.ui.single;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.callback.DownloadStateListener;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.RequestListenerRegistry;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.playlist.ui.PlayListView;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.DismissAction;
import com.nhn.android.music.view.component.SwipeDismissList;
import com.nhn.android.music.view.component.draglist.DragScrollProfile;
import com.nhn.android.music.view.component.draglist.DropListener;
import com.nhn.android.music.view.component.draglist.RemoveListener;

import java.util.ArrayList;
import java.util.List;

public class DefaultTypePlayListFragment extends AbsPlayListFragment {

    private static final String TAG = "DefaultTypePlayListFragment";
    /**
     * Null until onCreateView runs, which is why updateList, getItemCount and filter check for
     * null first.
     */
    PlayListItemAdapter adapter;

    private DefaultPlayListView listView;

    /**
     * Rows in queue order. loadPlayList rebuilds them, and the drop, swipe and undo handlers edit
     * them in place.
     */
    List<PlayListItemHolder> items = new ArrayList<PlayListItemHolder>();

    private SwipeDismissList swipeDismissList;

    /**
     * Registered in onCreate and removed in onDestroy. Each of the four download callbacks only
     * calls updateList to redraw the rows.
     */
    private DownloadStateListener dataChangeListener = new DownloadStateListener() {
        @Override
        public void onDownloadStarted(MusicContentRequest request) {
            updateList();
        }

        @Override
        public void onDownloadUpdated(MusicContentRequest request) {
            updateList();
        }

        @Override
        public void onDownloadFailed(MusicContentRequest request) {
            updateList();
        }

        @Override
        public void onDownloadRemoved(MusicContentRequest request) {
            updateList();
        }
    };
    /**
     * Stored as a negative pixel count: a 48px dimension gives -48. It is passed with the top
     * row's offset to the host's setItemState.
     */
    int scrollThreshold = 0;

    @Override
    public void onItemUnchecked(Object item) {
        onPlayListItemSelected((PlayListItemHolder) item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, which is fine because updateList does nothing while
        // the adapter is null.
        RequestListenerRegistry.getInstance().addListener(false, dataChangeListener);
        scrollThreshold = ResourceUtils.getAppDimensionPixelSize(R.dimen.playlist_search_min_scroll_distance) * -1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.quick_playlist_layout, container, false);
        this.adapter = new PlayListItemAdapter(getActivity(), items, this);
        listView = (DefaultPlayListView) view.findViewById(R.id.drag_listview);
        listView.setFooterDividersEnabled(true);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setDragScrollProfile(dragScrollProfile);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, clickedView, position, id) -> onItemClick(parent, clickedView, position, id));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView viewTmp, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // With no host there is nothing to update. With no children there is no top row
                // whose offset can be read.
                PlayListView playListView = getPlayListHost();
                if (playListView == null)
                    return;
                if (viewTmp.getChildCount() == 0)
                    return;
                playListView.setItemState(
                        firstVisibleItem,
                        viewTmp.getChildAt(0).getTop(),
                        scrollThreshold);
            }
        });
        // Each swipe goes through createUndoAction. With SINGLE_UNDO there is one pending
        // dismissal at a time, and its popup hides after 3000 ms.
        swipeDismissList = new SwipeDismissList(
                listView,
                (swipedListView, position) -> createUndoAction(swipedListView, position),
                SwipeDismissList.UndoMode.SINGLE_UNDO);
        swipeDismissList.setAutoHideDelay(3000);
        swipeDismissList.setSwipeDirection(SwipeDismissList.SwipeDirection.START);
        swipeDismissList.setRequireTouchBeforeDismiss(false);

        // Selection handling is attached before normal mode is set. onSearchEnd then fills items
        // through loadPlayList.
        getChoiceHelper().attach(listView);

        setUiMode(PlayListUiMode.NORMAL);
        onSearchEnd();
        return view;
    }

    /**
     * Ignored when the activity is not a fragment host. In edit mode the tap goes to the base
     * class's onItemClick; otherwise the tapped row is played.
     */
    private void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!ActivityUtils.isFragmentHost(getActivity())) {
            return;
        }
        if (getUiMode() == PlayListUiMode.EDIT) {
            onItemClick(view, position);
        } else {
            PlayListItemHolder item = adapter.getItem(position);
            if (item != null) {
                onPlayListItemSelected(item);
            }
        }
    }

    /**
     * Moving from 2 to 5 takes the holder out at index 2, which shifts later rows up, and then
     * inserts it at index 5. The choice helper moves first so checked state follows the row.
     * PlayListManager then applies the same move. Equal positions do nothing.
     */
    private DropListener dropListener = (startPos, endPos) -> {
        if (startPos == endPos) {
            return;
        }

        getChoiceHelper().onItemMoved(startPos, endPos);
        PlayListItemHolder item = items.remove(startPos);
        items.add(endPos, item);
        updateList();
        PlayListManager.movePlayListItem(startPos, endPos);
        NClickSender.getInstance().requestClick("ple.order");
    };

    /**
     * Removes the row's item from PlayListManager and resyncs the order; items is not changed
     * here.
     */
    private RemoveListener removeListener = position -> {
        PlayListManager.removePlayList(
            adapter.getItem(position).getItem());
        PlayListManager.syncPlayListOrder();
    };

    /**
     * Widths above 0.8 return the row count times 1000, so 20 rows give 20000. Otherwise the
     * result is width times 10, so 0.5 gives 5.
     */
    private DragScrollProfile dragScrollProfile = (width, height) -> width > 0.8f ? adapter.getCount() / 0.001f : width * 10;

    /**
     * Takes the row out of items at once. If that empties the list, or the row is the current
     * track, the manager drops it now and null means no undo is offered. Otherwise manager removal
     * waits for setDismissed.
     */
    private DismissAction createUndoAction(AbsListView listView, int position) {
        final PlayListItemHolder item = adapter.getItem(position);
        if (item == null) {
            return null;
        }
        items.remove(item);
        updateList();
        refreshAdapter();
        if (items.size() == 0) {
            PlayListManager.removePlayList(item.getItem());
            onPlayListEmpty();
            return null;
        }

        if (PlayListManager.equalCurrentPlayListItem(item.getItem())) {
            PlayListManager.removePlayList(item.getItem());
            return null;
        }

        return new DismissAction() {
            @Override
            public String getUndoMessage() {
                return ResourceUtils.getAppString(R.string.playlist_item_removed, item.getItem().getTrackTitle());
            }

            @Override
            public void undo() {
                // The contains check stops a second copy being added. The row goes back at the
                // index it was swiped from.
                if (!items.contains(item)) {
                    items.add(position, item);
                }
                updateList();
                refreshAdapter();
            }

            @Override
            public void setDismissed(boolean byUser) {
                // The manager removal happens here, once the undo window closes. The empty-list
                // callback runs only when the dismissal was not made by the user.
                PlayListManager.removePlayList(item.getItem(), true, true);
                if (byUser) {
                    return;
                }
                if (PlayListManager.isEmptyItems()) {
                    onPlayListEmpty();
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
        // Redraws now, then 150 ms later redraws again and jumps to the current track through
        // refreshList.
        listView.postDelayed(() -> refreshList(), 150);
    }

    private void refreshList() {
        updateList();
        onPlaybackStarted();
    }

    @Override
    public void onDestroy() {
        // Discarding the pending undo and unregistering the download listener keep callbacks from
        // reaching a destroyed fragment.
        super.onDestroy();
        if (listView != null) {
            listView = null;
        }
        if (swipeDismissList != null) {
            swipeDismissList.discardUndo();
        }
        RequestListenerRegistry.getInstance().removeListener(dataChangeListener);
    }

    @Override
    protected int getHeaderViewCount() {
        return adapter.getCount();
    }

    @Override
    protected void onNormalMode(PlayListUiMode prevMode) {
        // Normal mode is the only one that allows drag removal, fast scroll and swiping. Like the
        // other two modes, it leaves edit mode first and then redraws.
        exitEditMode(true);
        listView.setItemsCanFocus(true);
        listView.setRemoveEnabled(true);
        listView.setFastScrollEnabled(true);
        listView.setTouchListener(swipeDismissList);
        swipeDismissList.setPaused(false);
        updateList();
        refreshAdapter();
    }

    @Override
    protected void onEditMode(PlayListUiMode prevMode) {
        // Edit mode also detaches the swipe touch listener, which search mode keeps but pauses.
        exitEditMode(true);
        listView.setItemsCanFocus(false);
        listView.setRemoveEnabled(false);
        listView.resetTouchListener();
        listView.setFastScrollEnabled(false);
        swipeDismissList.setPaused(true);
        updateList();
        refreshAdapter();
    }

    @Override
    protected void onSearchMode(PlayListUiMode prevMode) {
        exitEditMode(true);
        listView.setItemsCanFocus(false);
        listView.setRemoveEnabled(false);
        listView.setFastScrollEnabled(false);
        swipeDismissList.setPaused(true);
        updateList();
        refreshAdapter();
    }

    private void scrollToPosition(int position, boolean animate) {
        // Any exception raised by scrolling is swallowed, so a failed jump leaves the list where
        // it was.
        try {
            if (animate) {
                listView.smoothScrollToPositionFromTop(position, 0);
            } else {
                listView.setSelection(position);
            }
        } catch (Exception e) {
            // scrolling errors are ignored
        }
    }

    @Override
    public void onPlaybackStarted() {
        if (getUiMode() != PlayListUiMode.NORMAL) {
            return;
        }

        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        int position = PlayListManager.getCurrentIndex();
        if (position < 0) {
            position = 0;
        }

        if (listView == null)
            return;

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        if (firstVisiblePosition <= position && lastVisiblePosition >= position)
            return;

        scrollToPosition(position, false);
    }

    @Override
    public void onPlayListItemSelected(final PlayListItemHolder itemHolder) {
        playItem(itemHolder.getItem());
    }

    /**
     * Skipped while a swipe dismissal is pending. The manager still holds that item until
     * setDismissed, so a rebuild would bring the row back.
     */
    public synchronized void loadPlayList(boolean animate) {
        if (swipeDismissList != null && swipeDismissList.hasPendingDismiss()) {
            return;
        }

        items.clear();
        List<PlayListItem> playListItems = PlayListManager.getPlayListItems();
        if (!CollectionUtils.isEmpty(playListItems)) {
            for (PlayListItem item : playListItems) {
                items.add(new PlayListItemHolder(item));
            }
        }
        updateList();
    }

    @Override
    public synchronized void onSearchEnd() {
        loadPlayList(false);
    }

    @Override
    public int getItemCount() {
        if (adapter == null)
            return 0;

        return adapter.getCount();
    }

    @Override
    public boolean filter(String text) {
        if (adapter != null) {
            adapter.replaceItems(PlayListManager.searchKeyword(text));
            adapter.notifyDataSetChanged();
        }

        return adapter != null && adapter.getCount() > 0;
    }

    @Override
    public void updateList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    public void refresh() {
        refreshAdapter();
    }

    @Override
    public void handleIntent(Intent intent) {
        // In radio mode the method returns before refreshAdapter. Event 204 also reloads and then
        // posts the jump to the current track, so it runs after the reload. Other actions only
        // refresh the adapter.
        if ("com.nhn.android.music.intent.action.PLAYLIST_CHANGED".equals(intent.getAction())) {
            int event = intent.getIntExtra("PLAYLIST_EVENT", -1);
            if (ChannelManager.isRadioMode())
                return;

            switch (event) {
                case 201:
                case 202:
                case 203:
                case 205:
                case 210: {
                    onSearchEnd();
                }
                break;
                case 204: {
                    onSearchEnd();
                    listView.post(() -> onPlaybackStarted());
                }
                break;
                case 209: {
                    updateList();
                }
                break;
            }
        }
        refreshAdapter();
    }

    @Override
    void onRefreshData() {

    }

    @Override
    public boolean hasItems() {
        if (swipeDismissList != null && swipeDismissList.isUndoShowing()) {
            swipeDismissList.hideUndoPopup();
            return true;
        }
        return false;
    }
}
