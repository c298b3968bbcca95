/*
 * Screen where the user picks a timer length, either from 30, 60, 120 or 180 minute presets or
 * with hour/minute arrows, and then starts an alarm through MusicTimer at now plus that length.
 * While no alarm is running it shows a setup panel; while one is running it shows a countdown
 * panel. onCreate loads the saved preset length into timerMillis, defaulting to 30 minutes.
 * hideLoading then binds the views, listeners and handler, isLoaded highlights the preset, and
 * onEqualizerChanged picks the panel. The start button switches between scheduling and cancelling,
 * and posts or removes handler message 0 to drive the countdown.
 */
package com.nhn.android.music.view.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.MusicTimer;
import com.nhn.android.music.utils.ToastUtils;
import com.nhncorp.nelo2.android.NeloLog;

public class PlayerTimerActivity extends ParentsActivity {
    private static final String TAG = PlayerTimerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.debug(TAG, ">> onCreate()");
        super.onCreate(savedInstanceState);

        // If the layout cannot be inflated, the screen logs the error, shows a toast, closes and
        // returns before any view field or the handler is set.
        try {
            setContentView(R.layout.player_timer_layout);
        } catch (Exception e) {
            NeloLog.error("MUSIC_PLAYER_TIMER_ACTIVITY", Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.player_timer_activity_not_started);
            finish();
            return;
        }

        setWindowStyle();

        // A saved value of zero or less means no preset was stored, so 30 minutes (1,800,000 ms)
        // is used and written back.
        timerMillis = PreferenceHelper.getInstance().getMusicTimerType();

        if(timerMillis <= 0) {
            timerMillis = 1000 * 60 * 30;

            PreferenceHelper.getInstance().setMusicTimerType(timerMillis);

            selectedMillis = 1000 * 60 * 30;
        }

