package com.nhn.android.music.playback;

import com.nhn.android.music.playback.MusicPlaybackException.ErrorCode;

/**
 * Groups of error codes by cause, used to choose the stop message shown to the user.
 */
class ErrorCodeGroups {
    /**
     * Besides the disconnect case, failed requests for streaming URLs count as network errors and
     * lead to the network or Doze message.
     */
    static ErrorCode[] networkErrorCodes = new ErrorCode[] { ErrorCode.ERROR_NETWORK_NOT_CONNECTED,
            ErrorCode.ERROR_FAILED_REQUEST_STREAMING_TRACK_URL,
            ErrorCode.ERROR_FAILED_REQUEST_LEAGUE_STREAMING_TRACK_URL };

    static ErrorCode[] mediaPlayerErrorCodes = new ErrorCode[] { ErrorCode.ERROR_STREAMING_MEDIA_PLAYER,
            ErrorCode.ERROR_DRM_MEDIA_PLAYER, ErrorCode.ERROR_MP3_MEDIA_PLAYER };

    static ErrorCode[] externalPlayerErrorCodes = new ErrorCode[] { ErrorCode.ERROR_STREAMING_EXTERNAL_MEDIA_PLAYER };
}
