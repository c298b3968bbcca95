/*
 * Endpoint prefixes on the MUSIC_V2 authority. Each constant stores a string resource id for its
 * path prefix.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum RestfulApiType implements ApiEndpointType {
    DEVICE(R.string.api_prefix_device),
    /**
     * TAG and TAG_V2, like the three MUSICIAN variants, point at separate prefix resources, so
     * moving a call between them changes the path prefix.
     */
    TAG(R.string.api_prefix_opentag),
    TAG_V2(R.string.api_prefix_v2_opentag),
    CHART(R.string.api_prefix_chart),
    SEARCH(R.string.api_prefix_search),
    SEARCH_V2(R.string.api_prefix_search_v2),
    MY_MUSIC(R.string.api_prefix_my_music),
    ALBUM(R.string.api_prefix_album),
    MUSICIAN(R.string.api_prefix_musician),
    V2_MUSICIAN(R.string.api_prefix_v2_musician),
    V3_MUSICIAN(R.string.api_prefix_v3_musician),
    PUSH(R.string.api_prefix_push),
    META_CHART(R.string.api_prefix_metachart),
    PROMOTION(R.string.api_prefix_promotion),
    LEAGUE(R.string.api_prefix_league),
    LOG(R.string.api_prefix_log),
    /**
     * PURCHASE reads the mymusic prefix resource, which is separate from the my_music one that
     * MY_MUSIC uses.
     */
    PURCHASE(R.string.api_prefix_mymusic),
    CARD(R.string.api_prefix_card),
    GENRE(R.string.api_prefix_genre),
    LISTEN(R.string.api_prefix_listen),
    MY_LIKE(R.string.api_prefix_my_like),
    NOTIFICATION(R.string.api_prefix_notification),
    /**
     * This uses the same resource as MusicApiType.LIKE, but here it resolves against MUSIC_V2
     * instead of MUSIC_V1.
     */
    LIKE(R.string.api_prefix_like);

    /**
     * This is the same for every constant because it is fixed at declaration.
     */
    private final ServerApiAuthority authority = ServerApiAuthority.MUSIC_V2;
    private final int path;

    RestfulApiType(int path) {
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
