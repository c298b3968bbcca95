/*
 * Handles a click on the undo button by undoing pending dismissals according to the list's undo
 * mode. Afterwards it hides the popup if nothing is left, or refreshes its message and button if
 * actions remain. It always bumps delayedMessageId, so a delayed message queued before the click
 * does nothing.
 */
package com.nhn.android.music.view.component;

import android.view.View;

import java.util.Collections;

class UndoClickListener implements View.OnClickListener {

    final SwipeDismissList list;


    UndoClickListener(SwipeDismissList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        if (list.pendingUndoActions.isEmpty()) {
            // Undo isn't available.
        } else {
            switch (list.undoMode) {
                case SINGLE_UNDO:
                    // Only one action is undone; any others are dropped by the clear.
                    list.pendingUndoActions.get(0).undo();
                    list.pendingUndoActions.clear();
                    break;
                case COLLAPSED_UNDO:
                    // Undo all collapsed dismissals.
                    Collections.reverse(list.pendingUndoActions);
                    // Reversed so the newest dismissal is undone first: [a, b, c] undoes c, then
                    // b, then a.
                    for (DismissAction dismissal : list.pendingUndoActions) {
                        dismissal.undo();
                    }
                    list.pendingUndoActions.clear();
                    break;
                case MULTI_UNDO:
                    // Undo last dismissal.
                    list.pendingUndoActions.get(list.pendingUndoActions.size() - 1).undo();
                    // Removes only the action just undone, leaving earlier ones for later clicks.
                    list.pendingUndoActions.remove(list.pendingUndoActions.size() - 1);
                    break;
            }
        }

        if (list.pendingUndoActions.isEmpty()) {
            // No pending dismissals, we can hide the Undo button.
            if (list.undoPopup != null) {
                list.undoPopup.dismiss();
            }
        } else {
            // Still more pending dismissals, refresh the undo popup.
            list.refreshUndoMessage();
            list.refreshUndoButton();
        }

        // Invalidate any pending delayed messages.
        list.delayedMessageId++;
    }
}
