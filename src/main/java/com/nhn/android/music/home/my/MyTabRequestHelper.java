/*
 * Builds and runs the network and local requests that fill the My tab. createRequests groups item
 * types into request managers by request type and a per-manager size limit, and each manager
 * reports its own group's types back through the view callback when it completes.
 * requestMyTabLikes runs an album-count request and a like-home request in parallel; both write
 * into one shared count map and one shared response, which are read only after both succeed. The
 * three track loaders fetch album, local or downloaded tracks and pass only non-empty lists to
 * callback.addItems.
 */
package com.nhn.android.music.home.my;

import android.support.v4.util.SparseArrayCompat;
import android.util.SparseIntArray;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.MyLike;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.mymusic.myalbum.MyAlbumsResponse;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkCheckedRequest;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.request.template.manager.RequestManagerFactory;
import com.nhn.android.music.utils.SparseArrays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MyTabRequestHelper {

    public static RequestManager[] createRequests(final long requestId, int countPerRequest,
            final boolean isOnlyLocal, final MyTabViewCallback callback, MyTabItemType... params) {
        // Null or empty input yields null rather than an empty array, so callers must check for
        // null.
        if (params == null || params.length == 0) {
            return null;
        }

        final SparseArrayCompat<RequestManager> requestArray = new SparseArrayCompat<RequestManager>();
        final SparseArrayCompat<List<MyTabItemType>> typeEntryArray = new SparseArrayCompat<List<MyTabItemType>>();

        // index counts placed types across all groups, so each request built by MyTabRequests gets
        // a position that runs through the whole list; key is pre-incremented, so the first
        // group's key is 1.
        int index = 0;
        int key = 0;
        int requestCount = 0;
        RequestType currentRequestType = null;
        for (MyTabItemType type : params) {
            // Types with request type NONE get no request and are left out of every group and of
            // index.
            if (type.getRequestType() == RequestType.NONE) {
                continue;
            }

            // 타입별로 분류해 둠
            if (requestCount % countPerRequest == 0
                    || type.getRequestType() != currentRequestType) {
                // A new group starts on the first type, whenever the current group already holds
                // countPerRequest types, or when the request type changes. Example with
                // countPerRequest 2 and types A, A, A, B: the first two A go to key 1, the third A
                // sees 2 % 2 == 0 and opens key 2, and B opens key 3 because its type differs.
                // countPerRequest must be positive, because zero makes the modulo throw.
                currentRequestType = type.getRequestType();
                requestArray.append(++key, RequestManagerFactory.create(currentRequestType));
                requestCount = 0;
            }

            // typeEntryArray uses the same keys as requestArray, so each manager's onComplete can
            // find exactly the types it was built for.
            if (typeEntryArray.get(key) == null) {
                typeEntryArray.append(key, new ArrayList<MyTabItemType>(Arrays.asList(type)));
            } else {
                typeEntryArray.get(key).add(type);
            }

            RequestManager requestManager = requestArray.get(key);
            // If the factory returns no manager, the type is still listed in its group but
            // requestCount and index do not advance.
            if (requestManager != null) {
                requestManager.addAll(MyTabRequests.createRequests(requestId, type, callback, index));
                requestCount++;
                index++;
            }
        }

        int size = requestArray.size();
        for (int i = 0; i < size; i++) {
            // Captured as a final local so each listener reads its own group's types, not the
            // loop's last value.
            final int keyAt = requestArray.keyAt(i);
            RequestManager requestManager = requestArray.get(keyAt);
            requestManager.setForceLocal(isOnlyLocal);
            // Errors and cancellation are ignored here; only start and completion update the view.
            requestManager.setListener(new DefaultRequestListener<Object>() {
                @Override
                public void onStart() {
                    callback.setRefreshState(true);
                }

                @Override
                public void onRequestError(RequestError error) {
                }

                @Override
                public void onCancel() {
                }


                @Override
                public void onComplete() {
                    callback.setEmptyState(false);
                    callback.setTabTypes(typeEntryArray.get(keyAt)
                            .toArray(new MyTabItemType[0]));
                    callback.setRequestId(requestId);
                }
            });

        }

        // Managers come back in key order, which is grouping order. Nothing runs here, so the
        // caller must execute them.
        return SparseArrays.toList(requestArray).toArray(new RequestManager[0]);
    }

    public static void requestMyTabLikes(final MyTabViewCallback callback, final MyTabDataCallback<MyTabLikeResponse> delegator) {
        ParallelRequestManager requestManager = ParallelRequestManager.create();

        // Filled by both success handlers below, keyed by MyTabCountType ordinal, and read only by
        // the manager's success listener.
        final SparseIntArray myTabCounts = new SparseIntArray();
        // Collects album counts from the first request and the typed like result from the second,
        // then goes to the delegator as one object.
        final MyTabLikeResponse likeResponse = new MyTabLikeResponse();

        final List<BaseRequestTemplate> requests = new ArrayList<>();
        requests.add(new NetworkServiceRequest<Object, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {

            @Override
            protected void requestWith(MyAlbumApi requestApi, RequestResultHandler requestCallback) {
                requestMyAlbums(requestApi, requestCallback);
            }

            @Override
            public void onRequestSuccess(Object response) {
                MyAlbumsResponse albumResponse = (MyAlbumsResponse) response;
                applyAlbumCounts(albumResponse);
            }

            protected void requestMyAlbums(MyAlbumApi requestApi, RequestResultHandler callback) {
                MyMusicApiParameter parameter = MyMusicApiParameter.newInstance();
                parameter.setCountOnly("Y");
                parameter.setExcludeEmptyList("N");

                requestApi.getMyAlbums(parameter)
                        .enqueue(new RetrofitCallback(callback));
            }

            public void applyAlbumCounts(MyAlbumsResponse albumsResponse) {
                MyAlbumsResponse.Result albumResult = albumsResponse.getAlbumsResult();
                // If the result is missing, album counts are not set and getTabTypes sees no
                // entries for those two keys.
                if (albumResult != null) {
                    myTabCounts.put(MyTabCountType.MY_LIST_COUNT.ordinal(), albumResult.getMyAlbumTotalCount());
                    myTabCounts.put(MyTabCountType.MY_LIST_TRACK_TOTAL_COUNT.ordinal(), albumResult.getMyAlbumTrackTotalCount());
                    likeResponse.setAlbumListCount(albumResult.getMyAlbumTotalCount());
                    likeResponse.setAlbumTrackListCount(albumResult.getMyAlbumTrackTotalCount());
                }
            }
        });

        requests.add(new NetworkServiceRequest<Object, MyTabLikeApi>(RestfulApiType.MY_MUSIC, MyTabLikeApi.class) {

            @Override
            protected void requestWith(MyTabLikeApi requestApi, RequestResultHandler requestCallback) {
                requestMyLike(requestApi, requestCallback);
            }

            @Override
            public void onRequestSuccess(Object response) {
                MyTabLikeResponse listResponse = (MyTabLikeResponse) response;
                applyLikes(listResponse);
            }

            protected void requestMyLike(MyTabLikeApi requestApi, RequestResultHandler callback) {
                requestApi.getMyLikeHome()
                        .enqueue(new RetrofitCallback(callback));
            }

            public void applyLikes(MyTabLikeResponse listResponse) {
                for (MyLike like : listResponse.getTypedResult().getEntries()) {
                    // Like entries whose type MyTabCountType cannot find are dropped, and a
                    // repeated type overwrites the earlier count.
                    MyTabCountType type = MyTabCountType.find(like.getType());
                    if (type != null) {
                        myTabCounts.put(type.ordinal(), like.getCount());
                    }
                }
                likeResponse.setTypedResult(listResponse.getTypedResult());
            }
        });

        requestManager.addAll(requests);
        requestManager.setListener(new DefaultRequestListener<Object>() {
            @Override
            public void onStart() {
                callback.setEmptyState(true);
            }

            @Override
            public void onRequestError(RequestError error) {
                delegator.onFailed();
            }

            @Override
            public void onCancel() {
                // Cancellation is treated as an error, so the delegator gets onFailed in both
                // cases.
                onRequestError(null);
            }

            @Override
            public void onRequestSuccess(Object result) {
                // Types are worked out from the counts before the delegator is called; it receives
                // the response first and the types second.
                MyTabItemType[] valuableTypes = callback.getTabTypes(myTabCounts);
                delegator.onSuccess(likeResponse);
                delegator.onTypesLoaded(valuableTypes);
            }
        });
        requestManager.execute();
    }

    public static void loadItemTracks(final MyTabViewCallback callback, final MyTabItemType
            type,
            final MyTabItem item) {
        // 곡 로딩
        new NetworkCheckedRequest<List<Track>>() {
            @Override
            protected void request(RequestResultHandler callback) {
                // Loads the tracks of one album, chosen by the item's numeric id.
                MyMusicLoader.loadMyAlbumTracks(callback, item.getNumericId());
            }

            @Override
            public void onStart() {
                callback.setLoadingState(true, true);
            }

            @Override
            public void onRequestSuccess(List<Track> object) {
                handleTracks(object);
            }

            public void handleTracks(List<Track> tracks) {
                // An empty list adds nothing, so the callback never gets an empty group.
                if(tracks.size() == 0) {
                    return;
                }

                // 정상 리턴다면 트랙을 리스트에 추가
                callback.addItems(type, item, tracks, 0);
            }

            @Override
            public void onRequestError(RequestError error) {
            }

            @Override
            public void onCancel() {
                // Only cancellation shows the not-connected popup; a request error stays silent.
                PopupDialogHelper.showNetworkNotConnected();
            }

            @Override
            public void onComplete() {
                callback.setEmptyState(false);
            }
        }.execute();
    }

    /**
     * Loads local tracks without using the item's id; the item and parentIndex only tell addItems
     * where the tracks belong. No start or completion hooks are set, so loading and empty states
     * are left alone.
     */
    public static void addItemTracks(final MyTabViewCallback callback, final MyTabItemType type,
            final MyTabItem item, final int parentIndex) {
        new NetworkCheckedRequest<List<Track>>() {
            @Override
            protected void request(RequestResultHandler callback) {
                MyMusicLoader.loadLocalTracks(callback);
            }

            @Override
            public void onRequestSuccess(List<Track> object) {
                handleTracks(object);
            }

            public void handleTracks(List<Track> tracks) {
                if(tracks.size() == 0) {
                    return;
                }

                // 정상 리턴다면 트랙을 리스트에 추가
                callback.addItems(type, item, tracks, parentIndex);
            }
        }.execute();
    }

    public static void downloadTracks(final MyTabViewCallback callback, final MyTabItemType type,
            final int parentIndex) {
        // 곡 로딩
        new NetworkCheckedRequest<List<Track>>() {
            @Override
            protected void request(RequestResultHandler callback) {
                // Only tracks in the DOWNLOADED state pass the filter.
                MyMusicLoader.loadTracks(callback, new DownloadedPlayFilter(DownloadTrack.DownloadState.DOWNLOADED), 1000);
            }

            @Override
            public void onRequestSuccess(List<Track> object) {
                handleTracks(object);
            }

            public void handleTracks(List<Track> tracks) {
                if(tracks.size() == 0) {
                    return;
                }

                // 정상 리턴다면 트랙을 리스트에 추가
                callback.addItems(type, null, tracks, parentIndex);
            }

            @Override
            public void onRequestError(RequestError error) {
            }

            @Override
            public void onInit() {
                // Marks the request local as it starts.
                setLocal(true);
            }
        }.execute();
    }
}
