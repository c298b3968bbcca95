/*
 * Lyrics panel of the player. It shows the current playlist item's title, artist and lyrics,
 * highlights and scrolls to the line for the playback position, and carries play, previous, next,
 * repeat and shuffle buttons whose clicks are reported to the host's ScreenPanelListener. Lyrics
 * come from LyricCache: refreshLyrics reads the cache, and the host callbacks rerun it together
 * with updatePlaybackControls, while position ticks only scroll. ButterKnife binds the views in
 * onCreateView and unbinds them in onDestroyView, so the update helpers that touch bound views
 * need a created view. A stored lyrics-seek preference turns taps on lines into seeks.
 */
package com.nhn.android.music.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.ContentResult;
import com.nhn.android.music.controller.LyricCache;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.activities.BaseFragment;
import com.nhn.android.music.view.adapter.LyricsAdapter;
import com.nhn.android.music.view.component.PlaybackStateButton;

public class LyricsScreenFragment extends BaseFragment implements IMusicPlayerScreenPanel {
    @BindView(R.id.lyrics_listview)
    LyricsListView mLyricsListView;
    @BindView(R.id.lyrics_title)
    TextView mTitleOnLyricsPanel;
    @BindView(R.id.lyrics_artist)
    TextView mArtistOnLyricsPanel;
    @BindView(R.id.button_minus)
    View mDecLyricsSizeBtn;
    @BindView(R.id.button_plus)
    View mIncLyricsSizeBtn;
    @BindView(R.id.lyrics_seek_btn)
    View mLyricsSeekBtn;

    @BindView(R.id.player_btn_play)
    PlaybackStateButton mPlaybackStateBtn;
    @BindView(R.id.player_btn_prev)
    ImageButton mPrevTrackBtn;
    @BindView(R.id.player_btn_next)
    ImageButton mNextTrackBtn;
    @BindView(R.id.repeat_btn)
    ImageView mRepeatBtn;
    @BindView(R.id.shuffle_btn)
    ImageView mShuffleBtn;

    private LyricsAdapter lyricsAdapter;
    private PlaybackState lastPlaybackState;
    /**
     * Starts as Unbinder.EMPTY so onDestroyView can call unbind even when onCreateView never bound
     * anything.
     */
    private Unbinder unbinder = Unbinder.EMPTY;

