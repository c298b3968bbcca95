/*
 * Base of the lock screen player pages: it inflates one shared layout, binds its views, and keeps
 * the clock, album pager, title, artist, like label and play button in step with playback. A clock
 * receiver and a PlaybackStateBroadcaster are registered in onResume and removed in onPause, and
 * both lead into updateClock and onStateUpdated. Those two also run once on resume, because
 * neither source fires until its next tick or change. Subclasses supply the pager adapter, the
 * list comparison, which controls show, and what playback, skipping and a settled swipe do.
 */
package com.nhn.android.music.screenlock;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackListenerAdapter;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.screenlock.albumpager.AlbumPageChangeListener;
import com.nhn.android.music.screenlock.albumpager.AlbumPager;
import com.nhn.android.music.screenlock.albumpager.AlbumPagerAdapter;
import com.nhn.android.music.view.component.PlaybackStateButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import butterknife.Unbinder;

/**
 * Player page of the lock screen: clock, album pager, track title and the playback buttons. The
 * music and radio pages decide what the buttons and a swipe of the pager do.
 */
public abstract class AbsLockScreenPlayerFragment extends LockScreenFragment {

    /**
     * Filled by the view binding created in onViewCreated, so these are null before it and must
     * not be touched after onDestroyView unbinds them.
     */
    TextView mHourView;
    TextView mAmPmView;
    TextView mDayView;
    TextView mTitle;
    TextView mArtist;
    LikeView mLikeBtn;
    ImageView mAlbumBGView;
    AlbumPager mAlbumPager;
    PlaybackStateButton mPlayPauseBtn;
    ImageView mPrevBtn;
    ImageView mNextBtn;
    ImageView mGoodBtn;
    ImageView mBadBtn;
    View mContentView;

    protected AlbumPagerAdapter albumAdapter;
    /**
     * Bound to the looper of the thread that creates the fragment.
     */
    protected final Handler mHandler = new Handler();
    protected int backgroundColor;
    protected ObjectAnimator colorAnimator;
    /**
     * Created in onViewCreated around mLikeBtn and used by updateCurrentItem to refresh the like
     * label of the shown track.
     */
    private LikeViewController likeController;

    /**
     * Starts as EMPTY so onDestroyView can call unbind even if onViewCreated never ran.
     */
    private Unbinder unbinder = Unbinder.EMPTY;
    private final PlaybackStateBroadcaster stateMonitor = new PlaybackStateBroadcaster();

    /**
     * Driven by ACTION_TIME_TICK, which the system sends once a minute, so the clock text changes
     * on the minute.
     */
    private final BroadcastReceiver clockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.lock_screen_player_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: the adapter, listeners and visibility loop below all use the fields
        // this binding fills.
        unbinder = new AbsLockScreenPlayerFragment_ViewBinding(this, view);
        likeController = new LikePresenter(mLikeBtn);

        // onStateUpdated returns early while albumAdapter is null, so the pager stays empty until
        // onResume refreshes it.
        albumAdapter = createAlbumPagerAdapter();
        mAlbumPager.setAdapter(albumAdapter);
        mAlbumPager.addOnPageChangeListener(new AlbumPageChangeListener() {
            @Override
            public void onPageSettled(int position, boolean isDragging) {
                // Only a swipe by the user plays the page; moves made by onStateUpdated do not.
                if (isDragging) {
                    playItemAt(position);
                }
            }
        });

        // Each button calls a hook, so the music and radio pages choose the action; onLikeClicked
        // and onHateClicked do nothing unless a subclass overrides them.
        mPlayPauseBtn.setOnClickListener(v -> togglePlayback());
        mPrevBtn.setOnClickListener(v -> skipToPrevious());
        mNextBtn.setOnClickListener(v -> skipToNext());
        mGoodBtn.setOnClickListener(v -> onLikeClicked());
        mBadBtn.setOnClickListener(v -> onHateClicked());

        updateControlVisibility();
        // Each button's word sits with it in one container, which shows and hides with the button.
        for (View button : new View[] {mGoodBtn, mBadBtn, mPrevBtn}) {
            ((View) button.getParent()).setVisibility(button.getVisibility());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and removed in onPause, so the clock and playback updates run only
        // between those two calls.
        getActivity().registerReceiver(clockReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        stateMonitor.register(getActivity(), new PlaybackListenerAdapter() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state, int exceptionType) {
                onStateUpdated();
            }

            @Override
            public void onSelectedTrackDataChanged() {
                onStateUpdated();
            }
        });

