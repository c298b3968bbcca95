/*
 * Builds and reads the argument Bundle for a musician fragment. createArguments stores the
 * musician id and type under fixed keys. createArgumentsWithTab adds the selected tab under one of
 * two keys, chosen by the tab value. The getters read the id and type back and fall back to a
 * default when the bundle is null.
 */
package com.nhn.android.music.musician.fragment;

import android.os.Bundle;

import com.nhn.android.music.musician.MusicianHomeTabType;
import com.nhn.android.music.musician.MusicianType;

public class MusicianFragmentArgs {

    public static Bundle createArguments(int musicianId, MusicianType musicianType) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_MUSICIAN_ID_EXTRA", musicianId);
        bundle.putSerializable("KEY_MUSICIAN_TYPE_EXTRA", musicianType);
        return bundle;
    }

    public static Bundle createArgumentsWithTab(int musicianId, MusicianType musicianType,
            MusicianHomeTabType musiciansType) {
        Bundle musicianArguments = MusicianFragmentArgs.createArguments(musicianId, musicianType);
        // Only MUSICNS goes under the musician-tab key; every other tab value, null included, is
        // stored under the league-tab key.
        if (musiciansType == MusicianHomeTabType.MUSICNS) {
            musicianArguments.putSerializable("KEY_MUSICIAN_SELECTED_TAB_EXTRA", musiciansType);
        } else {
            musicianArguments.putSerializable("KEY_LEAGUE_SELECTED_TAB_EXTRA", musiciansType);
        }
        return musicianArguments;
    }

    public static int getMusicianId(Bundle bundle) {
        // A null bundle gives -1, but a bundle that lacks the key gives getInt's default of 0.
        return bundle != null ? bundle.getInt("KEY_MUSICIAN_ID_EXTRA") : -1;
    }

    public static MusicianType getMusicianType(Bundle bundle) {
        return bundle != null ? (MusicianType) bundle.getSerializable("KEY_MUSICIAN_TYPE_EXTRA")
                : null;
    }

}
