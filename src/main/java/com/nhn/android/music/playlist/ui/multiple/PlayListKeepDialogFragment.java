/*
 * Base for the keep dialogs, holding the positive and negative listeners that subclasses' buttons
 * reach through onPositiveClick and onNegativeClick. Each handler calls its listener, if set, with
 * the created dialog and the matching button constant, then dismisses. The layout is reapplied on
 * a configuration change.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.DialogInterface;
import android.content.res.Configuration;

import com.nhn.android.music.view.component.BaseDialogFragment;

public abstract class PlayListKeepDialogFragment extends BaseDialogFragment<PlayListKeepDialog> {

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public PlayListKeepDialogFragment() {
        super("PlayListKeepDialogFragment");
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /**
     * The listener runs before dismissing, so the dialog it receives is still showing. Dismissal
     * allows state loss, so it does not throw after the state is saved.
     */
    protected void onPositiveClick() {
        if (positiveListener == null) {
            dismissAllowingStateLoss();
            return;
        }
        positiveListener.onClick(getCreatedDialog(), DialogInterface.BUTTON_POSITIVE);
        dismissAllowingStateLoss();
    }

    protected void onNegativeClick() {
        if (negativeListener == null) {
            dismissAllowingStateLoss();
            return;
        }
        negativeListener.onClick(getCreatedDialog(), DialogInterface.BUTTON_NEGATIVE);
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The created dialog is null until buildDialog has run.
        if (getCreatedDialog() != null) {
            getCreatedDialog().applyLayout();
        }
    }
}
