/*
 * Loads track lists for the preview screen as cold RxJava observables: album tracks through a
 * RequestLauncher and tag tracks through a tag search request. Each public loader returns an empty
 * observable for null input and otherwise defers the work, so the request starts only on
 * subscription. Request callbacks then drive the emitter: on success it emits one list and
 * completes, and on failure, cancellation or missing data it emits onError with a plain Exception.
 * The default limit is 12 tracks.
 */
package com.nhn.android.music.musicpreview.remote;

import com.nhn.android.music.api.rest.response.TrackListConverter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.browse.request.AlbumRequestFactory;
import com.nhn.android.music.browse.request.MappingCallback;
import com.nhn.android.music.browse.request.MediaIdKey;
import com.nhn.android.music.browse.request.RequestLauncher;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagResponse;
import com.nhn.android.music.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TrackLoader {

    public static Observable<List<Track>> loadAlbumTracks(Album album) {
        // Uses a default of 12 tracks.
        return loadAlbumTracksLimited(album, 12);
    }

    public static Observable<List<Track>> loadAlbumTracksLimited(Album album, int limit) {
        if (album == null) {
            // A null album completes with no emission and no error.
            return Observable.empty();
        }

        // The request is sent only on subscription, and again for each new subscription.
        return Observable.defer((Callable<ObservableSource<? extends List<Track>>>) () -> createAlbumObservable(album, limit));
    }

    private static ObservableSource createAlbumObservable(final Album album, final int limit) throws Exception {
        // Observable.create hands out the emitter that the request callbacks finish later.
        return Observable.create((ObservableOnSubscribe<Object>) subscriber -> requestAlbumTracks(album, limit, subscriber));
    }

    /**
     * The album request itself carries no limit; TrackListConverter maps the raw result to a track
     * list before onConverted runs.
     */
    private static void requestAlbumTracks(final Album album, final int limit, final ObservableEmitter subscriber) throws Exception {
        new RequestLauncher()
                .request(
                        new AlbumRequestFactory(),
                        new MediaIdKey(String.valueOf(album.getId())),
                        new MappingCallback(new TrackListConverter()) {
                            @Override
                            public void onConverted(Object result) {
                                handleTracks((List<Track>) result);
                            }

                            public void handleTracks(List<Track> tracks) {
                                // The limit is applied on the client here. For example, a 20-track
                                // album with limit 12 emits its first 12 tracks.
                                List<Track> trackList = CollectionUtils.firstN(tracks, limit);

                                // An empty result is reported as an error, not as an empty
                                // completion.
                                if (CollectionUtils.isEmpty(trackList)) {
                                    subscriber.onError(new Exception());
                                } else {
                                    subscriber.onNext(trackList);
                                    subscriber.onComplete();
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancellation is also sent as onError, so a subscriber always
                                // gets a terminal event.
                                subscriber.onError(new Exception());
                            }

                            @Override
                            public void onRequestError(RequestError error) {
                                subscriber.onError(new Exception());
                            }
                        }
                );
    }

    public static Observable<List<Track>> loadTagTracks(Tag tag) {
        // Uses the same default of 12 tracks as the album loader.
        return loadTagTracksLimited(tag, 12);
    }

    public static Observable<List<Track>> loadTagTracksLimited(Tag tag, int limit) {
        if (tag == null) {
            // A null tag completes with no emission, the same as a null album.
            return Observable.empty();
        }
        return Observable.defer((Callable<ObservableSource<? extends List<Track>>>) () -> createTagObservable(tag, limit));
    }

    private static ObservableSource createTagObservable(final Tag tag, final int limit) throws Exception {
        return Observable.create((ObservableOnSubscribe<Object>) subscriber -> requestTagTracks(tag, limit, subscriber));
    }

    private static void requestTagTracks(Tag tag, int limit, final ObservableEmitter subscriber) throws Exception {
        RequestManager requestManager = ParallelRequestManager.create();
        requestManager.cancel(true);

        requestManager.add(new ServiceRequest<TagResponse, TagApi>(RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi tagApiWrapper, RequestResultHandler requestResultHandler) {
                // Unlike the album path, the limit goes to the server: start 1, display and
                // displayForContents set to limit, and contents sorted by POPULAR. The result is
                // not trimmed again on the client.
                TagSearchParameter parameter = TagSearchParameter.newInstance();
                parameter.setTagId(tag.getTagId());
                parameter.setStart(1);
                parameter.setDisplay(limit);
                parameter.setDisplayForContents(limit);
                parameter.setSortForContents("POPULAR");

                tagApiWrapper.getTag(tag.getTagId(), parameter).enqueue(new RetrofitCallback(requestResultHandler));
            }
        });

        DefaultRequestListener requestListener = new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object result) {
                handleResponse((TagResponse) result);
            }

            @Override
            public void onRequestError(RequestError error) {
                subscriber.onError(new Exception());
            }

            public void handleResponse(TagResponse response) {
                // Null contents is an error, but an empty contents list emits an empty track list,
                // unlike the album path.
                if (response.getContents() == null) {
                    subscriber.onError(new Exception());
                    return;
                }

                List<Track> trackList = new ArrayList<>();
                for (int i = 0; i < response.getContents().size(); i++) {
                    // Takes the track of each content entry in server order.
                    trackList.add(response.getContents().get(i).getTagContentItem().getTrack());
                }
                subscriber.onNext(trackList);
                subscriber.onComplete();
            }
        };

        // The listener is set before execute so the result has somewhere to go when the request
        // finishes.
        requestManager.setListener(requestListener);
        requestManager.execute();
    }
}
