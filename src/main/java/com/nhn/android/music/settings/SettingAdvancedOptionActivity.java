/*
 * Advanced playback settings screen that shows seven switches, keeps each in step with
 * PreferenceHelper or PlaybackConfig, and enables rows according to their dependencies. onCreate
 * binds each switch to a listener that writes its preference and calls the matching refresh
 * method. Refreshes cascade: headset and audio focus changes re-derive the remote control row,
 * which re-derives the auto start and album image rows, and audio focus also re-derives play
 * during call. Every refresh ends by updating the reset button, which is enabled only while some
 * preference differs from the defaults written by resetToDefaults.
 */
package com.nhn.android.music.settings;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhncorp.nelo2.android.NeloLog;

public class SettingAdvancedOptionActivity extends ParentsActivity {

	private TextView statusText;

	private SwitchCompat headsetSwitch;

	private SwitchCompat audioFocusSwitch;

	private View remoteControlContainer;

	private SwitchCompat remoteControlSwitch;

	private View remoteControlAutoStartContainer;

	private SwitchCompat remoteControlAutoStartSwitch;

	private View playDuringCallContainer;

	private SwitchCompat playDuringCallSwitch;

	private View rccImageContainer;

	private View rccImageLine;

	private SwitchCompat rccImageSwitch;

	private SwitchCompat mediaCastingSwitch;

	private View resetButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If inflating the layout throws, the error is logged to NeloLog, a toast is shown and the
		// activity finishes; the early return keeps the findViewById calls below from running
		// without the layout.
		try {
			setContentView(R.layout.setting_advanced_option_activity);
		} catch (Exception e) {
			NeloLog.error("SETTING_ADVANCED_ACTIVITY", Log.getStackTraceString(e));

			ToastUtils.showResToast(R.string.setting_activity_not_started);
			finish();

			return;
		}

		setWindowStyle();

		statusText = (TextView) findViewById(R.id.use_headset_status);

		headsetSwitch = (SwitchCompat) findViewById(R.id.setting_headset_switch);
		headsetSwitch.setOnCheckedChangeListener(new HeadsetSwitchListener(this));

		audioFocusSwitch = (SwitchCompat) findViewById(R.id.setting_audio_focus_switch);
        audioFocusSwitch.setOnCheckedChangeListener(new AudioFocusSwitchListener(this));

		remoteControlContainer = findViewById(R.id.setting_remote_control_container);
		remoteControlSwitch = (SwitchCompat) findViewById(R.id.setting_remote_control_switch);
		remoteControlSwitch.setOnCheckedChangeListener(new RemoteControlSwitchListener(this));

		remoteControlAutoStartContainer = findViewById(R.id.setting_remote_control_auto_start_container);
		remoteControlAutoStartSwitch = (SwitchCompat) findViewById(R.id.setting_remote_control_auto_start_switch);
        remoteControlAutoStartSwitch.setOnCheckedChangeListener(new RemoteControlAutoStartSwitchListener(this));


		playDuringCallContainer = findViewById(R.id.setting_use_play_during_call_container);
		playDuringCallSwitch = (SwitchCompat) findViewById(R.id.setting_play_during_call_switch);
        playDuringCallSwitch.setOnCheckedChangeListener(new PlayDuringCallSwitchListener(this));

		rccImageContainer = findViewById(R.id.setting_support_rcc_image_container);
		rccImageLine = findViewById(R.id.setting_support_rcc_image_line);
		rccImageSwitch = (SwitchCompat) findViewById(R.id.setting_support_rcc_image_switch);
		rccImageSwitch.setOnCheckedChangeListener(new RccImageSwitchListener(this));


		mediaCastingSwitch = (SwitchCompat) findViewById(R.id.setting_media_casting_switch);
        mediaCastingSwitch.setOnCheckedChangeListener(new MediaCastingSwitchListener(this));


        resetButton = findViewById(R.id.reset_advanced_settings);
        resetButton.setOnClickListener(new ResetClickListener(this));

