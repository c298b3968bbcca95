/*
 * Builds the keep dialog from the off layout. Its positive and negative buttons forward to the
 * base class handlers, which call any registered listener and then dismiss. This does the same as
 * the activated variant but uses anonymous listener classes.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;

import com.nhn.android.music.R;

public class PlayListKeepOffDialogFragment extends PlayListKeepDialogFragment {

    @Override
    public PlayListKeepDialog buildDialog(Context context, Bundle savedInstanceState) {
        return createKeepDialog(context, savedInstanceState);
    }

    public PlayListKeepDialog createKeepDialog(Context context, Bundle savedInstanceState) {
        PlayListKeepDialogBuilder builder = new PlayListKeepDialogBuilder(context);
        builder.setLayoutResId(R.layout.playlist_keep_off_dialog);
        // Both handlers ignore the dialog and which arguments and defer to the base class.
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClick();
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClick();
            }
        });
        return builder.build();
    }
}