    /**
     * Clicks are dropped when no listener is registered or when ViewClickHelper.isClickAllowed,
     * called with 200, refuses them. The buttons only report intent; the listener carries out
     * play, skip, repeat and shuffle.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (listener == null) {
                return;
            }
            if (!ViewClickHelper.isClickAllowed(v, 200, false)) {
                return;
            }

            int viewId = v.getId();
            switch (viewId) {
                case R.id.player_btn_play:
                    listener.onPlayPauseClicked();
                    break;
                case R.id.player_btn_prev:
                    listener.onPrevClicked();
                    break;
                case R.id.player_btn_next:
                    listener.onNextClicked();
                    break;
                case R.id.repeat_btn:
                    listener.onRepeatClicked();
                    break;
                case R.id.shuffle_btn:
                    listener.onShuffleClicked();
                    break;
            }
        }
    };

    /**
     * Null until setListener and again after clearListener; every use in this class checks for
     * null first.
     */
    ScreenPanelListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.music_player_lyrics_screen, container, false);
        // Binding must happen before any bound field below is touched. It also wires the @OnClick
        // handlers for the size, seek and close buttons.
        unbinder = ButterKnife.bind(this, contentView);

        mLyricsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mPlaybackStateBtn.setOnClickListener(buttonClickListener);
        mPrevTrackBtn.setOnClickListener(buttonClickListener);
        mNextTrackBtn.setOnClickListener(buttonClickListener);
        mRepeatBtn.setOnClickListener(buttonClickListener);
        mShuffleBtn.setOnClickListener(buttonClickListener);

        updateRepeatButton();
        updateShuffleButton();

        // The adapter must exist before setLyricsSeekMode and refreshLyrics, because both call
        // into it.
        FragmentActivity activity = getActivity();
        lyricsAdapter = new LyricsAdapter(activity);
        mLyricsListView.setAdapter(lyricsAdapter);

        boolean isLyricsSeek = PreferenceHelper.getInstance().isLyricsSeek();
        setLyricsSeekMode(isLyricsSeek);

        refreshLyrics();
        updatePlaybackControls();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // postDelayed with 100 ms runs notifyCurrentTrack after onViewCreated has returned, so the
        // host is told the current track's album art shortly after the view is created.
        view.postDelayed(() -> notifyCurrentTrack(), 100);
    }

    private void notifyCurrentTrack() {
        PlayListItem pli = PlayListManager.getCurrentPlayListItem();
        if (pli == null) {
            return;
        }

        if (listener != null) {
            listener.onAlbumArtChanged(pli.getTrack());
        }
    }

    private void updatePlaybackControls() {
        // Play, previous and next are enabled only while the playlist has items. Repeat and
        // shuffle are handled by their own update methods.
        if (PlayListManager.getItemCount() > 0) {
            mPlaybackStateBtn.setEnabled(true);
            mPrevTrackBtn.setEnabled(true);
            mNextTrackBtn.setEnabled(true);
        } else {
            mPlaybackStateBtn.setEnabled(false);
            mPrevTrackBtn.setEnabled(false);
            mNextTrackBtn.setEnabled(false);
        }

        // When skip is enabled, the button is forced to state 0 and the method returns early,
        // which leaves lastPlaybackState unchanged.
        if (PlaybackControl.isSkipEnabled()) {
            mPlaybackStateBtn.setPlaybackState(0);
            return;
        }

        PlaybackState state = PlaybackControl.getPlaybackState();
        // PREPARING and PREPARED set button state 2. STARTED sets state 1 and starts marquee
        // scrolling on the title and artist. RELEASED changes nothing. Every other state
        // ellipsizes the texts and sets state 0.
        switch (state) {
            case PREPARED:
            case PREPARING:
                mPlaybackStateBtn.setPlaybackState(2);
                break;
            case STARTED:
                mTitleOnLyricsPanel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mTitleOnLyricsPanel.setSelected(true);
                mArtistOnLyricsPanel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mArtistOnLyricsPanel.setSelected(true);

                mPlaybackStateBtn.setPlaybackState(1);
                break;
            case RELEASED:
                break;
            case PLAYBACK_COMPLETED:
                // A completion that directly follows STARTED keeps the marquee and the button as
                // they are.
                if (lastPlaybackState == PlaybackState.STARTED) {
                    break;
                }
                // falls through when the previous state was not STARTED
            default:
                mTitleOnLyricsPanel.setEllipsize(TextUtils.TruncateAt.END);
                mTitleOnLyricsPanel.setSelected(false);
                mArtistOnLyricsPanel.setEllipsize(TextUtils.TruncateAt.END);
                mArtistOnLyricsPanel.setSelected(false);

                mPlaybackStateBtn.setPlaybackState(0);
                break;
        }

        lastPlaybackState = state;
    }

    private void updateShuffleButton() {
        if (PlayListManager.getCurrentPlayListItem() == null) {
            mShuffleBtn.setEnabled(false);
        } else {
            mShuffleBtn.setEnabled(true);
        }

        if (PlayListManager.isShuffleMode()) {
            mShuffleBtn.setSelected(true);
        } else {
            mShuffleBtn.setSelected(false);
        }
    }

    private void updateRepeatButton() {
        // Repeat modes 0, 1 and 2 each pick a drawable; any other value leaves the previous image
        // in place.
        switch (PlayListManager.getRepeatMode()) {
            case 0:
                mRepeatBtn.setImageResource(R.drawable.player_repeat_1);
                break;
            case 1:
                mRepeatBtn.setImageResource(R.drawable.player_repeat_3);
                break;
            case 2:
                mRepeatBtn.setImageResource(R.drawable.player_repeat_2);
                break;
        }
        if (PlayListManager.getCurrentPlayListItem() == null) {
            mRepeatBtn.setEnabled(false);
        } else {
            mRepeatBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.button_minus)
    void onDecreaseSizeBtnClicked() {
        // The adapter changes its size index first, so updateLyricsSizeButtons reads the new
        // index.
        lyricsAdapter.decreaseTextSize();
        updateLyricsSizeButtons();
        NClickSender.getInstance().requestClick("ply.zou");
    }

    @OnClick(R.id.button_plus)
    void onIncreaseSizeBtnClicked() {
        lyricsAdapter.increaseTextSize();
        updateLyricsSizeButtons();
        NClickSender.getInstance().requestClick("ply.zin");
    }

    @OnClick(R.id.lyrics_seek_btn)
    void onLyricsSeekBtnClicked() {
        // The toggle reads the stored preference rather than the button's selected state, so the
        // preference stays the one source of truth.
        boolean toSyncMode = !PreferenceHelper.getInstance().isLyricsSeek();
        PreferenceHelper.getInstance().setLyricsSeek(toSyncMode);
        setLyricsSeekMode(toSyncMode);
        NClickSender.getInstance().requestClick("ply.lseek");
    }

    @OnClick(R.id.lyrics_close_btn)
    void onLyricsPanelCloseBtnClicked() {
        if (listener != null) {
            listener.onScreenModeRequested(IMusicPlayerScreenPanel.ScreenMode.ALBUM);
            NClickSender.getInstance().requestClick("ply.lycolse");
        }
    }

    private void updateLyricsSizeButtons() {
        final int currentIndex = lyricsAdapter.getTextSizeIndex();
        final int max = lyricsAdapter.getTextSizeCount();

        // Worked example: with 5 sizes, index 0 disables minus, index 4 disables plus, and indexes
        // 1 to 3 enable both.
        if (currentIndex <= 0) {
            mDecLyricsSizeBtn.setEnabled(false);
            mIncLyricsSizeBtn.setEnabled(true);
        } else if (currentIndex >= max - 1) {
            mDecLyricsSizeBtn.setEnabled(true);
            mIncLyricsSizeBtn.setEnabled(false);
        } else {
            mDecLyricsSizeBtn.setEnabled(true);
            mIncLyricsSizeBtn.setEnabled(true);
        }
    }

    private void setLyricsSeekMode(boolean enabled) {
        if (enabled) {
            // Taps on lines are handled only in seek mode; notifyDataSetChanged below redraws the
            // rows with the new colour list.
            mLyricsListView.setOnItemClickListener((parent, view, position, id) -> onLyricsItemClicked(parent, view, position, id));

            lyricsAdapter.setLyricsTextColorStateList(R.color.lyrics_item_sync_textcolor);
        } else {
            mLyricsListView.setOnItemClickListener(null);

            lyricsAdapter.setLyricsTextColorStateList(R.color.lyrics_item_normal_textcolor);
        }
        lyricsAdapter.notifyDataSetChanged();
        mLyricsSeekBtn.setSelected(enabled);
    }

    private void onLyricsItemClicked(final AdapterView parent, View view, int position, long id) {
        // Unsynced lyrics have no usable line times, so tapping them only shows a toast.
        if (!lyricsAdapter.isSynced()) {
            ToastUtils.showResToast(R.string.lyrics_seek_unavailable);
            return;
        }

        LyricLine line = (LyricLine) mLyricsListView.getItemAtPosition(position);
        if (line == null) {
            return;
        }

        line = (LyricLine) mLyricsListView.getItemAtPosition(position);
        if (line == null) {
            return;
        }

        // Worked example: a line with time 42 gives toProgress 42000. If the progress is 30000,
        // the target lies ahead, the toast appears and nothing seeks. Only targets at or before
        // the current progress are passed to seekTo.
        int toProgress = line.time * 1000;
        int currentPosition = PlaybackControl.getProgress();
        if (currentPosition <= 0) {
            ToastUtils.showResToast(R.string.lyrics_seek_can_moved_after_playing);
            return;
        }

        if (currentPosition < toProgress) {
            ToastUtils.showResToast(R.string.lyrics_can_not_seek_to);
            return;
        }

        PlaybackControl.seekTo(toProgress);
    }

    private void scrollLyrics() {
        Track track = PlaybackControl.getCurrentTrack();
        // The current progress divided by 1000 is used only when the player's track matches the
        // playlist item. Otherwise the highlight is reset to 0. For example, progress 65000
        // becomes 65.
        PlayListItem pli = PlayListManager.getCurrentPlayListItem();

        if (mLyricsListView != null) {
            if (track == null || pli == null || TrackUtils.isSameTrack(track, pli.getTrack()) == false) {
                mLyricsListView.updateScrollPosition(0);
            } else {
                mLyricsListView.updateScrollPosition(PlaybackControl.getProgress() / 1000);
            }
        }
    }

    private void refreshLyrics() {
        PlayListItem pli = PlayListManager.getCurrentPlayListItem();
        // Without a current playlist item nothing is updated, so the title, artist and lyrics keep
        // their previous content.
        if (pli == null) {
            return;
        }

        Track track = pli.getTrack();
        mTitleOnLyricsPanel.setText(track.getTrackTitle());
        mArtistOnLyricsPanel.setText(track.getArtistsName());

        // No cached result starts a fetch and shows a placeholder; the track-changed, playback and
        // lyrics-changed (onPlaybackReleased) callbacks call this method again to pick up the result.
        ContentResult result = LyricCache.getInstance().getLyric(track);
        if (result == null) {
            LyricCache.getInstance().refreshLyric(track);
            lyricsAdapter.setPlainLyric(getString(R.string.searching_lyrics));
            // restart clears the list's scroll state so the placeholder appears from the top.
            mLyricsListView.restart();
        } else if (result.getType() == 3) {
            // type 3 is shown as an internal server failure
            LyricCache.getInstance().removeLyric(track);
            lyricsAdapter.setPlainLyric(getString(R.string.no_list_internal_server_failed));
        } else {
            // With a usable result, the list is redrawn and then aligned to the current progress
            // at once.
            lyricsAdapter.setResult(result);
            lyricsAdapter.notifyDataSetChanged();
            scrollLyrics();
        }
        // The size buttons are refreshed on every path that gets past the null check.
        updateLyricsSizeButtons();
    }

    @Override
    public void setListener(ScreenPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the item listener and the list reference; scrollLyrics checks mLyricsListView for
        // null and skips scrolling after this.
        if (mLyricsListView != null) {
            mLyricsListView.setOnItemClickListener(null);
            mLyricsListView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onTrackChanged(Track track) {
        refreshLyrics();
    }

    @Override
    public void onPlaybackPositionChanged(int position, int duration, int bufferingPercent) {
        // Position ticks only move the highlight; they never reload lyrics or touch the controls.
        scrollLyrics();
    }

    @Override
    public void onPlaybackPrepared() {
        refreshLyrics();
        updatePlaybackControls();
    }

    @Override
    public void onPlaybackStarted() {
        refreshLyrics();
    }

    @Override
    public void onPlaybackReleased() {
        // The host calls this when LyricCache has stored a result (LYRICS_CHANGED).
        refreshLyrics();
        updatePlaybackControls();
    }

    @Override
    public void onPlaybackCompleted() {
        // The host calls this on every playback state change, so the controls follow the state.
        refreshLyrics();
        updatePlaybackControls();

        PlayListItem pli = PlayListManager.getCurrentPlayListItem();
        if (pli == null) {
            return;
        }

        // Like notifyCurrentTrack, this passes the current item's track to the host for album art.
        if (listener != null) {
            listener.onAlbumArtChanged(pli.getTrack());
        }
    }

    @Override
    public void onShuffleChanged() {
        updateShuffleButton();
    }

    @Override
    public void onRepeatChanged() {
        updateRepeatButton();
    }

    @Override
    public Fragment asFragment() {
        return this;
    }
}
