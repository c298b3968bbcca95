/*
 * Like endpoints, each mapping a string resource id to the LIKE authority.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum LikeApiType implements ApiEndpointType {
    LIKE_INFO(R.string.api_like_info),
    LIKE_ACTION(R.string.api_like_action),
    LIKE_CANCEL(R.string.api_like_cancel),
    LIKE_MULTI_CANCEL(R.string.api_like_multi_cancel),
    LIKE_GROUP_INFO(R.string.api_like_group_info);

    /**
     * Public and final, so callers may read the field directly instead of calling getAuthority;
     * both give the same value.
     */
    public final ServerApiAuthority authority = ServerApiAuthority.LIKE;
    /**
     * Holds a string resource id, not the path text.
     */
    public final int path;

    LikeApiType(int path) {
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
