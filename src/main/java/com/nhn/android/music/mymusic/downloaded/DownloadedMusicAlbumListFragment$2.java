package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.mymusic.local.MediaItemData;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Loads the downloaded albums off the request pipeline. It uses the fragment's current sort each
 * time it runs.
 */
class DownloadedMusicAlbumListFragment$2 extends DisposableRequest {
    final DownloadedMusicAlbumListFragment fragment;

    DownloadedMusicAlbumListFragment$2(DownloadedMusicAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Disposable subscribe(RequestResultHandler handler) {
        // A successful emission reports the loaded list. If the source completes without emitting,
        // an empty list is reported as success instead. An error reports a failure with no data.
        return Observable.defer((Callable) () -> this.onComplete())
                .firstElement()
                .subscribe(
                        result -> onDataLoaded(handler, (MediaItemData) result),
                        error -> onDataError(handler, (Throwable) error),
                        () -> deliverResponse(handler)
                );
    }

    private ObservableSource onComplete() throws Exception {
        // Any stored sort that does not match a known value is loaded in DATE order.
        DownloadTrack.Align sort = DownloadedMusicAlbumListFragment$Sort.findAlignByValue(this.fragment.pagingParameter.getSort());
        return DownloadedTrackLoader.loadTracks(sort, new DownloadedMediaItemAlbumData());
    }

    private static void onDataLoaded(RequestResultHandler handler, MediaItemData result) throws Exception {
        handler.onSuccess(new DefaultTemplateResult<>(result.getList()));
    }

    private static void onDataError(RequestResultHandler handler, Throwable e) throws Exception {
        handler.onFailure(new DefaultTemplateResult<>());
    }

    private static void deliverResponse(RequestResultHandler handler) throws Exception {
        handler.onSuccess(new DefaultTemplateResult<>(Collections.emptyList()));
    }

    @Override
    public boolean isCancelled() {
        // This always returns true.
        return true;
    }
}
