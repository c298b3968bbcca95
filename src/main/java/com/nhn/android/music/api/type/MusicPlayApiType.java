/*
 * Playback endpoints for the streaming log and play URLs, all on the MUSIC_PLAY authority.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum MusicPlayApiType implements ApiEndpointType {
    TRACK_STREAMING_LOG(R.string.api_track_streaming_log),
    TRACK_STREAMING_PLAY_URL(R.string.api_track_streaming_play_url),
    MUSICIAN_LEAGUE_CONTENT_PLAY_URL(R.string.api_track_musician_league_play_url);

    /**
     * This is the same for every constant because it is fixed at declaration.
     */
    public final ServerApiAuthority authority = ServerApiAuthority.MUSIC_PLAY;
    /**
     * Holds a string resource id, not the path text.
     */
    public final int path;

    MusicPlayApiType(int path) {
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
