/*
 * Lock-screen page showing the current play list and the current track's title and artist. A
 * RecyclerView adapter is built from the playable items, or from the pending items when none are
 * playable. Updates arrive through a playback-state broadcast listener and a playlist-change
 * listener registered in onCreate, and progress comes from a PlaybackService listener added in
 * onStart. Background colours from the event bus are animated onto the background image. Tapping a
 * row plays it, or toggles playback if it is the playing item; multiple-selection callbacks do
 * nothing.
 */
package com.nhn.android.music.screenlock;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.PlaylistChangeListener;
import com.nhn.android.music.PlaylistChangeObserver;
import com.nhn.android.music.R;
import com.nhn.android.music.playback.ChoiceListener;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackListener;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListStateFactory;
import com.nhn.android.music.playlist.ui.PlayListItemState;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.playlist.ui.multiple.MultipleSelector;
import com.nhn.android.music.playlist.ui.multiple.PlayListItemWrapper;
import com.nhn.android.music.screenlock.event.BackgroundColorEvent;
import com.nhn.android.music.screenlock.screenpager.LockScreenViewPager;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.SystemBarUtils;

public class LockScreenPlaylistFragment extends LockScreenFragment implements ChoiceListener, MultipleSelector {

    @BindView(R.id.screen_lock_background_img)
    protected ImageView mBackgroundImg;
    @BindView(R.id.screen_lock_play_list_cancel_btn)
    protected ImageView mBtnCancel;
    @BindView(R.id.screen_lock_title)
    protected TextView mTitle;
    @BindView(R.id.screen_lock_artist)
    protected TextView mArtist;
    @BindView(R.id.play_list_recycler_view)
    protected PlayListView mPlayListView;

    @BindView(R.id.content_view)
    protected View mContentView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so their callbacks can arrive while no
     * view is bound.
     */
    private PlaybackStateBroadcaster playbackObserver = new PlaybackStateBroadcaster();
    private PlaylistChangeObserver playlistObserver = new PlaylistChangeObserver();

    /**
     * Created by setupPlayList on each view creation and reused by refreshPlayList,
     * scheduleAdapterRefresh and progress updates.
     */
    private PlayListAdapter playlistAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Last colour from a BackgroundColorEvent; 0 means none has arrived yet, and onViewCreated
     * uses the default colour instead.
     */
    private int backgroundColor;
    /**
     * Adapter position of the current item, recomputed by updateCurrentPosition, which falls back
     * to 0 when the item is not found.
     */
    private int scrollPosition;

    /**
     * Created with the fragment on the thread's Looper; scheduleAdapterRefresh uses it to merge
     * many refresh requests into one.
     */
    private Handler handler = new Handler();

    private LockScreenViewPager viewPager;

    private ObjectAnimator colorAnimator;

    /**
     * Starts as Unbinder.EMPTY so onDestroyView can call unbind even if binding never ran.
     */
    private Unbinder unbinder = Unbinder.EMPTY;

    public static LockScreenPlaylistFragment newInstance() {
        Bundle args = new Bundle();

        LockScreenPlaylistFragment fragment = new LockScreenPlaylistFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public PlayListItemState getItemUiMode(long id) {
        // Row state comes from PlayListStateFactory by item id, not from this fragment.
        return PlayListStateFactory.createItemState(id);
    }

    @Override
    public void onItemLongClick(Object object) {
        PlayListItemHolder item = (PlayListItemHolder) object;
        longClickPlaylistItem(item);
    }

    /**
     * Long clicks have no effect on this page.
     */
    public void longClickPlaylistItem(PlayListItemHolder playlistItem) {
    }

    public void playPlaylistItem(PlayListItemHolder playlistItem) {
        // Comparing against the playing item id decides between toggling the current track and
        // starting this item on its own channel.
        if (PlayListManager.getPlayingItemId() == playlistItem.getItemId()) {
            PlaybackControl.togglePlayback();
        } else {
            PlaybackControl.playChannelTrack(playlistItem.getChannel(), playlistItem.getItemId());
        }
    }

    @Override
    public boolean isOfflineMode() {
        return PlayListManager.isOfflinePlayerMode();
    }

    @Override
    public boolean isSelectionDisabled() {
        // Returns true so rows offer no selection; the selector callbacks below stay no-ops.
        return true;
    }

    @Override
    public void onItemClick(Object object) {
        PlayListItemHolder item = (PlayListItemHolder) object;
        playPlaylistItem(item);
    }

    @Override
    public void clearCheckedItems() {
        // multiple select not use in this view.
    }

    @Override
    public void setItemChecked(int position) {
        // multiple select not use in this view.
    }

    @Override
    public boolean canSelectMore(int itemCount) {
        // multiple select not use in this view.
        return false;
    }

    @Override
    public void showMessage(String message) {
        // multiple select not use in this view.
    }

    @Override
    public PlayListUiMode getUiMode() {
        return PlayListUiMode.NORMAL;
    }

    @Override
    public void onItemViewClick(View view, int position) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // multiple select not use in this view.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate while the activity is attached; both listeners stay registered until
        // onDestroy.
        observePlayback();

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdded()) {
            // Refreshes title and artist on every resume, since the track may have changed while
            // paused.
            refreshCurrentItemInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters of the XML root are not resolved against
        // a container.
        return inflater.inflate(R.layout.lock_screen_playlist_layout_holder, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any access to the bound fields below.
        unbinder = ButterKnife.bind(this, view);

        SystemBarUtils.applyBarMargins(mContentView);

        if (backgroundColor != 0) {
            mBackgroundImg.setBackgroundColor(backgroundColor);
        } else {
            mBackgroundImg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lock_screen_default_background));
        }

