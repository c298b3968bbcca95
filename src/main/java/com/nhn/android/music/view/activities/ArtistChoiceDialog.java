/*
 * Shows a list dialog of artist names and reports the id of the chosen artist to an optional
 * listener; cancel closes it without a report.
 */
package com.nhn.android.music.view.activities;

import android.app.AlertDialog;
import android.content.Context;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Artist;

import java.util.List;

/**
 * Lets the user pick one of several artists; the listener gets the picked artist's id.
 */
public class ArtistChoiceDialog {

    public interface OnArtistSelectedListener {
        void onArtistSelected(int artistId);
    }

    private final AlertDialog dialog;

    public ArtistChoiceDialog(Context context, final List<Artist> artists, final OnArtistSelectedListener listener) {
        // The names array has the same order as the artist list, so a clicked row's index finds
        // its artist.
        String[] names = new String[artists.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = artists.get(i).getName();
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(names, (d, which) -> {
                    // A null listener is allowed; choosing a row then just closes the dialog.
                    if (listener != null) {
                        listener.onArtistSelected(artists.get(which).getId());
                    }
                })
                .setNegativeButton(R.string.popup_cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