        // hideLoading must run first, because it sets every view field and the handler that
        // isLoaded and onEqualizerChanged use.
        hideLoading();
        isLoaded();
        onEqualizerChanged();


        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    /**
     * Whether landscape is allowed follows the stored preference on each call.
     */
    @Override
    protected boolean isLandscapeAllowed() {
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    /**
     * Picks the panel by comparing the alarm time stored in preferences with now. An alarm 90,500
     * ms ahead gives remained 90 after integer division, so the countdown panel shows and the
     * handler gets message 0. A stored time that is past or zero gives zero or less, so the setup
     * panel shows the preset time.
     */
    private void onEqualizerChanged() {
        // Seconds left until the scheduled timer fires
        final int remained = (int) ((PreferenceHelper.getInstance().getMusicTimer() - System
                .currentTimeMillis()) / 1000);

        if (remained <= 0) {

            startButton.setText(R.string.text_start);
            showPlaylist();

            selectedMillis = timerMillis;

            setPanelVisible(true);
        } else {
            setPanelVisible(false);
            handler.sendEmptyMessage(0);
            startButton.setText(R.string.btn_cancel);
        }
    }

    /**
     * Splits timerMillis for both the countdown views and the editable hour/minute displays. For
     * example, 5,400,000 ms gives 5400 s, then 90 min and 0 s, then 1 h and 30 min. Only the
     * countdown views show seconds.
     */
    final void showPlaylist() {
        int seconds = (int) (timerMillis / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        int hours = minutes / 60;
        minutes = minutes % 60;

        String formattedHours =
                getString(R.string.setting_string_format_02d, hours);
        String formattedMinutes =
                getString(R.string.setting_string_format_02d, minutes);
        String formattedSeconds =
                getString(R.string.setting_string_format_02d, seconds);

        timerHourView.setText(formattedHours);
        timerMinuteView.setText(formattedMinutes);
        timerSecondView.setText(formattedSeconds);

        hourDisplay.setText(formattedHours);
        minuteDisplay.setText(formattedMinutes);
    }

    TextView timerHourView;
    TextView timerMinuteView;
    TextView timerSecondView;

    /**
     * Their text is parsed back into numbers by onTimeAdjust and the start button, so it must stay
     * plain digits.
     */
    TextView hourDisplay;
    TextView minuteDisplay;

    private Button startButton;

    private ImageView btn1MinImage;
    private ImageView btn30MinImage;
    private ImageView btn60MinImage;
    private ImageView btn120MinImage;
    private ImageView btn180MinImage;

    private TextView btn30Text;
    private TextView btn60Text;
    private TextView btn120Text;
    private TextView btn180Text;

    private LinearLayout btn30Layout;
    private LinearLayout btn60Layout;
    private LinearLayout btn120Layout;
    private LinearLayout btn180Layout;

    /**
     * Message what 0 is the only message this class posts. startTimer and onEqualizerChanged send
     * it, and cancelTimer and finish remove it.
     */
    private Handler handler;

    /**
     * Preset length in ms, saved as the timer type. It picks the highlighted preset and is what
     * cancelTimer and the preset rows write back into the displays.
     */
    long timerMillis;
    /**
     * The length last chosen from a preset, restored on cancel, or computed by the start button.
     */
    long selectedMillis;

    /**
     * Steps the displayed hour or minute for the pressed arrow, found by its view id. Hours and
     * minutes wrap on their own with no carry, so 01:59 with minute-up gives 01:00, not 02:00.
     */
    private void onTimeAdjust(int resId) {
        int hours = Integer.parseInt(hourDisplay.getText().toString());
        int minutes = Integer.parseInt(minuteDisplay.getText().toString());

        // Set only for minute-down, so a 00:00 result can be resolved by direction. 00:01 stepped
        // down lands on 00:59, while other routes to 00:00, such as 01:00 with hour-down or 00:59
        // with minute-up, land on 00:01.
        boolean min = false;
        switch(resId) {
            case R.id.btn_hour_up:
                hours++;
                break;
            case R.id.btn_hour_down:
                hours--;
                break;
            case R.id.btn_minute_up:
                minutes++;
                break;
            case R.id.btn_minute_down:
                minutes--;
                min = true;
                break;
        }


        // Hours wrap within 0..10, minutes within 0..59; 00:00 is never allowed
        if(hours < 0) hours = 10;
        if(hours > 10) hours = 0;
        if(minutes < 0) minutes = 59;
        if(minutes > 59) minutes = 0;

        if(hours == 0 && minutes == 0) {
            if(min == true) {
                minutes = 59;
            } else {
                minutes = 1;
            }
        }

        String hourString = getString(R.string.setting_string_format_02d, (hours));
        hourDisplay.setText(hourString);

        String minuteString = getString(R.string.setting_string_format_02d, (minutes));
        minuteDisplay.setText(minuteString);
    }

    /**
     * Sets all view fields, wires the arrow, preset and start listeners and creates the handler.
     * It must run once before any other method here uses a view.
     */
    private void hideLoading() {
        hourDisplay = (TextView) findViewById(R.id.display_hour);
        minuteDisplay = (TextView) findViewById(R.id.display_minute);

        // All four arrows share onTimeAdjust, which tells them apart by the clicked view's id.
        ImageView hourUp = (ImageView) findViewById(R.id.btn_hour_up);
        hourUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeAdjust(v.getId());
            }
        });
        ImageView hourDown = (ImageView) findViewById(R.id.btn_hour_down);
        hourDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeAdjust(v.getId());
            }
        });
        ImageView minUp = (ImageView) findViewById(R.id.btn_minute_up);
        minUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeAdjust(v.getId());
            }
        });
        ImageView minDown = (ImageView) findViewById(R.id.btn_minute_down);
        minDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeAdjust(v.getId());
            }
        });

        timerHourView = (TextView) findViewById(R.id.timer_hour);
        timerMinuteView = (TextView) findViewById(R.id.timer_minute);
        timerSecondView = (TextView) findViewById(R.id.timer_second);

        startButton = (Button) findViewById(R.id.player_timer_btn);

        btn1MinImage = (ImageView) findViewById(R.id.timer_btn_1_min);
        btn30MinImage = (ImageView) findViewById(R.id.timer_btn_30_min);
        btn60MinImage = (ImageView) findViewById(R.id.timer_btn_60_min);
        btn120MinImage = (ImageView) findViewById(R.id.timer_btn_120_min);
        btn180MinImage = (ImageView) findViewById(R.id.timer_btn_180_min);

        btn30Text = (TextView) findViewById(R.id.timer_btn_30_text);
        btn60Text = (TextView) findViewById(R.id.timer_btn_60_text);
        btn120Text = (TextView) findViewById(R.id.timer_btn_120_text);
        btn180Text = (TextView) findViewById(R.id.timer_btn_180_text);

        btn30Layout = (LinearLayout) findViewById(R.id.timer_btn_30);
        // Each preset row returns early when already selected, so no click event is sent and
        // nothing is saved again. Otherwise it stores the new preset, highlights it and refills
        // the displays, overwriting any manual hour/minute edits.
        btn30Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerMillis == 1000 * 60 * 30) return;

                NClickSender.getInstance().requestClick("set.tset");

                timerMillis = 1000 * 60 * 30;
                selectedMillis = timerMillis;
                PreferenceHelper.getInstance().setMusicTimerType(timerMillis);

                isLoaded();
                showPlaylist();
            }
        });
        btn60Layout = (LinearLayout) findViewById(R.id.timer_btn_60);
        btn60Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerMillis == 1000 * 60 * 60) return;

                NClickSender.getInstance().requestClick("set.tset");

                timerMillis = 1000 * 60 * 60;
                selectedMillis = timerMillis;
                PreferenceHelper.getInstance().setMusicTimerType(timerMillis);

                isLoaded();
                showPlaylist();
            }
        });
        btn120Layout = (LinearLayout) findViewById(R.id.timer_btn_120);
        btn120Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerMillis == 1000 * 60 * 60 * 2) return;

                NClickSender.getInstance().requestClick("set.tset");

                timerMillis = 1000 * 60 * 60 * 2;
                selectedMillis = timerMillis;
                PreferenceHelper.getInstance().setMusicTimerType(timerMillis);

                isLoaded();
                showPlaylist();
            }
        });
        btn180Layout = (LinearLayout) findViewById(R.id.timer_btn_180);
        btn180Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerMillis == 1000 * 60 * 60 * 3) return;

                NClickSender.getInstance().requestClick("set.tset");

                timerMillis = 1000 * 60 * 60 * 3;
                selectedMillis = timerMillis;
                PreferenceHelper.getInstance().setMusicTimerType(timerMillis);

                isLoaded();
                showPlaylist();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm state reported by MusicTimer, not the visible panel, decides whether
                // this press cancels or starts.
                if (MusicTimer.isAlarmSet(PlayerTimerActivity.this)) {
                    MusicTimer.cancelAlarm(PlayerTimerActivity.this);
                    cancelTimer();
                    NClickSender.getInstance().requestClick("set.tcancel");
                } else {
                    // Starting uses what the displays show, not the preset. For example, 01:30
                    // gives 3,600,000 + 1,800,000 = 5,400,000 ms, and the alarm is scheduled that
                    // far from now.
                    long hours = Integer.parseInt(hourDisplay.getText().toString());
                    long minutes = Integer.parseInt(minuteDisplay.getText().toString());


                    selectedMillis = hours * 1000 * 60 * 60 + minutes * 1000 * 60;

                    long alarmTime = System.currentTimeMillis() + selectedMillis;
                    MusicTimer.scheduleAlarm(PlayerTimerActivity.this, alarmTime);

                    startTimer();
                    NClickSender.getInstance().requestClick("set.tstart");
                }
            }
        });

        handler = new TimerHandler(PlayerTimerActivity.this);
    }

    /**
     * Clears all five preset images, then marks the one whose length equals timerMillis. A value
     * matching none, such as 45 minutes, marks the 30-minute image.
     */
    final void isLoaded() {
        resetRadioButtons();

        if (timerMillis == 1000 * 60) {
            btn1MinImage.setBackgroundResource(R.drawable.setting_shape_radio_front);
        } else if (timerMillis == 1000 * 60 * 30) {
            btn30MinImage.setBackgroundResource(R.drawable.setting_shape_radio_front);
        } else if (timerMillis == 1000 * 60 * 60) {
            btn60MinImage.setBackgroundResource(R.drawable.setting_shape_radio_front);
        } else if (timerMillis == 1000 * 60 * 60 * 2) {
            btn120MinImage.setBackgroundResource(R.drawable.setting_shape_radio_front);
        } else if (timerMillis == 1000 * 60 * 60 * 3) {
            btn180MinImage.setBackgroundResource(R.drawable.setting_shape_radio_front);
        } else {
            btn30MinImage.setBackgroundResource(R.drawable.setting_shape_radio_front);
        }
    }

    private void resetRadioButtons() {
        btn1MinImage.setBackgroundResource(R.drawable.setting_shape_radio_back);
        btn30MinImage.setBackgroundResource(R.drawable.setting_shape_radio_back);
        btn60MinImage.setBackgroundResource(R.drawable.setting_shape_radio_back);
        btn120MinImage.setBackgroundResource(R.drawable.setting_shape_radio_back);
        btn180MinImage.setBackgroundResource(R.drawable.setting_shape_radio_back);
    }

    /**
     * true shows the setup panel and enables the four preset rows at full opacity. false shows the
     * countdown panel and disables those rows, dimming their backgrounds to alpha 102 of 255 (40%)
     * and using the c_26282d_40 text colour.
     */
    private void setPanelVisible(boolean flag) {
        LinearLayout countdownPanel, setupPanel;
        countdownPanel = (LinearLayout) findViewById(R.id.ll_setting_timer_count);
        setupPanel = (LinearLayout) findViewById(R.id.ll_setting_set_timer);

        if (flag) {
            setupPanel.setVisibility(View.VISIBLE);
            countdownPanel.setVisibility(View.INVISIBLE);
        } else {
            setupPanel.setVisibility(View.INVISIBLE);
            countdownPanel.setVisibility(View.VISIBLE);
        }

        // Any exception here, such as an image with no background, is only logged, and the panel
        // switch above stays applied.
        try {
            btn30Layout.setEnabled(flag);
            btn60Layout.setEnabled(flag);
            btn120Layout.setEnabled(flag);
            btn180Layout.setEnabled(flag);

            if (flag) {
                btn30MinImage.getBackground().setAlpha(255);
                btn30MinImage.getBackground().invalidateSelf();
                btn60MinImage.getBackground().setAlpha(255);
                btn60MinImage.getBackground().invalidateSelf();
                btn120MinImage.getBackground().setAlpha(255);
                btn120MinImage.getBackground().invalidateSelf();
                btn180MinImage.getBackground().setAlpha(255);
                btn180MinImage.getBackground().invalidateSelf();

                btn30Text.setTextColor(getResources().getColor(R.color.c_26282d));
                btn60Text.setTextColor(getResources().getColor(R.color.c_26282d));
                btn120Text.setTextColor(getResources().getColor(R.color.c_26282d));
                btn180Text.setTextColor(getResources().getColor(R.color.c_26282d));
            } else {
                btn30MinImage.getBackground().setAlpha(102);
                btn30MinImage.getBackground().invalidateSelf();
                btn60MinImage.getBackground().setAlpha(102);
                btn60MinImage.getBackground().invalidateSelf();
                btn120MinImage.getBackground().setAlpha(102);
                btn120MinImage.getBackground().invalidateSelf();
                btn180MinImage.getBackground().setAlpha(102);
                btn180MinImage.getBackground().invalidateSelf();

                btn30Text.setTextColor(getResources().getColor(R.color.c_26282d_40));
                btn60Text.setTextColor(getResources().getColor(R.color.c_26282d_40));
                btn120Text.setTextColor(getResources().getColor(R.color.c_26282d_40));
                btn180Text.setTextColor(getResources().getColor(R.color.c_26282d_40));
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Called right after the alarm is scheduled: it starts the handler with message 0, sets the
     * button to the cancel string and shows the countdown panel.
     */
    final void startTimer() {
        Logger2.debug(TAG, "## startMusicTimer()");
        handler.sendEmptyMessage(0);
        startButton.setText(R.string.btn_cancel);

        setPanelVisible(false);
    }

    /**
     * Stops pending handler ticks, restores the start label, resets the displays and
     * selectedMillis to the preset and reopens the setup panel. The caller cancels the alarm
     * itself.
     */
    final void cancelTimer() {
        handler.removeMessages(0);
        startButton.setText(R.string.text_start);
        showPlaylist();

        selectedMillis = timerMillis;
        setPanelVisible(true);
    }

    @Override
    public void finish() {
        super.finish();

        // Drops pending handler messages so none run against the closed screen. The null check
        // covers finishing from onCreate before hideLoading created the handler.
        if(handler != null) handler.removeCallbacksAndMessages(null);
        // Uses the same fade for closing as onCreate uses for opening.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
