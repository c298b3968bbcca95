/*
 * Wraps one input dialog, built in the constructor, and reports its events to a listener set
 * later. Confirm passes the typed name on. Cancel by button or by back also reaches the listener,
 * and the dialog closes itself only when there is no listener.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.view.component.DialogFactory;

/**
 * Asks for the name of a my album: empty to create one, prefilled with the title to rename one. The
 * dialog stays open after the confirm button, so the listener decides when to dismiss it.
 */
class MyAlbumNameDialog {

    private final MaterialDialog dialog;

    /**
     * May stay null; both event paths check it before calling.
     */
    private MyAlbumNameListener listener;

    MyAlbumNameDialog(Activity activity, MyAlbum album) {
        // A null album leaves the input field empty for a new name.
        String prefill = (album != null) ? album.getTitle() : null;
        dialog = DialogFactory.createDialog(activity)
                .input(null, prefill, (materialDialog, input) -> onInput(input))
                .positiveText(R.string.confirm)
                .negativeText(R.string.btn_cancel)
                .onNegative((materialDialog, which) -> onCancel())
                .cancelListener(dialogInterface -> onCancel())
                .autoDismiss(false)
                .build();
    }

    void setListener(MyAlbumNameListener listener) {
        this.listener = listener;
    }

    private void onInput(CharSequence input) {
        if (listener != null) {
            // A null input is passed on as an empty string, so the listener never receives null.
            listener.onNameEntered(input != null ? input.toString() : "");
        }
    }

    private void onCancel() {
        if (listener != null) {
            listener.onCancel();
        } else {
            dialog.dismiss();
        }
    }

    void show() {
        dialog.show();
    }

    void dismiss() {
        dialog.dismiss();
    }

    void clearInput() {
        if (dialog.getInputEditText() != null) {
            dialog.getInputEditText().setText("");
        }
    }
}
