/*
 * Base activity for radio screens. onCreate reads the boolean extra EXTRA_RADIO_START, which
 * defaults to false, and finish uses it to pick the closing animation. If the default back
 * handling throws, onBackPressed falls back to finish and ignores any further exception.
 */
package com.nhn.android.music.radio;

import android.os.Bundle;

import com.nhn.android.music.R;
import com.nhn.android.music.view.activities.ParentsActivity;

public abstract class RadioParentsActivity extends ParentsActivity {

    protected boolean radioStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            radioStart = getIntent().getBooleanExtra("EXTRA_RADIO_START", false);
        }
    }

    @Override
    public void onBackPressed() {

        try {
            super.onBackPressed();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception e1) {
                // pass.
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Only screens started with EXTRA_RADIO_START set to true close with the bottom-to-top
        // slide. Others keep the default transition.
        if (radioStart)
            overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_top);
    }
}
