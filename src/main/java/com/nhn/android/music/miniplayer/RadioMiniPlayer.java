/*
 * Drives the bottom-panel mini player shown while the radio is active. bindViews looks up the seek
 * bar, the title and artist views and the buttons, and wires the off, next and play/pause buttons
 * to one shared click listener. It must run before any refresh, because the other methods use
 * these fields without null checks. Track text comes from RadioChannel's current play position,
 * while state, duration, buffering and position are read from PlaybackControl. Playback-state
 * changes redraw through refreshAll, and progress is redrawn separately through refreshProgress.
 */
package com.nhn.android.music.miniplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.miniplayer.BottomRegionPanelContentView.DisplayMode;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.radio.IRadioPlayerController.RadioState;
import com.nhn.android.music.radio.RadioManager;
import com.nhn.android.music.radio.RadioPlayerActivity;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.component.PlaybackStateButton;

public class RadioMiniPlayer implements BottomPanelContent {

	private ImageView nextTrackButton;
	private PlaybackStateButton animationButton;
	Context context;
	BottomRegionPanelContentView contentView;
	private TextView titleView;
	private TextView artistView;
	private static final String LOG_TAG = "d";
	private View controlMain;
	private ProgressBar seekBar;

	@Override
	public void onFocusCleared() {
		if (controlMain != null && controlMain.isFocused()) {
			controlMain.clearFocus();
		}
	}

	@Override
	public void bindViews(Context context, BottomRegionPanelContentView container) {
		this.context = context;
		this.contentView = container;

		seekBar = (ProgressBar)container.findViewById(R.id.seek_bar);
		// A max of 1000 makes the bar work in permille, which matches toPermille for the played
		// part and the buffered percent times 10 for the secondary part.
		seekBar.setMax(1000);
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);

		ImageButton offButton = (ImageButton)container.findViewById(R.id.radio_off_btn);
		offButton.setOnClickListener(clickListener);

		animationButton = (PlaybackStateButton)container.findViewById(R.id.miniplayer_animation_btn);
		animationButton.setOnClickListener(clickListener);

		nextTrackButton = (ImageView)container.findViewById(R.id.next_track_btn);
		nextTrackButton.setOnClickListener(clickListener);

		titleView = (TextView)container.findViewById(R.id.radio_mode_track_info_title);
		// A marquee only scrolls while the TextView is selected, so setSelected(true) is needed
		// for long titles to move.
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setSelected(true);

		artistView = (TextView)container.findViewById(R.id.radio_mode_track_info_artist);

