/*
 * Saves the media casting switch state and refreshes its row.
 */
package com.nhn.android.music.settings;

import android.widget.CompoundButton;

import com.nhn.android.music.controller.PreferenceHelper;

class MediaCastingSwitchListener implements CompoundButton.OnCheckedChangeListener{
    final SettingAdvancedOptionActivity activity;

    MediaCastingSwitchListener(SettingAdvancedOptionActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PreferenceHelper.getInstance().setUseMediaCasting(b);

        // Turning casting off also sets the cast notification do-not-show flag back to false;
        // reading it first skips the write when it is already false.
        if (!b) {
            if (PreferenceHelper.getInstance().isCastNotificationDoNotShow()) {
                PreferenceHelper.getInstance().setCastNotificationDoNotShow(false);
            }
        }

        activity.refreshMediaCasting();
    }
}
