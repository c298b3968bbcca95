/*
 * Refreshes the presenter when the local force-request broadcast arrives. The presenter drops that
 * refresh while a round is starting or running.
 */
package com.nhn.android.music.home.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyTabForceRequestReceiver extends BroadcastReceiver {
    final MyTabPresenter presenter;

    MyTabForceRequestReceiver(MyTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions reaching this receiver do nothing.
        if ("com.nhn.android.music.home.my.FORCE_REQUEST".equals(intent.getAction())) {
            presenter.refresh();
        }
    }
}
