/*
 * Saves the remote control album image switch state and refreshes its row, which is enabled only
 * when playback config is ready and remote control is on.
 */
package com.nhn.android.music.settings;

import android.widget.CompoundButton;

import com.nhn.android.music.controller.PreferenceHelper;

class RccImageSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final SettingAdvancedOptionActivity activity;

    RccImageSwitchListener(SettingAdvancedOptionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PreferenceHelper.getInstance().setUseRemoteControlAlbumImage(b);
        activity.refreshRccImage();
    }
}
