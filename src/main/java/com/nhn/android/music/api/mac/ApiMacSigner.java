/*
 * Singleton MacSigner keyed by the music_api_mac_key string resource. The instance is created when
 * the class loads, reading that key through the application context at that moment.
 */
package com.nhn.android.music.api.mac;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;

public class ApiMacSigner extends MacSigner {
    private static MacSigner instance = new ApiMacSigner();

    public static MacSigner getInstance() {
        return instance;
    }

    private ApiMacSigner() {
    }

    @Override
    protected String getMacKey() {
        return MusicApplication.getAppContext().getResources().getString(R.string.music_api_mac_key);
    }
}
