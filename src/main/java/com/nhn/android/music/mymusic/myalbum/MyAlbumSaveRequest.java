/*
 * Sends an album name to the MY_MUSIC endpoint, either creating or renaming; subclasses add the
 * callbacks that handle the response.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class MyAlbumSaveRequest extends NetworkServiceRequest<MyAlbumResponse, MyAlbumApi> {
    private final MyAlbum album;
    private final String albumName;


    MyAlbumSaveRequest(MyAlbum album, String albumName) {
        super(RestfulApiType.MY_MUSIC, MyAlbumApi.class);
        this.album = album;
        this.albumName = albumName;
    }


    @Override
    protected void requestWith(MyAlbumApi api, RequestResultHandler resultHandler) {
        // A null album means there is nothing to modify yet, so the name creates a new album;
        // otherwise the album with this id is renamed.
        if (album == null) {
            api.createMyAlbum(albumName).enqueue(new RetrofitCallback<MyAlbumResponse>(resultHandler));
        } else {
            api.modifyMyAlbum(album.getId(), albumName).enqueue(new RetrofitCallback<MyAlbumResponse>(resultHandler));
        }
    }
}
