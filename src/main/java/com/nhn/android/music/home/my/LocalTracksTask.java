/*
 * Reads the recently played track list from RecentTrackManager on a background thread and passes
 * it to the handler through onSuccess. The untyped AsyncTask callbacks cast their arguments and
 * forward them to queryTracks and onTracksLoaded.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.RecentTrackManager;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import java.util.ArrayList;
import java.util.List;

final class LocalTracksTask extends SafeAsyncTask {

    final RequestResultHandler handler;

    LocalTracksTask(RequestResultHandler handler) {
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryTracks((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onTracksLoaded((List) o);
    }

    protected List<Track> queryTracks(Void... params) {
        return RecentTrackManager.getRecentTrackList(MusicApplication.getAppContext());
    }

    protected void onTracksLoaded(List<Track> tracks) {
        // A null list from the manager is replaced by an empty one, so handlers need no null
        // check.
        handler.onSuccess(new DefaultTemplateResult(tracks == null ? new ArrayList<Track>() : tracks));
    }
}
