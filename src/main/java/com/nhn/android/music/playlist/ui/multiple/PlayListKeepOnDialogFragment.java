/*
 * Shows a keep dialog with no buttons that dismisses itself two seconds after each resume. A pause
 * removes the pending dismissal, so leaving and returning restarts the full two seconds.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatDialog;

import com.nhn.android.music.R;

public class PlayListKeepOnDialogFragment extends PlayListKeepDialogFragment {

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler();

    @Override
    public PlayListKeepDialog buildDialog(Context context, Bundle savedInstanceState) {
        return createKeepDialog(context, savedInstanceState);
    }

    public PlayListKeepDialog createKeepDialog(Context context, Bundle savedInstanceState) {
        PlayListKeepDialogBuilder builder = new PlayListKeepDialogBuilder(context);
        builder.setLayoutResId(R.layout.playlist_keep_on_dialog);
        // Only this variant sets a portrait width.
        builder.setPortraitDialogWidth(R.dimen.keep_on_dialog_width);
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The delay is in milliseconds, so 2000 is two seconds.
        handler.postDelayed(this::dismissDialog, 2000L);
    }

    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A null token removes every pending callback and message, so the dismissal cannot run
        // while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }
}
