/*
 * Request parameters for album calls with no fields of their own; newInstance is the only way to
 * construct one, and validate accepts every state.
 */
package com.nhn.android.music.album;

import com.nhn.android.music.api.rest.RestApiParams;

public class AlbumParameter extends RestApiParams {

    private AlbumParameter() {
        super();
    }

    public static AlbumParameter newInstance() {
        AlbumParameter param = new AlbumParameter();

        return param;
    }

    @Override
    public boolean validate() {
        return true;
    }

}
