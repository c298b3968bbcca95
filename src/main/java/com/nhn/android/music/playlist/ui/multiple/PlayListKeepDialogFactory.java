/*
 * Maps a mode number to a new keep dialog fragment.
 */
package com.nhn.android.music.playlist.ui.multiple;

public class PlayListKeepDialogFactory {

    public static PlayListKeepDialogFragment createDialog(int mode) {
        switch (mode) {
            case 1:
                return new PlayListKeepActivatedDialogFragment();
            case 2:
                return new PlayListKeepOnDialogFragment();
            case 3:
                return new PlayListKeepOffDialogFragment();
        }
        // Any mode other than 1, 2 or 3 gives null, so callers must check the result.
        return null;
    }
}
