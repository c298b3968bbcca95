/*
 * On click, resets the advanced settings to their defaults, which also refreshes every row, then
 * sends the "set.reset" click code.
 */
package com.nhn.android.music.settings;

import android.view.View;

import com.nhn.android.music.analytics.NClickSender;

class ResetClickListener implements View.OnClickListener{
    final SettingAdvancedOptionActivity activity;

    ResetClickListener(SettingAdvancedOptionActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetToDefaults();

        NClickSender.getInstance().requestClick("set.reset");
    }
}