        // The host must be a LockScreenActivity; setupPlayList hands this pager to the list view,
        // so it is fetched first.
        viewPager = ((LockScreenActivity)getActivity()).getViewPager();

        mBtnCancel.setOnClickListener(this::onCancelClick);

        setupPlayList();

        refreshCurrentItemInfo();
    }

    private void onCancelClick(View view) {
        ((LockScreenActivity)getActivity()).moveToPage(LockScreenPage.PLAYER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound views; updateTitleInfo and syncScrollPosition check for null before
        // using them.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        playbackObserver.unregister();
        playlistObserver.unregister();

        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Progress callbacks only arrive between onStart and onStop.
        PlaybackService.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        PlaybackService.getInstance().removeListener(this);
    }

    @Override
    public void onPlaybackPositionChanged(int position, int duration, int buffered) {
        // Progress is ignored until the player is prepared.
        if (!PlaybackControl.isPrepared()) {
            return;
        }

        // Progress is applied to the row at scrollPosition, which is looked up again here so it
        // holds the current item's position.
        updateCurrentPosition();
        int itemPosition = scrollPosition;
        playlistAdapter.updateItemProgress(itemPosition, PlaybackControl.getDuration(), PlaybackControl.getProgress(), PlaybackControl.getBufferedPercent());
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_lock_playlist_fragment);
    }

    private void setupPlayList() {
        // Zero playable items selects the pending list; refreshPlayList uses the same rule.
        boolean isPendingList = PlayListManager.getPlayableItemCount() == 0;

        if (isPendingList) {
            // set pending list to holders.
            playlistAdapter = new PlayListAdapter(PlayListItemWrapper.wrapItems(PlayListManager.getPendingPlayableListItems()));
        } else {
            // set playable content list to holders.
            playlistAdapter = new PlayListAdapter(PlayListItemWrapper.wrapItems(PlayListManager.getPlayablePlayListItems(false)));
        }

        // Must follow the adapter assignment, because updateCurrentPosition looks up ids in the
        // adapter and stays at 0 without one.
        updateCurrentPosition();

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPlayListView.setLayoutManager(layoutManager);
        mPlayListView.setAdapter(playlistAdapter);
        playlistAdapter.setMultipleSelector(this);
        // Opens the list with the current item in view.
        mPlayListView.scrollToPosition(scrollPosition);
        mPlayListView.setViewPager(viewPager);
        mPlayListView.setHasFixedSize(true);
    }

    private void observePlayback() {
        playbackObserver.register(getActivity(), new PlaybackListener() {
            @Override
            public void onServiceInitialized() {
                refreshCurrentItemInfo();
            }

            @Override
            public void onPlaybackStateChanged(PlaybackState savedPlaybackState, int errorCode) {

                // A null state in the broadcast falls back to the service's current state.
                final PlaybackState playbackState = savedPlaybackState != null ? savedPlaybackState : PlaybackService.getInstance().getPlaybackState();

                switch (playbackState) {
                    case NOT_INIT:
                    case PREPARING:
                    case STARTED:
                    case PAUSED:
                    case STOPPED:
                    case RELEASED:
                        // Each listed state posts one merged adapter refresh; other states do
                        // nothing.
                        scheduleAdapterRefresh();
                        return;
                }

            }

            @Override
            public void onServiceDestroyed() {

            }

            @Override
            public void onSelectedTrackDataChanged() {
            }
        });

        playlistObserver.register(getActivity(), new PlaylistChangeListener() {
            @Override
            public void onPlaylistUpdated() {
                refreshPlayList();
            }

            @Override
            public void onPlaylistCleared() {
                refreshPlayList();
            }

            @Override
            public void onPlaylistTrackAdded() {
                // Adding a track, or a change of channel type or focus, also updates the title and
                // brings the current row into view; other changes only rebuild the rows.
                refreshPlayList();
                refreshCurrentItemInfo();
                syncScrollPosition();
            }

            @Override
            public void onPlaylistTrackRemoved() {
                refreshPlayList();
            }

            @Override
            public void onChannelInitialized() {
            }

            @Override
            public void onChannelTypeChanged() {
                refreshPlayList();
                refreshCurrentItemInfo();
                syncScrollPosition();
            }

            @Override
            public void onChannelFocusChanged() {
                refreshPlayList();
                refreshCurrentItemInfo();
                syncScrollPosition();
            }

            @Override
            public void onPlaylistFilterChanged() {
                refreshPlayList();
            }

            @Override
            public void onPlaylistReordered() {
                refreshPlayList();
            }
        });
    }

    @Subscribe
    public void onUpdateBackground(BackgroundColorEvent event) {
        // Same animation as the player page; the colour is stored even without a view so
        // onViewCreated can apply it directly.
        int fromColor = backgroundColor;
        backgroundColor = event.getColor();

        if (mBackgroundImg != null) {
            // Cancelling first keeps two animators from writing the background colour at once.
            if (colorAnimator != null && colorAnimator.isRunning()) {
                colorAnimator.cancel();
            }

            String colorProperty = "backgroundColor";
            colorAnimator = ObjectAnimator.ofObject(mBackgroundImg, colorProperty, new ArgbEvaluator(), fromColor, backgroundColor);
            colorAnimator.setDuration(300L);
            colorAnimator.start();
        }
    }

    private void updateCurrentPosition() {
        PlayListItem playItem = PlayListManager.getCurrentPlayListItem();

        int defaultScrollPosition = 0;
        // Reset first so a missing item or adapter leaves 0 instead of a stale position.
        scrollPosition = defaultScrollPosition;

        if (playItem == null || playlistAdapter == null) {
            return;
        }

        int position = playlistAdapter.findPositionById(playItem.getItemId());
        // A negative result means the current item is not in the list, so the position stays 0.
        if (position >= 0) {
            scrollPosition = position;
        }
    }

    final void refreshCurrentItemInfo() {
        // Passing null makes updateTitleInfo read the current item from PlayListManager.
        updateTitleInfo(null);
    }

    private void updateTitleInfo(PlayListItem item) {
        // Returns when detached or after onDestroyView nulled the bound views.
        if (!isAdded() || mTitle == null) {
            return;
        }

        item = item != null ? item : PlayListManager.getCurrentPlayListItem();

        if (item == null) {
            return;
        }

        mTitle.setText(item.getTitle());
        // The artist text gets a sans-serif-light typeface span.
        mArtist.setText(TagSpans.spanTypeface(item.getArtistsName(), "sans-serif-light"));

    }

    final void refreshPlayList() {
        if (playlistAdapter == null) {
            return;
        }

        if (PlayListManager.getPlayableItemCount() == 0) {
            // Rebuilds the rows from the same two sources as setupPlayList, then redraws
            // everything.
            playlistAdapter.setItems(PlayListItemWrapper.wrapItems(PlayListManager.getPendingPlayableListItems()));
        } else {
            playlistAdapter.setItems(PlayListItemWrapper.wrapItems(PlayListManager.getPlayablePlayListItems(false)));
        }

        playlistAdapter.notifyDataSetChanged();
    }

    public void scheduleAdapterRefresh() {
        LockScreenActivity activity = (LockScreenActivity) getActivity();
        // Skips before the activity's pager adapter exists or before setupPlayList has run;
        // getActivity() must not be null here.
        if (activity.getPagerAdapter() == null || playlistAdapter == null) {
            return;
        }

        // Dropping pending posts first means a burst of state changes, such as PREPARING then
        // STARTED before the handler runs, gives one notifyDataSetChanged.
        handler.removeCallbacksAndMessages(null);
        handler.post(this::notifyAdapterChanged);
    }

    private void notifyAdapterChanged() {
        playlistAdapter.notifyDataSetChanged();
    }

    public void syncScrollPosition() {
        if (layoutManager == null || mPlayListView == null) {
            return;
        }

        updateCurrentPosition();

        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        // Scrolls only when the current row is outside the visible range. For example, with rows 3
        // to 8 visible, current 10 scrolls and current 5 does not.
        if (firstIndex > scrollPosition || lastIndex < scrollPosition) {
            mPlayListView.scrollToPosition(scrollPosition);
        }
    }
}