		controlMain = container.findViewById(R.id.mini_player_ctrl_main);
		controlMain.setOnClickListener(new View.OnClickListener() {
			// 라디와 플레이어 화면 전환 버튼
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RadioMiniPlayer.this.context, RadioPlayerActivity.class);

				// REORDER_TO_FRONT brings an existing RadioPlayerActivity instance to the top of
				// the task instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				RadioMiniPlayer.this.context.startActivity(intent);
				NClickSender.getInstance().requestClick("rmp.player");
			}
		});
	}

	private void updatePlaybackControls() {
		PlaybackState playbackState = PlaybackControl.getPlaybackState();

		// Both buttons are usable only when the channel holds at least one item, so an empty
		// channel disables them.
		if (RadioChannel.getInstance().getItemCount() > 0) {
			animationButton.setEnabled(true);
			nextTrackButton.setEnabled(true);
		} else {
			animationButton.setEnabled(false);
			nextTrackButton.setEnabled(false);
		}

		// Maps the playback state to the button's code: 1 for STARTED, 2 while preparing or
		// prepared, and 0 for every other state.
		switch (playbackState) {
			case STARTED:
				animationButton.setPlaybackState(1);
				break;
			case PREPARED:
			case PREPARING:
				animationButton.setPlaybackState(2);
				break;
			case NOT_INIT:
			case PAUSED:
			case STOPPED:
			case PLAYBACK_COMPLETED:
			case ERROR:
			case RELEASED:
			default:
				animationButton.setPlaybackState(0);
				break;
		}
	}

	@Override
	public void refreshAll() {
		Logger2.debug(LOG_TAG, "updateTrackInfoPanel() 1");

		// Text is redrawn first and then the buttons; onTrackUpdated is an empty hook here.
		updateTrackText();
		updatePlaybackControls();
		onTrackUpdated();
	}

	public void onTrackUpdated() {}

	@Override
	public void refreshProgress() {
		updateProgress();
	}

	@Override
	public void onStop() {}

	private void updateTrackText() {
		RadioChannel channel = RadioChannel.getInstance();
		PlayListItem item = channel.getItem(channel.getPlayPosition());
		// With no item at the play position, the title and artist keep whatever they last showed.
		if (item == null) {
			return;
		}

		Track track = item.getTrack();

		titleView.setText(track.getTrackTitle());
		artistView.setText(track.getArtistsName());
	}

	@Override
	public void onDetach() {

	}

	@Override
	public void onPlaybackStateChanged() {
		PlaybackState playbackState = PlaybackControl.getPlaybackState();
		// Every listed state triggers a full refresh; the default branch does nothing and is only
		// reached by a state not listed here.
		switch (playbackState) {
			case STARTED:
			case PREPARED:
			case PREPARING:
			case NOT_INIT:
			case PAUSED:
			case STOPPED:
			case PLAYBACK_COMPLETED:
			case ERROR:
			case RELEASED:
				refreshAll();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {

	}

	/**
	 * A negative duration or a position of zero or less resets both bars to 0, so nothing stale
	 * shows between tracks. The buffered percent is scaled by 10 to the bar's max of 1000.
	 */
	public void updateProgress() {
		int duration = PlaybackControl.getDuration();
		int bufferPercent = PlaybackControl.getBufferedPercent();
		int position = PlaybackControl.getProgress();
		// For example, with a buffered percent of 45, the secondary bar is set to 450 of 1000.
		if (duration < 0 || position <= 0) {
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);
		} else {
			seekBar.setProgress(ProgressCalculator.toPermille(position, duration));
			seekBar.setSecondaryProgress(bufferPercent * 10);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.bottom_radio_player_mode;
	}

	@Override
	public DisplayMode getDisplayMode() {
		return DisplayMode.RADIO_PLAYER_MODE;
	}

	@Override
	public void onResume() {
		// Only the text is refreshed here; the button states wait for the next refreshAll.
		updateTrackText();
	}

	@Override
	public void onPanelRefresh() {
		updateTrackText();
	}

	@Override
	public void onRelease() {
		// Only the two playback buttons are dropped; the text views, seek bar and context stay
		// referenced.
		nextTrackButton = null;
		animationButton = null;
	}

	/**
	 * This handler only queues the delayed next-track request below.
	 */
	Handler handler = new Handler();
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A click that ViewClickHelper.isClickAllowed rejects (checked with 200 and false) is
			// dropped before any action or click stat.
			if (!ViewClickHelper.isClickAllowed(v, 200, false)) {
				return;
			}
			contentView.getCallBack();

			switch (v.getId()) {
				case R.id.radio_off_btn:
					// Leaves the radio through a confirmation step; both arguments are passed as
					// null.
					RadioUtils.exitRadioWithConfirm(null, null);
					NClickSender.getInstance().requestClick("rmp.off");
					break;
				case R.id.next_track_btn:
					if (ChannelManager.isRadioMode()) {
						// Clearing pending callbacks before posting means several next taps within
						// 300 ms end in a single playNextTrack call, run after the last tap.
						handler.removeCallbacksAndMessages(null);
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								RadioManager.getInstance().playNextTrack();
							}
						}, 300);
						NClickSender.getInstance().requestClick("rmp.next");
					}
					break;
				case R.id.miniplayer_animation_btn:
					if (ChannelManager.isRadioMode()) {
						// radio playing 상태
						if (RadioManager.getInstance().getState() == RadioState.PLAYING) {
							NClickSender.getInstance().requestClick("rmp.pause");
						} else {
							NClickSender.getInstance().requestClick("rmp.play");
						}
						RadioManager.getInstance().pausePlayback();
					}
					break;
				default:
					break;

			}
		}
	};
}
