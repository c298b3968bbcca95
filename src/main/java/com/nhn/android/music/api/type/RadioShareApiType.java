/*
 * Radio share endpoints for tracks, albums, artists and a general share, all on the RADIO_SHARE
 * authority.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum RadioShareApiType implements ApiEndpointType {
    RADIO_SHARE_TRACK(R.string.api_radio_share_track),
    RADIO_SHARE_ALBUM(R.string.api_radio_share_album),
    RADIO_SHARE_ARTIST(R.string.api_radio_share_artist),
    RADIO_SHARE(R.string.api_radio_share);

    /**
     * This is the same for every constant because it is fixed at declaration.
     */
    public final ServerApiAuthority authority = ServerApiAuthority.RADIO_SHARE;
    /**
     * Holds a string resource id, not the path text.
     */
    public final int path;

    RadioShareApiType(int path) {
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
