/*
 * Singleton MacSigner keyed by the music_rest_api_mac_key string resource. It is created at class
 * load, so the key is read through the application context at that moment.
 */
package com.nhn.android.music.api.mac;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;

public class RestApiMacSigner extends MacSigner {
    private static MacSigner instance = new RestApiMacSigner();

    public static MacSigner getInstance() {
        return instance;
    }

    private RestApiMacSigner() {
    }

    @Override
    protected String getMacKey() {
        return MusicApplication.getAppContext().getResources().getString(R.string.music_rest_api_mac_key);
    }
}
