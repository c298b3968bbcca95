/*
 * Loads downloaded tracks on a background thread through MyTabDownloadHelper, using the given
 * selector and DownloadTrack.Align.NEW ordering, then hands them to the handler. doInBackground
 * and onPostExecute only cast the raw AsyncTask arguments and forward them to the typed methods.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.a.b.Selector;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import java.util.ArrayList;
import java.util.List;

final class DownloadedTracksTask extends SafeAsyncTask {

    final Selector selector;
    final RequestResultHandler handler;

    DownloadedTracksTask(Selector selector, RequestResultHandler handler) {
        this.selector = selector;
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadTracksInBackground((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onTracksLoaded((List) o);
    }

    protected List<DownloadTrack> loadTracksInBackground(Integer... maxTrack) {
        // The limit defaults to the SAVED_MUSIC display size, and only the first argument, if
        // present, overrides it; an empty array keeps the default.
        int maxSize = MyTabItemType.SAVED_MUSIC.getDisplaySize();
        if (maxTrack != null && maxTrack.length > 0) {
            maxSize = maxTrack[0];
        }
        return (List<DownloadTrack>) MyTabDownloadHelper.getDownloadedItem(
                DownloadTrack.Align.NEW, selector, maxSize);
    }

    protected void onTracksLoaded(List<DownloadTrack> tracks) {
        // A null result becomes an empty list, so the handler always receives a non-null list.
        handler.onSuccess(new DefaultTemplateResult(tracks == null ? new ArrayList<DownloadTrack>() : tracks));
    }
}
