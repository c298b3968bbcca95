/*
 * Saves the remote control auto start switch state and refreshes its row; the activity re-derives
 * whether the switch stays enabled from headset, audio focus and remote control state.
 */
package com.nhn.android.music.settings;

import android.widget.CompoundButton;

import com.nhn.android.music.controller.PreferenceHelper;

class RemoteControlAutoStartSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final SettingAdvancedOptionActivity activity;

    RemoteControlAutoStartSwitchListener(SettingAdvancedOptionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PreferenceHelper.getInstance().setUseRemoteControlAutoStart(b);
        activity.refreshRemoteControlAutoStart();
    }
}
