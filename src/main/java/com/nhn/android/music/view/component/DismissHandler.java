/*
 * Finalizes pending dismissals when a delayed message arrives, clearing the undo queue and hiding
 * the undo popup.
 */
package com.nhn.android.music.view.component;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {

    final SwipeDismissList list;


    DismissHandler(SwipeDismissList list) {
        super();
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the current id counts; an undo click bumps it, so messages queued before that click
        // do nothing.
        if (msg.what == list.delayedMessageId) {
            for (DismissAction action : list.pendingUndoActions) {
                action.setDismissed(false);
            }
            list.pendingUndoActions.clear();
            if (list.undoPopup != null) {
                list.undoPopup.dismiss();
            }
        }
    }
}
