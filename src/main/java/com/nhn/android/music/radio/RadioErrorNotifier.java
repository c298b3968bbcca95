package com.nhn.android.music.radio;

import android.content.Context;

import com.nhn.android.music.R;
import com.nhn.android.music.popup.PopupDialogHelper;

/**
 * Shows the dialog for the error on the main looper. It then notifies listeners and always ends
 * the radio.
 */
class RadioErrorNotifier implements Runnable {

    final RadioManager radioPlayer;
    final RadioPosition error;
    final Context context;
    
    RadioErrorNotifier(RadioManager aTHis, RadioPosition radioError, Context appContext) {
        radioPlayer = aTHis;
        error = radioError;
        context = appContext;
    }
    @Override
    public void run() {
        // Codes not listed here, such as 101, show no dialog but still end the radio.
        switch (error.getValue()) {
            case 106:
                PopupDialogHelper.showMessageDialog(
                        context.getString(R.string.radio_player_no_more_recommend_track));

                break;
            case 102:
                PopupDialogHelper.showDialog(R.string.radio_player_cant_start_radio_station);

                break;
            case 104:
                PopupDialogHelper.showDialog(R.string.network_not_connect);
                break;
            case 103:
                PopupDialogHelper.showDialog(R.string.popup_duplicate_login
                        );
                break;
        }

        for (RadioPlayerListener l : radioPlayer.listeners) {
            if (l != null) {
                l.onPositionChanged(error);
            }
        }

        radioPlayer.endRadio();
    }
}
