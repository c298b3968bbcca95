/*
 * Builds the keep dialog from the activated layout with positive and negative buttons. Each button
 * forwards to the base class handler, which calls any registered listener and then dismisses the
 * dialog.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;

import com.nhn.android.music.R;

public class PlayListKeepActivatedDialogFragment extends PlayListKeepDialogFragment {

    @Override
    public PlayListKeepDialog buildDialog(Context context, Bundle savedInstanceState) {
        return createKeepDialog(context, savedInstanceState);
    }

    /**
     * savedInstanceState is not used; the dialog is built fresh each time.
     */
    public PlayListKeepDialog createKeepDialog(Context context, Bundle savedInstanceState) {
        PlayListKeepDialogBuilder builder = new PlayListKeepDialogBuilder(context);
        builder.setLayoutResId(R.layout.playlist_keep_activated_dialog);
        builder.setPositiveButton(this::onPositiveClicked);
        builder.setNegativeButton(this::onNegativeClicked);
        return builder.build();
    }

    /**
     * The dialog and button arguments are dropped; onPositiveClick passes the created dialog and
     * the button constant itself.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        onPositiveClick();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        onNegativeClick();
    }
}
