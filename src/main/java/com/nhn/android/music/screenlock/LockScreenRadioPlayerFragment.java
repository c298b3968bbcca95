/*
 * Drives the lock-screen player while radio is playing: play/pause, next, page selection, good and
 * bad presses are routed to RadioManager, and radio and login state are shown on the buttons. The
 * fragment is registered as a RadioManager listener and on the event bus from onCreate to
 * onDestroy, so callbacks can arrive while no view exists. A good or bad press needs a login and a
 * positive seed, marks the button at once, then sends a server request whose callback keeps or
 * undoes that mark. Background colour events animate the album backdrop from the previous colour
 * to the new one.
 */
package com.nhn.android.music.screenlock;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.radio.IRadioPlayerController;
import com.nhn.android.music.radio.RadioManager;
import com.nhn.android.music.radio.RadioPlayerListener;
import com.nhn.android.music.radio.RadioPosition;
import com.nhn.android.music.radio.RadioTrackHelper;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;
import com.nhn.android.music.screenlock.event.BackgroundColorEvent;
import com.nhn.android.music.screenlock.albumpager.AlbumPagerAdapter;
import com.nhn.android.music.screenlock.albumpager.AlbumPagerItems;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.List;

public class LockScreenRadioPlayerFragment extends AbsLockScreenPlayerFragment {
    public static LockScreenRadioPlayerFragment newInstance() {
        Bundle args = new Bundle();
        LockScreenRadioPlayerFragment fragment = new LockScreenRadioPlayerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_lock_radio_player_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the removals in onDestroy, so the radio listener and the bus subscription
        // cover the fragment's whole life, not just the time its view exists.
        RadioManager.getInstance().addListener(radioStateListener);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enables every control on each resume, undoing any disabling done by the radio
        // listener while the fragment was in the background.
        setControlsEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RadioManager.getInstance().removeListener(radioStateListener);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void togglePlayback() {
        NClickSender.getInstance().requestClick("wlk.play");

        // Every play/pause press goes to pausePlayback; no playback state is checked here.
        RadioManager.getInstance().pausePlayback();
    }

    @Override
    protected void skipToNext() {
        // The skip runs 500 ms later, not at the press.
        mHandler.postDelayed(this::skipToNextItem, 500);

        // The click is logged at once, before the delayed skip runs.
        NClickSender.getInstance().requestClick("wlk.next");
    }

    private void skipToNextItem() {
        // Returns without skipping if the pager is null by the time the delayed call runs.
        if (mAlbumPager == null) {
            return;
        }

        // Plays the next track of the radio stream, whatever page is currently shown.
        RadioManager.getInstance().playNextTrack();
    }

    @Override
    protected void playItemAt(int position) {
        final PlayListItem item = albumAdapter.getItem(position);
        // A position with no adapter item is ignored.
        if (item == null) {
            return;
        }

        // The item's order, not the pager index, picks the stream entry; page 2 could, for
        // example, hold the item of order 7.
        int streamPosition = item.getOrder();

        // While streaming plays, the chosen order is passed to playOrder; otherwise playback is
        // stopped first and the order only passed to selectOrder.
        if (PlaybackControl.isStreamingPlaying()) {
            playOrder(streamPosition);
        } else {
            PlaybackControl.stopPlayback();
            selectOrder(streamPosition);
        }

        // Runs in both branches, so the shown item follows the selection even when nothing plays.
        updateCurrentItem(item);
    }

    @Override
    protected void updateControlVisibility() {
        // Radio mode offers good and bad buttons instead of previous and like.
        mGoodBtn.setVisibility(View.VISIBLE);
        mBadBtn.setVisibility(View.VISIBLE);
        mPrevBtn.setVisibility(View.GONE);
        mLikeBtn.setVisibility(View.GONE);
    }

    @Override
    protected boolean isPlayListChanged(List<PlayListItem> oldList, List<PlayListItem> newList) {
        // Every comparison counts as a change, whatever the two lists contain.
        return true;
    }

    @Override
    protected AlbumPagerAdapter createAlbumPagerAdapter() {
        return new AlbumPagerItems();
    }

    private void setControlsEnabled(boolean enabled) {
        // Button fields belong to the view; radio callbacks can reach here while the fragment is
        // not added, so the method returns then.
        if (false == isAdded()) {
            return;
        }
        mPrevBtn.setEnabled(enabled);
        mPlayPauseBtn.setEnabled(enabled);
        mNextBtn.setEnabled(enabled);
        mGoodBtn.setEnabled(enabled);
        mBadBtn.setEnabled(enabled);
    }

    /**
     * Only position changes and playback stops act, and both disable all controls; onResume is
     * what enables them again.
     */
    private RadioPlayerListener radioStateListener = new RadioPlayerListener() {

        @Override
        public void onStateChanged(IRadioPlayerController.RadioState oldState,
                                   IRadioPlayerController.RadioState newState) {

        }

        @Override
        public void onPositionChanged(RadioPosition position) {
            setControlsEnabled(false);

        }

        @Override
        public void onPlaybackStarted() {

        }

        @Override
        public void onPlaybackStopped() {
            setControlsEnabled(false);

        }
    };

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();

        // After the base update, the good and bad buttons are synced with the radio state.
        updateLikeButtons();
    }

    private void updateLikeButtons() {
        if (false == isAdded()) {
            return;
        }
        RadioManager radioManager = RadioManager.getInstance();
        // Good's selected flag follows hasStartFailed(); both buttons are enabled only while the
        // radio is active, and Bad is always cleared here.
        mGoodBtn.setSelected(radioManager.hasStartFailed());
        mGoodBtn.setEnabled(radioManager.isActive());

        mBadBtn.setSelected(false);
        mBadBtn.setEnabled(radioManager.isActive());
    }

