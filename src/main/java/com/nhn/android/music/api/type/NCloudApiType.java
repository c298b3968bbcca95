/*
 * Single endpoint on the NAVER_CLOUD authority. No path resource is tied to it.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.api.ServerApiAuthority;

public enum NCloudApiType implements ApiEndpointType {
    DEFAULT;

    private final ServerApiAuthority authority = ServerApiAuthority.NAVER_CLOUD;

    @Override
    public ServerApiAuthority getAuthority() {
        return authority;
    }

    /**
     * Returns 0 rather than a string resource id, unlike the other endpoint enums.
     */
    @Override
    public int getPath() {
        return 0;
    }
}
