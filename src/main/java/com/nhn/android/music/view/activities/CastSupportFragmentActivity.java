/*
 * Gives activities the app-wide cast setting and a per-activity chain-caller flag that others can
 * set and read.
 */
package com.nhn.android.music.view.activities;

import android.support.v7.app.AppCompatActivity;

import com.nhn.android.music.MusicApplication;

/**
 * Activity base for screens that may hand playback to a cast device.
 */
public abstract class CastSupportFragmentActivity extends AppCompatActivity {

    /**
     * Off until setChainCallerSupported turns it on; nothing here acts on it.
     */
    private boolean chainCallerSupported = false;

    public boolean isCastSupported() {
        return MusicApplication.isCastEnabled();
    }

    public void setChainCallerSupported(boolean chainCallerSupported) {
        this.chainCallerSupported = chainCallerSupported;
    }

    public boolean isChainCallerSupported() {
        return chainCallerSupported;
    }
}
