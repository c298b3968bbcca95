/*
 * Shows the stored push token and the two push flags from PreferenceHelper, with buttons that call
 * PushManager.registerPush or unregisterPush and then redraw. refresh reads the preferences again
 * each time it runs. It runs on create, after each button tap, and on resume.
 */
package com.nhn.android.music.settings.debug;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.push.PushManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.activities.ParentsActivity;

/**
 * Debug screen for push: the registered push token and the stored push flags, with registering
 * and unregistering this device for push again.
 */
public class SettingDebugPushActivity extends ParentsActivity {

    private TextView tokenText;

    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once unless logging is enabled.
        if (!Logger2.isEnabled()) {
            finish();
            return;
        }

        setContentView(R.layout.setting_debug_push_activity);

        tokenText = (TextView) findViewById(R.id.push_token_text);
        stateText = (TextView) findViewById(R.id.push_state_text);

        Button registerButton = (Button) findViewById(R.id.push_register_btn);
        registerButton.setText("Push 등록");
        registerButton.setOnClickListener(view -> {
            // refresh runs as soon as registerPush returns, so only changes stored before it
            // returns appear at once; later changes show on the next resume or tap.
            PushManager.registerPush(this);
            refresh();
        });

        Button unregisterButton = (Button) findViewById(R.id.push_unregister_btn);
        unregisterButton.setText("Push 해제");
        unregisterButton.setOnClickListener(view -> {
            PushManager.unregisterPush(this);
            refresh();
        });

        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // tokenText is null only when onCreate finished early without a layout; the check keeps
        // refresh away from views that were never found.
        if (tokenText != null) {
            refresh();
        }
    }

    private void refresh() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        // A missing token is concatenated as the text "token: null".
        tokenText.setText("token: " + preferenceHelper.getRecentPushToken());
        stateText.setText("push: " + preferenceHelper.isPushEnabled() + ", marketing: " + preferenceHelper.isPushMarketingEnabled());
    }
}
