/*
 * Commits pending dismisses when the controller's dismiss-token message arrives. Each pending
 * UndoAction gets onDismissChanged(false), then the list is cleared and the undo popup closed.
 * Messages with any other what value are ignored.
 */
package com.nhn.android.music.view.component;

import android.os.Handler;
import android.os.Message;

class UndoDismissHandler extends Handler
{
    final ExpandableListViewDismissController controller;

    UndoDismissHandler(ExpandableListViewDismissController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == controller.dismissToken)
        {
            for (UndoAction action : controller.pendingDismisses)
            {
                action.onDismissChanged(false);
            }
            // Cleared after the loop, so no action is confirmed twice.
            controller.pendingDismisses.clear();

            if (controller.undoPopup != null)
            {
                controller.undoPopup.dismiss();
            }
        }
    }
}