        // Both refresh at once, since the clock receiver waits for the next minute and the
        // playback listener for the next change.
        updateClock();
        onStateUpdated();
    }

    @Override
    public void onPause() {
        stateMonitor.unregister();
        getActivity().unregisterReceiver(clockReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // Reset so that a second onDestroyView without a new onViewCreated unbinds nothing.
        unbinder = Unbinder.EMPTY;
        super.onDestroyView();
    }

    protected abstract void togglePlayback();

    protected abstract void skipToNext();

    protected abstract void playItemAt(int position);

    /**
     * Decides whether onStateUpdated replaces the adapter's list; returning false keeps the
     * current items even if playback's list differs, and true redraws the whole pager.
     */
    protected abstract boolean isPlayListChanged(List<PlayListItem> currentList, List<PlayListItem> newList);

    /**
     * Runs before the loop in onViewCreated that copies each button's visibility to its container,
     * so the visibility it sets for the good, bad and previous buttons is what the containers get.
     */
    protected abstract void updateControlVisibility();

    protected abstract AlbumPagerAdapter createAlbumPagerAdapter();

    /**
     * Moves one page back; the music page overrides it to restart a track played past 3 seconds.
     */
    protected void skipToPrevious() {
        playItemAt(mAlbumPager.getCurrentItem() - 1);
    }

    /**
     * The good and bad buttons are shown by the radio page only, which handles them.
     */
    protected void onLikeClicked() {
    }

    protected void onHateClicked() {
    }

    /**
     * Both helpers pass order straight through with no range check, so the subclass must supply a
     * valid index.
     */
    protected void selectOrder(int order) {
        PlayListManager.setPlayListIndex(order);
    }

    protected void playOrder(int order) {
        PlaybackControl.playAtIndex(order);
    }

    /**
     * Brings the pager list, the shown track and the play button up to date with playback.
     */
    protected void onStateUpdated() {
        // Playback callbacks can arrive after the fragment is detached or before the adapter
        // exists; in either case there is nothing to update.
        if (!isAdded() || albumAdapter == null) {
            return;
        }

        List<PlayListItem> items = getPlayingItems();
        // Only a real change replaces the items, so routine state broadcasts don't redraw the
        // pager.
        if (isPlayListChanged(albumAdapter.getItems(), items)) {
            albumAdapter.setItems(items);
            albumAdapter.notifyDataSetChanged();
        }

        PlayListItem current = getCurrentItem();
        if (current != null) {
            // A negative index leaves the page where it is; e.g. if the current item sits at 4 and
            // the pager shows 3, the pager jumps to 4 without animation.
            int position = albumAdapter.indexOfItem(current);
            if (position >= 0 && position != mAlbumPager.getCurrentItem()) {
                mAlbumPager.setCurrentItem(position, false);
            }
        }
        // Called even when current is null, so the title, artist and like label are blanked when
        // there is no current item.
        updateCurrentItem(current);

        PlaybackState state = PlaybackControl.getPlaybackState();
        // PREPARING gives 2, STARTED gives 1, and every other state gives 0.
        if (state == PlaybackState.PREPARING) {
            mPlayPauseBtn.setPlaybackState(2);
        } else {
            mPlayPauseBtn.setPlaybackState(state == PlaybackState.STARTED ? 1 : 0);
        }
    }

    protected void updateCurrentItem(PlayListItem item) {
        if (!isAdded()) {
            return;
        }
        mTitle.setText(item != null ? item.getTrackTitle() : "");
        mArtist.setText(item != null ? item.getArtistsName() : "");
        likeController.updateLabel(LikeKeys.toKey(item != null ? item.getTrack() : null));
    }

    /**
     * Builds the list the pager is compared against: in music mode, the playlist items for the
     * current shuffle setting; in radio mode, a fresh list of the channel's items from 0 to
     * getItemCount minus 1.
     */
    private List<PlayListItem> getPlayingItems() {
        if (!ChannelManager.isRadioMode()) {
            return PlayListManager.getPlayListItems(PlayListManager.isShuffleMode());
        }
        RadioChannel channel = RadioChannel.getInstance();
        List<PlayListItem> items = new ArrayList<>();
        for (int i = 0, count = channel.getItemCount(); i < count; i++) {
            items.add(channel.getItem(i));
        }
        return items;
    }

    /**
     * In radio mode the current item is the channel item at its play position; in music mode it
     * comes from PlayListManager.
     */
    private PlayListItem getCurrentItem() {
        if (!ChannelManager.isRadioMode()) {
            return PlayListManager.getCurrentPlayListItem();
        }
        RadioChannel channel = RadioChannel.getInstance();
        return channel.getItem(channel.getPlayPosition());
    }

    private void updateClock() {
        if (!isAdded()) {
            return;
        }
        Date now = new Date();
        // Formatters are made on each call with the default locale, so a locale change shows on
        // the next tick; h:mm is 12-hour time without a leading zero, e.g. 15:07 shows as 3:07,
        // and the a pattern adds the AM/PM marker.
        mHourView.setText(new SimpleDateFormat("h:mm", Locale.getDefault()).format(now));
        mAmPmView.setText(new SimpleDateFormat("a", Locale.getDefault()).format(now));
        mDayView.setText(new SimpleDateFormat("MMMM d EEEE", Locale.getDefault()).format(now));
    }
}
