/*
 * Single endpoint on the VOICE_COMMAND authority. Its path is a string resource id, not the path
 * text.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum NSpeechApiType implements ApiEndpointType {
    NSPEECH(R.string.api_prefix_nspeech);

    /**
     * This is the same for every constant because it is fixed at declaration.
     */
    private final ServerApiAuthority authority = ServerApiAuthority.VOICE_COMMAND;
    private final int path;

    NSpeechApiType(int path) {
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
