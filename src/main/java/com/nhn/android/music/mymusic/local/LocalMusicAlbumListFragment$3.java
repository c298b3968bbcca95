package com.nhn.android.music.mymusic.local;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;

import io.reactivex.disposables.Disposable;

import java.util.Collections;

/**
 * Loads the albums once with the given sort and passes the outcome to the result handler.
 */
class LocalMusicAlbumListFragment$3 extends DisposableRequest {
    final LocalMusicAlbumListFragment fragment;
    final ListPagingParameter parameter;

    LocalMusicAlbumListFragment$3(LocalMusicAlbumListFragment fragment, ListPagingParameter parameter) {
        super();
        this.fragment = fragment;
        this.parameter = parameter;
    }

    @Override
    protected Disposable subscribe(RequestResultHandler resultHandler) {
        // The three callbacks cover items, an error, and completion with no item. Each one ends in
        // exactly one handler call.
        return MediaItemLoader.loadInto(this.parameter.getSort(), new MediaItemAlbumData()).firstElement().subscribe(
                data -> deliverItems(resultHandler, data),
                error -> deliverFailure(resultHandler, error),
                () -> deliverEmpty(resultHandler));
    }

    private static void deliverItems(RequestResultHandler resultHandler, MediaItemData data) throws Exception {
        resultHandler.onSuccess(new DefaultTemplateResult<>(data.getList()));
    }

    private static void deliverFailure(RequestResultHandler resultHandler, Throwable error) throws Exception {
        // The error itself is dropped; the handler only receives an empty failure result.
        resultHandler.onFailure(new DefaultTemplateResult<>());
    }

    // An empty result is reported as success so that the empty list is shown.
    private static void deliverEmpty(RequestResultHandler resultHandler) throws Exception {
        resultHandler.onSuccess(new DefaultTemplateResult<>(Collections.emptyList()));
    }

    @Override
    public boolean isCancelled() {
        // This always returns true, whatever state the request is in.
        return true;
    }
}
