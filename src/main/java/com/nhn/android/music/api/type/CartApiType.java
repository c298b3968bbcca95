/*
 * Single MUSIC endpoint on the CART authority. RestfulApiType and MusicApiType reuse the same
 * prefix resource with other authorities.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum CartApiType implements ApiEndpointType {
    MUSIC(R.string.api_prefix_music);

    /**
     * This is the same for every constant because it is fixed at declaration.
     */
    private final ServerApiAuthority authority = ServerApiAuthority.CART;
    private final int path;

    CartApiType(int path) {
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
