/*
 * Static entry points that start the My tab's data loads: album tracks and the profile over the
 * network, and downloaded and recently played tracks on background tasks. Each call returns at
 * once and reports later through the given RequestResultHandler.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.ApiUrlFactory;
import com.nhn.android.music.api.rest.RefererRestApiFactory;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.a.b.Selector;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.myalbum.MyAlbumParameter;
import com.nhn.android.music.profile.ProfileApi;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

public class MyMusicLoader {
    public static void loadMyAlbumTracks(RequestResultHandler handler, int albumId) {
        MyAlbumParameter parameter = MyAlbumParameter.newInstance();
        // The album id goes into the request parameter and is also handed to the task as its own
        // argument.
        parameter.setMyAlbumId(albumId);

        new MyAlbumTracksTask(RestfulApiType.MY_MUSIC, MyAlbumApi.class, albumId, parameter, handler).execute();
    }

    public static void loadProfile(RequestResultHandler handler) {
        // Builds a Retrofit client for the user profile URL and calls getProfile with that URL's
        // built form; ProfileCallback turns the reply into a handler call.
        RestClientFactory.buildRetrofit(new RefererRestApiFactory(), ApiUrlFactory.createUserProfileUrl())
                .create(ProfileApi.class).getProfile(ApiUrlFactory.createUserProfileUrl().build())
                .enqueue(new ProfileCallback(handler));
    }

    public static void loadDownloadedTracks(RequestResultHandler handler, Integer... maxtracks) {
        // Selects only tracks in the DOWNLOADED state; maxtracks is passed on to loadTracks.
        loadTracks(handler, new DownloadedTrackFilter(DownloadTrack.DownloadState.DOWNLOADED), maxtracks);
    }

    public static void loadTracks(RequestResultHandler handler, Selector selector, Integer... maxTrack) {
        // An empty Integer array is passed, so DownloadedTracksTask uses the SAVED_MUSIC display
        // size as its limit.
        new DownloadedTracksTask(selector, handler).executeSafely(new Integer[0]);
    }

    public static void loadLocalTracks(RequestResultHandler handler) {
        new LocalTracksTask(handler).executeSafely(new Void[0]);
    }
}