		// Listeners are attached before this call. Any switch whose initial checked state differs
		// from its preference fires its listener here, which writes the value back and repeats
		// that refresh.
		refreshAll();

		// finish applies the same fade pair, so opening and closing use matching animations.
		overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
	}

	/**
	 * Writes the seven default values and refreshes every row. isLoaded checks exactly these
	 * values, so changing a default here needs the same change there, or the reset button stays
	 * enabled after a reset.
	 */
	final void resetToDefaults() {
		PreferenceHelper.getInstance().setUseHeadset(true);
		PreferenceHelper.getInstance().setUseAudioFocus(true);
		PreferenceHelper.getInstance().setUseRemoteControl(true);
		PreferenceHelper.getInstance().setUseRemoteControlAutoStart(false);
		PreferenceHelper.getInstance().setUsePlayDuringCall(false);
		PreferenceHelper.getInstance().setUseMediaCasting(true);
		PreferenceHelper.getInstance().setUseRemoteControlAlbumImage(true);
		refreshAll();
	}

	@Override
	protected boolean isLandscapeAllowed() {
		return PreferenceHelper.getInstance().isAllowLandscape();
	}

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
	}

	/**
	 * Rows with dependents also refresh those, so some rows are updated more than once here.
	 */
	private void refreshAll() {
		refreshHeadset();
		refreshAudioFocus();
		refreshRemoteControl();
		refreshRemoteControlAutoStart();
		refreshPlayDuringCall();
		refreshMediaCasting();
		refreshRccImage();

		refreshResetButton();
	}

	// the reset button is disabled while every setting already has its default value
	private void refreshResetButton() {
		if(isLoaded()){
			resetButton.setEnabled(false);
		}else{
			resetButton.setEnabled(true);
		}
	}

	/**
	 * Returns true only when all seven preferences hold the values resetToDefaults writes:
	 * headset, audio focus, remote control, album image and media casting on, with auto start and
	 * play during call off. Example: with only auto start on, the fourth check returns false and
	 * the reset button stays enabled.
	 */
	private boolean isLoaded() {
		if(true != PreferenceHelper.getInstance().isUseHeadset())return false;
		if(true != PreferenceHelper.getInstance().isUseAudioFocus())return false;
		if(true != PreferenceHelper.getInstance().isUseRemoteControl())return false;
		if(false != PreferenceHelper.getInstance().isUseRemoteControlAutoStart())return false;
		if(false != PreferenceHelper.getInstance().isUsePlayDuringCall())return false;
		if(true != PreferenceHelper.getInstance().isUseRemoteControlAlbumImage())return false;
		if(true != PreferenceHelper.getInstance().isUseMediaCasting())return false;

		return true;
	}

	final void refreshHeadset() {
		// The switch follows PlaybackConfig.isHeadsetEnabled, the isUseHeadset preference
		// written by the listener.
		boolean headsetEnabled = PlaybackConfig.isHeadsetEnabled();

		if (headsetSwitch.isChecked() != headsetEnabled) {
			headsetSwitch.setChecked(headsetEnabled);
		}

		// The status text is chosen from the switch after it has been synced, so it follows the
		// displayed state.
		if (headsetSwitch.isChecked()) {
			statusText.setText(R.string.using);
		} else {
			statusText.setText(R.string.not_using);
		}

		// Remote control availability depends on PlaybackConfig.isHeadsetEnabled, so its row is
		// re-derived whenever the headset row changes.
		refreshRemoteControl();
		refreshResetButton();
	}

    final void refreshAudioFocus() {
		boolean enableAudioFocus = PreferenceHelper.getInstance().isUseAudioFocus();
		// setChecked is called only on a mismatch; when it is, the audio focus listener runs,
		// writes the value and re-enters this method.
		if (audioFocusSwitch.isChecked() != enableAudioFocus) {
			audioFocusSwitch.setChecked(enableAudioFocus);
		}

		// Both dependents read audio focus state: remote control through
		// PlaybackConfig.isAudioFocusEnabled, and play during call through the preference.
		refreshRemoteControl();
		refreshPlayDuringCall();
		refreshResetButton();
	}

	final void refreshPlayDuringCall() {
		boolean enableAudioFocus = PreferenceHelper.getInstance().isUseAudioFocus();
		boolean enablePlayDuringCall = PreferenceHelper.getInstance().isUsePlayDuringCall();
		if (playDuringCallSwitch.isChecked() != enablePlayDuringCall) {
			playDuringCallSwitch.setChecked(enablePlayDuringCall);
		}

		// Play during call is editable only while audio focus is off. Example: isUseAudioFocus
		// true disables both the row and its switch, while the saved checked state is still shown.
		playDuringCallContainer.setEnabled(!enableAudioFocus);
		playDuringCallSwitch.setEnabled(!enableAudioFocus);
		refreshResetButton();
	}

	final void refreshRemoteControl() {
		boolean enableRemoteControl = PreferenceHelper.getInstance().isUseRemoteControl();

		if (remoteControlSwitch.isChecked() != enableRemoteControl) {
			remoteControlSwitch.setChecked(enableRemoteControl);
		}

		// Remote control is editable only when PlaybackConfig reports both headset and audio focus
		// enabled; the preference value is shown either way.
		boolean enablePlaybackConfig = isPlaybackConfigReady();

		remoteControlContainer.setEnabled(enablePlaybackConfig);
		remoteControlSwitch.setEnabled(enablePlaybackConfig);

		refreshRemoteControlAutoStart();
		refreshRccImage();
		refreshResetButton();
	}

	private boolean isPlaybackConfigReady() {
		return PlaybackConfig.isHeadsetEnabled() && PlaybackConfig.isAudioFocusEnabled();
	}

	final void refreshRemoteControlAutoStart() {
		boolean autoStart = PreferenceHelper.getInstance().isUseRemoteControlAutoStart();

		if (remoteControlAutoStartSwitch.isChecked() != autoStart) {
			remoteControlAutoStartSwitch.setChecked(autoStart);
		}

		// Example: headset and audio focus enabled in PlaybackConfig but the remote control
		// preference off leaves enabled false, which greys out auto start while its saved value
		// stays visible.
		boolean enabled = false;
		// 두 가지 값이 모두 true(미디어 이어듣기와 RC)여야 한다.
		if (isPlaybackConfigReady() && PreferenceHelper.getInstance().isUseRemoteControl()) {
			enabled = true;
		}

		remoteControlAutoStartContainer.setEnabled(enabled);
		remoteControlAutoStartSwitch.setEnabled(enabled);
		refreshResetButton();
	}

	final void refreshRccImage() {
		boolean isChecked = PreferenceHelper.getInstance().isUseRemoteControlAlbumImage();
		if (rccImageSwitch.isChecked() != isChecked) {
			rccImageSwitch.setChecked(isChecked);
		}

		boolean enabled = false;
		// 두 가지 값이 모두 true(미디어 이어듣기와 RC)여야 한다.
		if (isPlaybackConfigReady() && PreferenceHelper.getInstance().isUseRemoteControl()) {
			enabled = true;
		}

		rccImageContainer.setEnabled(enabled);
		rccImageSwitch.setEnabled(enabled);

		// Visibility depends only on device support and applies to both the row and its divider
		// line; the enabled state is computed even when the row is hidden.
		if (DeviceUtils.isRemoteControlImageSupported()) {
			rccImageContainer.setVisibility(View.VISIBLE);
			rccImageLine.setVisibility(View.VISIBLE);
		} else {
			rccImageContainer.setVisibility(View.GONE);
			rccImageLine.setVisibility(View.GONE);
		}
		refreshResetButton();
	}

	/**
	 * Media casting has no dependencies, so only its switch and the reset button are updated.
	 */
	final void refreshMediaCasting() {
		boolean enabled = PreferenceHelper.getInstance().isUseMediaCasting();
		if (mediaCastingSwitch.isChecked() != enabled) {
			mediaCastingSwitch.setChecked(enabled);
		}
		refreshResetButton();
	}

}