    @Override
    protected void onLikeClicked() {
        // Without a login a dialog is shown and no request is sent; a positive answer finishes the
        // activity.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showDialogForContext(getActivity(), R.string.msg_login_require,
                    (dialog, action) -> onLikeLoginConfirmed(dialog, action));
            return;
        }

        RadioManager radioManager = RadioManager.getInstance();
        int radioType = radioManager.getRadioType();
        int seedMemberNo = radioManager.getSeed();
        PlayListItem item = PlayListManager.getCurrentPlayListItem();

        // A null current item or a seed of 0 or less makes the press do nothing. Otherwise Good is
        // disabled and selected before the reply, and only a failure reply re-enables it.
        if (item != null && seedMemberNo > 0) {
            mGoodBtn.setEnabled(false);
            mGoodBtn.setSelected(true);
            RadioManager.getInstance().requestTrack(radioType, seedMemberNo,
                    item.getTrack(), true, goodCallback);

            NClickSender.getInstance().requestClick("rpl.like");
        }
    }

    private void onLikeLoginConfirmed(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            // Any action other than positive leaves the activity open.
            getActivity().finish();
        }
    }

    @Override
    protected void onHateClicked() {
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showDialogForContext(getActivity(), R.string.msg_login_require,
                    (dialog, action) -> onHateLoginConfirmed(dialog, action));
            return;
        }
        RadioManager radioManager = RadioManager.getInstance();
        int radioType = radioManager.getRadioType();
        int seedMemberNo = radioManager.getSeed();
        PlayListItem item = PlayListManager.getCurrentPlayListItem();

        // Same guard as the good press. The bad request is sent and the radio moves to the next
        // track at once, without waiting for the server reply.
        if (item != null && seedMemberNo > 0) {
            mGoodBtn.setSelected(false);
            mBadBtn.setEnabled(false);
            mBadBtn.setSelected(true);

            RadioTrackHelper.requestInsertHateTrack(radioType, seedMemberNo, item.getTrack(), hateCallback);
            RadioManager.getInstance().playNextTrack();

            NClickSender.getInstance().requestClick("rpl.hate");
        }
    }

    private void onHateLoginConfirmed(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            getActivity().finish();
        }
    }

    /**
     * Both callbacks cast the result to RadioDefaultRestResponse; a result of another type throws
     * ClassCastException.
     */
    ResultListener goodCallback = new ResultListener() {

        @Override
        public void onSuccess(Object result) {
            onGoodSuccess((RadioDefaultRestResponse) result);
        }

        @Override
        public void onFailure(Object result) {
            onGoodFailure((RadioDefaultRestResponse) result);
        }

        public void onGoodSuccess(RadioDefaultRestResponse response) {
            Logger2.debug("RadioPlayerLog", "### Succeed-ServerAPI - insertGoodTrack()");

            // The reply can come after the button field is null, hence the check.
            if (mGoodBtn != null) {
                mGoodBtn.setSelected(true);
            }
        }

        public void onGoodFailure(RadioDefaultRestResponse response) {
            Logger2.error("RadioPlayerLog", "### Failed-ServerAPI - insertGoodTrack()");

            if (mGoodBtn != null) {
                // Undoes the early selection from onLikeClicked and lets the user press again.
                mGoodBtn.setSelected(false);
                mGoodBtn.setEnabled(true);
            }
        }
    };

    /**
     * Success only logs; failure clears both selections but leaves Bad disabled until
     * updateLikeButtons runs again.
     */
    ResultListener hateCallback = new ResultListener() {

        @Override
        public void onSuccess(Object result) {
            onHateSuccess((RadioDefaultRestResponse) result);
        }

        @Override
        public void onFailure(Object result) {
            onHateFailure((RadioDefaultRestResponse) result);
        }

        public void onHateSuccess(RadioDefaultRestResponse response) {
            Logger2.debug("RadioPlayerLog", "### Succeed-ServerAPI - insertHateTrack()");
        }

        public void onHateFailure(RadioDefaultRestResponse response) {
            Logger2.error("RadioPlayerLog", "### Failed-ServerAPI - insertHateTrack()");

            // Both buttons must be non-null, or neither selection is cleared.
            if (mGoodBtn != null && mBadBtn != null) {
                mGoodBtn.setSelected(false);
                mBadBtn.setSelected(false);
            }
        }
    };

    /**
     * Otto calls this for each BackgroundColorEvent posted while the fragment is registered.
     */
    @Subscribe
    public void onUpdateBackground(BackgroundColorEvent backgroundColorEvent) {
        // The field is updated even without a view, so the next animation starts from the latest
        // colour.
        int fromColor = this.backgroundColor;
        this.backgroundColor = backgroundColorEvent.getColor();

        if (mAlbumBGView != null) {
            // A running animation is cancelled and the new one starts from the previous target,
            // not the colour on screen: if red to blue is running and green arrives, the backdrop
            // jumps to blue, then fades to green over 300 ms.
            if (colorAnimator != null && colorAnimator.isRunning()) {
                colorAnimator.cancel();
            }
            colorAnimator = ObjectAnimator
                    .ofObject(mAlbumBGView, "backgroundColor", new ArgbEvaluator(),
                            fromColor, this.backgroundColor);
            colorAnimator.setDuration(300L);
            colorAnimator.start();
        }

    }

}
