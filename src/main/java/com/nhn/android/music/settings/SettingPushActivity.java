/*
 * Shows two switches for service pushes and marketing pushes, filled from PreferenceHelper, and
 * turns each user tap into an activate or deactivate call on PushManager with the stored push
 * token. refreshSwitches rewrites both switches from preferences. It runs on create, on resume,
 * when the local broadcast arrives, and when no token is stored. The receiver lives from onCreate
 * to onDestroy, and the switches must be looked up before it or refreshSwitches can run.
 */
package com.nhn.android.music.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.push.PushManager;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;

/**
 * 설정 -> 알림 설정. Service notices and marketing messages are turned on or off on the push server
 * for this device's push token; the switches show the stored state, which follows the server's
 * answer (PUSH_ACTIVATED).
 */
public class SettingPushActivity extends ParentsActivity {

    private SwitchCompat pushSwitch;

    private SwitchCompat marketingSwitch;

    /**
     * Redraws the switches from the stored preferences each time the local PUSH_ACTIVATED
     * broadcast arrives.
     */
    private final BroadcastReceiver activatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSwitches();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_push);

        setWindowStyle();

        pushSwitch = (SwitchCompat) findViewById(R.id.setting_push_switch);
        marketingSwitch = (SwitchCompat) findViewById(R.id.setting_push_marketing_switch);
        // The switches must be assigned before this call, because refreshSwitches dereferences
        // both of them.
        refreshSwitches();

        // Registered only after the switches exist, so a broadcast can never reach refreshSwitches
        // while the fields are still null.
        LocalBroadcastManager.getInstance(this).registerReceiver(activatedReceiver,
                new IntentFilter("com.nhn.android.music.intent.action.PUSH_ACTIVATED"));

        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flags may have changed while the screen was hidden, so they are read again
        // here.
        refreshSwitches();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no later broadcast touches the views of a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activatedReceiver);
        super.onDestroy();
    }

    /**
     * The listeners are off while the stored state is set, so only the user's taps send requests.
     */
    private void refreshSwitches() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();

        pushSwitch.setOnCheckedChangeListener(null);
        marketingSwitch.setOnCheckedChangeListener(null);

        pushSwitch.setChecked(preferenceHelper.isPushEnabled());
        marketingSwitch.setChecked(preferenceHelper.isPushMarketingEnabled());

        pushSwitch.setOnCheckedChangeListener((button, isChecked) -> onPushChecked(isChecked));
        marketingSwitch.setOnCheckedChangeListener((button, isChecked) -> onMarketingChecked(isChecked));
    }

    private void onPushChecked(boolean isChecked) {
        String token = getPushToken();
        // Null means getPushToken has already shown the toast and reset the switches, so no
        // request is sent.
        if (token == null) {
            return;
        }

        if (isChecked) {
            PushManager.activatePush(token, "SETTING");
        } else {
            PushManager.deactivatePush(token, "SETTING");
        }
    }

    private void onMarketingChecked(boolean isChecked) {
        String token = getPushToken();
        if (token == null) {
            return;
        }

        if (isChecked) {
            PushManager.activateMarketing(token, "SETTING");
        } else {
            PushManager.deactivateMarketing(token, "SETTING");
        }
    }

    /**
     * Without a registered token no request can be sent, so the switches go back to the stored
     * state and null is returned.
     */
    private String getPushToken() {
        String token = PreferenceHelper.getInstance().getRecentPushToken();
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showResToast(R.string.push_manage_fail_msg);
            // The switch the user just flipped goes back to its stored value. The listeners are
            // detached during the refresh, so this does not call onPushChecked or
            // onMarketingChecked again.
            refreshSwitches();
            return null;
        }
        return token;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same fade pair as onCreate, so the screen also fades on exit.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
