/*
 * Saves the audio focus switch state and refreshes the activity; the activity's audio focus
 * refresh also re-derives the remote control and play-during-call rows. Then sends the "set.focus"
 * click code.
 */
package com.nhn.android.music.settings;

import android.widget.CompoundButton;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;

class AudioFocusSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final SettingAdvancedOptionActivity activity;

    AudioFocusSwitchListener(final SettingAdvancedOptionActivity activity ){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PreferenceHelper.getInstance().setUseAudioFocus(b);
        // Runs after the write because refreshAudioFocus reads the preference back.
        activity.refreshAudioFocus();

        NClickSender.getInstance().requestClick("set.focus");
    }
}
