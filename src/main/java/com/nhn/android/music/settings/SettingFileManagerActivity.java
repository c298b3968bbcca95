package com.nhn.android.music.settings;

import com.nhn.android.music.settings.filemove.StoredMusicFileMoveActivity;

/**
 * Settings screen for the stored music: its save location and moving the stored files there. It is
 * the file move screen under the name the settings and popups open.
 */
public class SettingFileManagerActivity extends StoredMusicFileMoveActivity {
}
