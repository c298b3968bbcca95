/*
 * Shows the playback settings screen: a screen-lock on/off pair, a timer-in-use label and a
 * streaming quality summary. Taps save the lock preference or open the timer and file-manager
 * screens. onCreate reads the ELEMENT_IS_FROM_PLAYER extra and inflates the layout, then
 * onEqualizerChanged binds the views and hideLoading attaches click handlers; that order matters
 * because the handlers and the bottom container hide use the bound fields. On each onResume,
 * showPlaylist rereads PreferenceHelper and MusicTimer so the labels match the current settings,
 * and fromPlayer is passed on to the file-manager screen.
 */
package com.nhn.android.music.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.MusicTimer;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.activities.PlayerTimerActivity;

/**
 * 홈 메뉴 -> 설정메뉴 (음악플레이, 업데이트 등의 나의설정 정보 및 기능을 사용한다.)
 */
public class SettingPlayInfoActvitiy extends ParentsActivity {
    /**
     * Only one of the two lock toggles is visible at a time: updateScreenLockToggle shows the on
     * view when screen lock is in use and the off view otherwise.
     */
    private LinearLayout lockOnToggle;
    private LinearLayout lockOffToggle;
    private LinearLayout timerSetting;
    private TextView timerUsedInfo;
    private LinearLayout musicQualitySetting;
    private TextView musicQualityInfo;
    private LinearLayout bottomContainer;

    /**
     * Defaults to true, and getBooleanExtra keeps that default when the launching intent has no
     * ELEMENT_IS_FROM_PLAYER extra; when it is false, onCreate hides the bottom container.
     */
    boolean fromPlayer = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Logger2.warn("SettingPlayInfoActvitiy", ">> onCreate()");
        super.onCreate(savedInstanceState);

        fromPlayer = getIntent().getBooleanExtra("ELEMENT_IS_FROM_PLAYER", true);

        // Zero animation ids turn off the enter transition; onPause does the same for the exit
        // when the activity is finishing.
        overridePendingTransition(0,0);

        setContentView(R.layout.setting_playinfo);

        setWindowStyle();

        // Views must be bound before hideLoading sets listeners on them and before bottomContainer
        // is used below, or those calls would reach null fields.
        onEqualizerChanged();

        hideLoading();

        if (!fromPlayer) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {

        Logger2.warn("SettingPlayInfoActvitiy", ">> onResume()");

        // Refreshing here rather than only in onCreate picks up changes made while the screen was
        // away, such as on the timer or file-manager screens it launches.
        showPlaylist();

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a finishing activity skips the exit animation; a pause caused by opening another
        // screen keeps the default transition.
        if (isFinishing()) {
            overridePendingTransition(0,0);
        }
    }

    /**
     * Looks up every view field from the setting_playinfo layout, so it must run after
     * setContentView.
     */
    private void onEqualizerChanged() {
        lockOnToggle = (LinearLayout) findViewById(R.id.setting_screen_lock_toggle_on);
        lockOffToggle = (LinearLayout) findViewById(R.id.setting_screen_lock_toggle_off);
        timerSetting = (LinearLayout) findViewById(R.id.setting_timer);
        timerUsedInfo = (TextView) findViewById(R.id.timer_used_info);
        musicQualitySetting = (LinearLayout) findViewById(R.id.music_quality);
        musicQualityInfo = (TextView) findViewById(R.id.music_quality_info);
        bottomContainer = (LinearLayout) findViewById(R.id.setting_bottom_con);
    }

    private void showPlaylist() {

        final PreferenceHelper prefHelper = PreferenceHelper.getInstance();
        updateScreenLockToggle(prefHelper.isUseScreenLock());

        // The timer label is shown only while MusicTimer reports an alarm set for this context.
        if (MusicTimer.isAlarmSet(this)) {
            timerUsedInfo.setVisibility(View.VISIBLE);
        } else {
            timerUsedInfo.setVisibility(View.GONE);
        }

        updateQualityInfo(musicQualityInfo);
    }

    private void updateScreenLockToggle(boolean useScreenLock) {
        if (useScreenLock) {
            lockOnToggle.setVisibility(View.VISIBLE);
            lockOffToggle.setVisibility(View.GONE);
        } else {
            lockOnToggle.setVisibility(View.GONE);
            lockOffToggle.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        // Tapping the visible on toggle turns screen lock off by saving false and flipping the
        // pair; the off toggle below does the reverse. Both send the same click code, set.wlk.
        lockOnToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.warn("SettingPlayInfoActvitiy", ">> onClick()");
                NClickSender.getInstance().requestClick("set.wlk");
                PreferenceHelper.getInstance().setUseScreenLock(false);
                updateScreenLockToggle(false);
            }
        });

        lockOffToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.warn("SettingPlayInfoActvitiy", ">> onClick()");
                NClickSender.getInstance().requestClick("set.wlk");
                PreferenceHelper.getInstance().setUseScreenLock(true);
                updateScreenLockToggle(true);
            }
        });

        timerSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.warn("SettingPlayInfoActvitiy", ">> onClick()");

                Intent intent = new Intent(SettingPlayInfoActvitiy.this, PlayerTimerActivity.class);
                startActivity(intent);
                NClickSender.getInstance().requestClick("set.end");
            }
        });

        // Forwards fromPlayer so the next screen gets the same origin flag that this one received.
        musicQualitySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingPlayInfoActvitiy.this, SettingFileManagerActivity.class);
                intent.putExtra("ELEMENT_IS_FROM_PLAYER", fromPlayer);
                startActivity(intent);
                NClickSender.getInstance().requestClick("set.file");
            }
        });

    }

    /**
     * Builds the quality summary from the Wi-Fi streaming bitrate and the 3G preferences. For
     * example, with 320K, 3G allowed and auto accept on, the text is the network detail string
     * followed by the save detail string formatted with the 320K label and "3".
     */
    private void updateQualityInfo(TextView tvQualityInfo) {

        // A null view makes this a no-op.
        if (tvQualityInfo == null) return;

        PreferenceHelper prefHelper = PreferenceHelper.getInstance();
        StreamingBitrate bit192Or320 = prefHelper.getWifiStreamingBitrate();
        // Stays empty when the bitrate matches none of the three cases, so the summary is
        // formatted with an empty label.
        String strBitRate = "";

        switch (bit192Or320) {
            case BITRATE_320K:
                strBitRate = getString(R.string.setting_saved_320k);
                break;

            case BITRATE_192K:
                strBitRate = getString(R.string.setting_saved_192k);
                break;

            case BITRATE_AAC:
                strBitRate = getString(R.string.setting_saved_aac);
                break;

            default:
                break;
        }

        boolean bUseNetwork3g = prefHelper.isAllow3gNetwork();
        boolean bAuto = prefHelper.is3gAutoNotiAccept();
        String quality = "";

        // The network detail prefix is added only when 3G is allowed. The second format argument
        // is "3" with auto accept and "2" otherwise, including when 3G is not allowed.
        if (bUseNetwork3g) {
            if (bAuto) { // auto : 3
                quality = getResources().getString(R.string.setting_about_play_option_network_detail) +
                        getResources().getString(R.string.setting_about_play_option_save_detail, strBitRate, "3");

            } else { // auto : 2
                quality = getResources().getString(R.string.setting_about_play_option_network_detail)  +
                        getResources().getString(R.string.setting_about_play_option_save_detail, strBitRate, "2");
            }

        } else {
            quality = getResources().getString(R.string.setting_about_play_option_save_detail, strBitRate, "2");
        }


        tvQualityInfo.setText(quality);
    }

}
