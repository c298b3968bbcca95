/*
 * Keeps the in-memory list of preview items and fetches preview URLs for them lazily. loadItem
 * hands back an item unchanged unless its state is 0. For state 0 it returns a deferred observable
 * that runs the blocking PreviewUrlFetcher call when subscribed. The fetch then updates the item
 * in place to 1 with a URL, or to -1.
 */
package com.nhn.android.music.musicpreview.data;

import android.text.TextUtils;

import com.nhn.android.music.musicpreview.remote.PreviewUrlFetcher;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PreviewRepository implements PreviewSource {

    /**
     * setItems stores the caller's list reference itself, so later changes the caller makes to
     * that list are seen here.
     */
    private List<PreviewItem> items = new ArrayList<>(0);


    @Override
    public PreviewItem getItem(int position) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        if (position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public void setItems(List<PreviewItem> items) {
        this.items = items;
    }

    @Override
    public Observable<List<PreviewItem>> observeItems() {
        if (items == null || items.isEmpty()) {
            return Observable.empty();
        }
        // Emits the whole list as a single onNext and then completes. A null or empty list
        // completes with no emission.
        return Observable.fromArray(new List[]{items});
    }

    @Override
    public Observable<PreviewItem> loadItem(int position) {
        if (items == null || position >= items.size()) {
            // A missing list, a position past the end, or a null entry is signalled as onError
            // rather than a null item.
            return Observable.error(new Exception());
        }

        PreviewItem item = items.get(position);
        if (item == null) {
            return Observable.error(new Exception());
        }

        // Items that are loaded (1), failed (-1) or not requestable (-2) are emitted as they are,
        // so this method never retries a failed fetch.
        if (item.getPreviewPlayableType() != 0) {
            return Observable.just(item);
        }

        // defer holds back the network call until subscription, and each new subscription to a
        // state-0 item starts a new fetch.
        return Observable.defer((Callable<ObservableSource<? extends PreviewItem>>) () -> createPreviewObservable(item));
    }


    private static ObservableSource createPreviewObservable(PreviewItem item) throws Exception {
        return subscriber -> {
            // The empty disposable means disposing the subscription does not interrupt a fetch
            // that is already running.
            subscriber.onSubscribe(Disposables.empty());
            writePreview(item, subscriber);
        };
    }

    private static void writePreview(PreviewItem item, Observer subscriber) {
        final String previewUrl = PreviewUrlFetcher.fetchPreviewUrl(item);

        // A null or empty URL counts as a failure. Both branches emit the item once and complete,
        // so a failed fetch never reaches subscribers as onError.
        if (!TextUtils.isEmpty(previewUrl)) {
            item.setPreviewUrl(previewUrl);
            item.setPreviewPlayableType(1);
            subscriber.onNext(item);
            subscriber.onComplete();
        } else {
            item.setPreviewPlayableType(-1);
            subscriber.onNext(item);
            subscriber.onComplete();
        }
    }
}
