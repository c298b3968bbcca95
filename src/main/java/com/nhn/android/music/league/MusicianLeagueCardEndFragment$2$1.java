package com.nhn.android.music.league;

import android.os.AsyncTask;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the card's tracks from the fragment arguments off the main thread, then reports them on
 * the main thread.
 */
class MusicianLeagueCardEndFragment$2$1 extends AsyncTask {
    final MusicianLeagueCardEndFragment$2 parent;
    final RequestResultHandler callback;

    MusicianLeagueCardEndFragment$2$1(final MusicianLeagueCardEndFragment$2 parent, final RequestResultHandler callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(final Object[] array) {
        return this.loadTracks(array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.deliverResult((List<Track>) o);
    }

    /**
     * Reads the tracks from the fragment's arguments through the enclosing request.
     */
    protected List<Track> loadTracks(final Object... array) {
        return LeagueBundles.getContents(this.parent.fragment.getArguments());
    }

    protected void deliverResult(final List<Track> list) {
        // A null list from the arguments is reported as an empty list, so the handler always gets
        // a non-null result.
        callback.onSuccess(new DefaultTemplateResult<>(list == null ? new ArrayList<Track>() : list));
    }
}
