/*
 * Opens the stored music file move screen in its location change mode. The mode extra is written
 * into the launching intent before the base onCreate runs, so it is already set when that code
 * starts.
 */
package com.nhn.android.music.settings;

import android.os.Bundle;

import com.nhn.android.music.settings.filemove.StoredMusicFileMoveActivity;

/**
 * Settings screen for the stored music: its save location and moving the stored files there. It is
 * the file move screen's location change, under the name the settings and popups open.
 */
public class SettingFileManagerActivity extends StoredMusicFileMoveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("ACTION_TYPE", ActionType.LOCATION_CHANGE);
        super.onCreate(savedInstanceState);
    }
}
