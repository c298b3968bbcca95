/*
 * Music-playlist version of the lock-screen player page. It maps the base class's control hooks
 * onto PlaybackControl and the play list, shows previous and like, hides the rating buttons, and
 * uses a circular album pager. It registers on the event bus in onCreate and unregisters in
 * onDestroy, and animates received background colours onto the album background view. Previous and
 * next clicks are also reported to click statistics.
 */
package com.nhn.android.music.screenlock;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.screenlock.albumpager.AlbumPagerAdapter;
import com.nhn.android.music.screenlock.albumpager.CircularAlbumPagerAdapter;
import com.nhn.android.music.screenlock.event.BackgroundColorEvent;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.List;

public class LockScreenMusicPlayerFragment extends AbsLockScreenPlayerFragment {

    public static LockScreenMusicPlayerFragment newInstance() {
        Bundle args = new Bundle();

        LockScreenMusicPlayerFragment fragment = new LockScreenMusicPlayerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with the unregister in onDestroy; onUpdateBackground only receives events between
        // the two calls.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enables the three transport buttons on every resume.
        updateControlsEnabled();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_lock_player_fragment);
    }

    // 재생/일시 중지
    @Override
    protected void togglePlayback() {
        PlaybackControl.togglePlayback();
    }

    @Override
    protected void skipToPrevious() {
        final int playbackPosition = PlaybackControl.getProgress();

        // past 3000 ms on the current item, seek to its start instead of moving back
        boolean isChanged = PlayListManager.getCurrentIndex() != albumAdapter.getItemIndex(mAlbumPager.getCurrentItem())
                || playbackPosition <= 3000;

        // Example: if the pager shows the playing item and progress is 5000, isChanged is false
        // and the track restarts at 0. At 2000, or after the pager was swiped to another item, the
        // previous pager item is played.
        if (!isChanged) {
            PlaybackControl.seekTo(0);
        } else {
            // playItemAt returns without action when the adapter has no item at the resulting
            // position.
            playItemAt(mAlbumPager.getCurrentItem() - 1);

            NClickSender.getInstance().requestClick("wlk.prev");
        }
    }

    @Override
    protected void skipToNext() {
        // Same path as previous: the next pager position goes through playItemAt, which ignores
        // positions without an item.
        playItemAt(mAlbumPager.getCurrentItem() + 1);

        NClickSender.getInstance().requestClick("wlk.next");
    }

    @Override
    protected boolean isPlayListChanged(List<PlayListItem> currentList, List<PlayListItem> newList) {
        // A null or empty list on either side always counts as a change, even when both lists are
        // empty.
        if (currentList == null || newList == null || currentList.size() == 0 || newList.size() == 0) {
            return true;
        }

        // A size difference decides the result before any element comparison.
        if (currentList.size() != newList.size()) {
            return true;
        }

        // equals compares elements in order, so the same items in a new order count as a change.
        if (!currentList.equals(newList)) {
            return true;
        }

        // 사이즈는 같지만 내부 아이템이 다른 경우
        if (!currentList.containsAll(newList) || !newList.containsAll(currentList)) {
            return true;
        }

        return false;
    }

    @Override
    protected void playItemAt(int position) {
        PlayListItem item = albumAdapter.getItem(position);
        if (item == null) {
            return;
        }

        int itemOrder = item.getOrder();

        // selectOrder runs in both cases. Only while streaming is playing does playOrder start the
        // item; otherwise playback is stopped.
        selectOrder(itemOrder);

        if (PlaybackControl.isStreamingPlaying()) {
            playOrder(itemOrder);
            return;
        }

        PlaybackControl.stopPlayback();
    }

    @Override
    protected void updateControlVisibility() {
        // Rating buttons are hidden on this page, while previous and like are shown.
        mGoodBtn.setVisibility(View.GONE);
        mBadBtn.setVisibility(View.GONE);

        mPrevBtn.setVisibility(View.VISIBLE);
        mLikeBtn.setVisibility(View.VISIBLE);
    }

    private void updateControlsEnabled() {
        // Called from onResume, but guarded in case the fragment is no longer added.
        if (!isAdded()) {
            return;
        }

        mPrevBtn.setEnabled(true);
        mPlayPauseBtn.setEnabled(true);
        mNextBtn.setEnabled(true);
    }

    @Subscribe
    public void onUpdateBackground(BackgroundColorEvent event) {
        // The old colour is kept as the animation's start. backgroundColor is updated even when
        // the view is unbound, so the next animation starts from the latest colour.
        int fromColor = backgroundColor;
        backgroundColor = event.getColor();

        if (mAlbumBGView != null) {
            // A running animation is cancelled so two animators never write the same property at
            // once.
            if (colorAnimator != null && colorAnimator.isRunning()) {
                colorAnimator.cancel();
            }

            String colorProperty = "backgroundColor";
            // ObjectAnimator calls setBackgroundColor on the view through the property name, and
            // ArgbEvaluator blends each colour channel over 300 ms.
            colorAnimator = ObjectAnimator.ofObject(mAlbumBGView, colorProperty, new ArgbEvaluator(), fromColor, backgroundColor);
            colorAnimator.setDuration(300L);
            colorAnimator.start();
        }
    }

    @Override
    protected AlbumPagerAdapter createAlbumPagerAdapter() {
        // The circular adapter is the one whose positions skipToPrevious and skipToNext step
        // through.
        return new CircularAlbumPagerAdapter();
    }
}
