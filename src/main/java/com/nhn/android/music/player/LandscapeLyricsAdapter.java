/*
 * Lyrics adapter for landscape layouts that reports no sync support and inflates its rows from the
 * landscape lyrics item layout.
 */
package com.nhn.android.music.player;

import android.content.Context;

import com.nhn.android.music.R;
import com.nhn.android.music.view.adapter.LyricsAdapter;

class LandscapeLyricsAdapter extends LyricsAdapter {
    LandscapeLyricsAdapter(final Context context) {
        super(context);
    }

    @Override
    public boolean supportsSync() {
        return false;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.player_landscape_lyrics_item;
    }
}
