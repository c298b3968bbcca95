/*
 * Keeps the login state seen at creation and compares it with the current one on each resume,
 * calling onLoggedIn or onLoggedOut only when they differ.
 */
package com.nhn.android.music.view.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nhn.android.music.controller.LogInHelper;

/**
 * Base of the app's support-library fragments. A login or logout that happened while the fragment
 * was not resumed is reported to onLoggedIn/onLoggedOut when it resumes.
 */
public abstract class BaseFragment extends Fragment {
    private boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The baseline is taken at creation, so the first resume reports nothing unless the state
        // changed in between.
        loggedIn = LogInHelper.getInstance().isLoggedIn();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean nowLoggedIn = LogInHelper.getInstance().isLoggedIn();
        // Only the net change is reported: a login followed by a logout while paused gives no call
        // at all.
        if (nowLoggedIn != loggedIn) {
            loggedIn = nowLoggedIn;
            if (nowLoggedIn) {
                onLoggedIn();
            } else {
                onLoggedOut();
            }
        }
    }

    protected void onLoggedIn() {
    }

    protected void onLoggedOut() {
    }

    /**
     * True only for the player screen.
     */
    protected boolean isPlayerScreen() {
        return false;
    }
}
