/*
 * Single endpoint on the AUDIO_PLATFORM authority. Its path is a string resource id, not the path
 * text.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum AudioPlatformApiType implements ApiEndpointType {
    DEFAULT(R.string.api_prefix_audio_platform);

    /**
     * This is the same for every constant because it is fixed at declaration.
     */
    private final ServerApiAuthority authority = ServerApiAuthority.AUDIO_PLATFORM;
    private final int path;

    AudioPlatformApiType(int path) {
        this.path = path;
    }

    @Override
    public ServerApiAuthority getAuthority() {
        return authority;
    }

    @Override
    public int getPath() {
        return path;
    }
}
