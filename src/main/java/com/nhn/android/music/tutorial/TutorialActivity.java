/*
 * First-run guide with its layout built in code: a centered message above an OK button. The button
 * stores the tutorial as shown and finishes with RESULT_OK; back finishes with RESULT_CANCELED and
 * leaves the stored flag untouched.
 */
package com.nhn.android.music.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.view.activities.ParentsActivity;

/**
 * First-run guide. Closing it with its button marks the tutorial as shown and reports RESULT_OK;
 * back reports RESULT_CANCELED, so the caller may show it again on the next start.
 */
public class TutorialActivity extends ParentsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView messageView = new TextView(this);
        messageView.setText(R.string.tutorial_message);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);

        Button startButton = new Button(this);
        startButton.setText(R.string.btn_ok);
        startButton.setOnClickListener(v -> complete());
        layout.addView(startButton);

        setContentView(layout);
    }

    private void complete() {
        // The shown flag is stored only here, so leaving by back never records the tutorial as
        // seen.
        PreferenceHelper.getInstance().setTutorialShown(true);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
