/*
 * Builds the stream that fills a MediaItemData with downloaded tracks whose files still exist. The
 * list is read from DownloadedTrackList in the given order as soon as loadTracks is called, and an
 * empty list yields a stream that completes with no item. Otherwise, on an IO thread, each track
 * whose file exists is cloned and flagged to prefer its downloaded copy. It is then wrapped in a
 * new DownloadTrack and added to the passed data, which is delivered on the main thread.
 */
package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.local.MediaItemData;
import com.nhn.android.music.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

class DownloadedTrackLoader {
    static Observable<MediaItemData> loadTracks(final DownloadTrack.Align align, final MediaItemData data) {
        // This read runs synchronously on the caller's thread, before subscribeOn applies;
        // Fetching's defer moves it to subscription time.
        final ArrayList<DownloadTrack> list = DownloadedTrackList.getInstance().getTrackList(align);

        if (CollectionUtils.isEmpty(list)) {
            return Observable.empty();
        }

        return Observable.just(list)
                .subscribeOn(Schedulers.io())
                .filter(DownloadedTrackLoader::isNotEmpty)
                .<MediaItemData>map(toTrackMapper(data))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static boolean isNotEmpty(final ArrayList<DownloadTrack> list) throws Exception {
        return !CollectionUtils.isEmpty(list);
    }

    @SuppressWarnings("unchecked")
    static Function<ArrayList<DownloadTrack>, MediaItemData<IndexedItem, DownloadTrack>> toTrackMapper(final MediaItemData data) {
        return (list) -> addDownloadedTracks(data, list);
    }

    private static MediaItemData addDownloadedTracks(MediaItemData data, ArrayList<DownloadTrack> list) throws Exception {
        // The inner stream runs synchronously, so data is fully filled before it is returned, and
        // tracks with missing files are skipped without notice.
        Observable.fromIterable(list)
                .filter(DownloadedTrackLoader::existsOnDisk)
                .map(DownloadedTrackLoader::toPlayableTrack)
                .subscribe((track) -> addTrack(data, track));

        return data;
    }

    private static boolean existsOnDisk(final DownloadTrack track) throws Exception {
        return new File(track.getFilePath()).exists();
    }

    private static Track toPlayableTrack(final DownloadTrack track) throws Exception {
        Track playableTrack = (Track) track.getTrack().clone();
        playableTrack.setValue("preferredPlayExistingDownloadTrack", String.valueOf(true));
        return playableTrack;
    }

    private static void addTrack(MediaItemData data, Track track) throws Exception {
        data.add(new DownloadTrack(track , DownloadedTrackList.getInstance()));
    }
}
