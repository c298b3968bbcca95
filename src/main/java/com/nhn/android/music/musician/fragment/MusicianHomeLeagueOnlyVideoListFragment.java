/*
 * Lists league-only videos under a header registry that holds just an empty header view,
 * registered under the no-selection mode.
 */
package com.nhn.android.music.musician.fragment;

import android.content.Context;

import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.list.SelectionMode;

public class MusicianHomeLeagueOnlyVideoListFragment extends MusicianHomeLeagueVideoListFragment {

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        // A new registry is built instead of calling the parent's method, so no other header is
        // added.
        HeaderRegistry header = new HeaderRegistry();
        header.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));

        return header;
    }

}
