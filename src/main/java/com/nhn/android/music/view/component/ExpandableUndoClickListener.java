/*
 * Handles a click on the undo control. It reverts pending dismisses from the controller's list in
 * the way its undoMode selects, then either closes the undo popup when nothing is left or
 * refreshes the undo view and restarts its timer. It reads and changes the controller's
 * pendingDismisses, undoPopup and dismissToken directly, so it depends on those fields being set
 * up first.
 */
package com.nhn.android.music.view.component;

import android.view.View;

import java.util.Collections;

/**
 * Undo button handler. SINGLE_UNDO reverts only the first entry, COLLAPSED_UNDO reverts all from
 * last to first, and MULTI_UNDO reverts the newest.
 */
class ExpandableUndoClickListener implements View.OnClickListener
{
    final ExpandableListViewDismissController controller;

    ExpandableUndoClickListener(ExpandableListViewDismissController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        // An empty list skips the undo step but still closes the popup and bumps the token below.
        if (!controller.pendingDismisses.isEmpty())
        {
            switch (controller.undoMode)
            {
                case SINGLE_UNDO:
                    controller.pendingDismisses.get(0).undo();
                    controller.pendingDismisses.clear();
                    break;
                case COLLAPSED_UNDO:
                    // The list is reversed in place before clearing, so later entries are undone
                    // first.
                    Collections.reverse(controller.pendingDismisses);
                    for (UndoAction action : controller.pendingDismisses)
                    {
                        action.undo();
                    }
                    controller.pendingDismisses.clear();
                    break;
                case MULTI_UNDO:
                    // Only the newest entry is undone and removed. Example: with three pending,
                    // the third is reverted and two remain, so control reaches the else branch
                    // below.
                    controller.pendingDismisses.get(controller.pendingDismisses.size() - 1).undo();
                    controller.pendingDismisses.remove(controller.pendingDismisses.size() - 1);
                    break;
            }
        }
        // SINGLE_UNDO and COLLAPSED_UNDO always leave the list empty, so only MULTI_UNDO with more
        // than one entry keeps the popup open.
        if (controller.pendingDismisses.isEmpty())
        {
            if (controller.undoPopup != null)
            {
                controller.undoPopup.dismiss();
            }
        }
        else
        {
            // The remaining entries get a refreshed undo view and a new full timeout.
            controller.updateUndoView();
            controller.resetUndoTimer();
        }
        // Bumping the token makes any already queued timeout message stale.
        ++controller.dismissToken;
    }
}
