/*
 * Saves the play-during-call switch state and refreshes its row; the activity enables this switch
 * only while the audio focus preference is off.
 */
package com.nhn.android.music.settings;

import android.widget.CompoundButton;

import com.nhn.android.music.controller.PreferenceHelper;

class PlayDuringCallSwitchListener implements CompoundButton.OnCheckedChangeListener{
    final SettingAdvancedOptionActivity activity;

    PlayDuringCallSwitchListener(SettingAdvancedOptionActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PreferenceHelper.getInstance().setUsePlayDuringCall(b);
        activity.refreshPlayDuringCall();
    }
}
