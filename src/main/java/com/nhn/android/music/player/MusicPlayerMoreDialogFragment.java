/*
 * Hosts MusicPlayerMoreDialog in a dialog fragment. The playlist item travels in the fragment's
 * arguments under the key "data", so it is kept with the fragment's state. setPlayListItem must be
 * called before the dialog is built; with no arguments the builder is given no item.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.os.Bundle;

import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.view.component.BaseDialogFragment;

public class MusicPlayerMoreDialogFragment extends BaseDialogFragment {
    public static final String TAG = MusicPlayerMoreDialogFragment.class.getSimpleName();

    public MusicPlayerMoreDialogFragment() {
        super(TAG);
    }

    @Override
    public MusicPlayerMoreDialog buildDialog(final Context context, final Bundle savedInstanceState) {

        PlayListItem playListItem = null;

        Bundle arguments = getArguments();

        if (arguments != null) {
            // Yields null when the arguments hold no "data" entry, and that null is passed to the
            // builder.
            playListItem = arguments.getParcelable("data");
            return new MoreDialogBuilder(context)
                    .setItem(playListItem)
                    .create();
        }

        return new MoreDialogBuilder(context).create();
    }

    public MusicPlayerMoreDialogFragment setPlayListItem(PlayListItem playListItem) {
        // Replaces any earlier arguments and returns this, so the call can be chained after the
        // constructor.
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", playListItem);
        setArguments(bundle);
        return this;
    }
}
