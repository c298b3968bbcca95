/*
 * Saves the headset switch state and refreshes the headset row, which in turn re-derives the
 * remote control rows, then sends the "set.ear" click code.
 */
package com.nhn.android.music.settings;

import android.widget.CompoundButton;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;

class HeadsetSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingAdvancedOptionActivity activity;

    HeadsetSwitchListener(final SettingAdvancedOptionActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        PreferenceHelper.getInstance().setUseHeadset(b);
        activity.refreshHeadset();

        NClickSender.getInstance().requestClick("set.ear");
    }
}
