/*
 * Endpoints on the MUSIC_V1 authority. LIKE and MUSIC share their prefix resources with
 * RestfulApiType and CartApiType, so the authority is what tells those endpoints apart.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum MusicApiType implements ApiEndpointType {
    IMAGE_URL_BY_ID(R.string.api_get_image_url_by_id),
    MY_LIKE_SUMMARY(R.string.api_my_like_summary),
    NDRIVE_TICKET_INFO(R.string.api_ndrive_ticket_info),
    REQUEST_SHORT_URL(R.string.api_prefix_short_url),
    TRACK_DOWNLOAD_URL(R.string.api_track_download_url),
    VIDEO_STREAMING_LOG(R.string.api_video_streaming_log),
    VIDEO_PLAY_COUNT_LOG_URL(R.string.api_prefix_video_play_log_url),
    LIKE(R.string.api_prefix_like),
    VIDEO_STREAMING_PLAY(R.string.api_video_streaming_play_url),
    MUSIC(R.string.api_prefix_music);

    /**
     * This is the same for every constant because it is fixed at declaration.
     */
    public final ServerApiAuthority authority = ServerApiAuthority.MUSIC_V1;
    /**
     * Holds a string resource id, not the path text.
     */
    public final int path;

    MusicApiType(int path) {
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
