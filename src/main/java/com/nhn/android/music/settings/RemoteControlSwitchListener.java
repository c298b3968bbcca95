/*
 * Saves the remote control switch state and asks PlaybackControl to refresh the current track. It
 * then refreshes the remote control row and its dependent auto start and album image rows, and
 * sends the "set.btcontrol" click code.
 */
package com.nhn.android.music.settings;

import android.widget.CompoundButton;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackControl;

class RemoteControlSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final SettingAdvancedOptionActivity activity;

    RemoteControlSwitchListener(final SettingAdvancedOptionActivity activity){
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PreferenceHelper.getInstance().setUseRemoteControl(b);
        PlaybackControl.refreshCurrentTrack();
        activity.refreshRemoteControl();

        NClickSender.getInstance().requestClick("set.btcontrol");
    }
}
