/*
 * Builds streaming server URLs and runs them through ApiRequestExecutor, each with the parser for
 * its response, returning a PlaybackRequest. createStreamingPlayRequest only builds the URL; a
 * caller passes the result to requestApi to execute it.
 */
package com.nhn.android.music.playback;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.parser.NdriveTicketParser;
import com.nhn.android.music.api.parser.PlayTrackParser;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.api.type.MusicPlayApiType;
import com.nhn.android.music.controller.LogInHelper;

public class StreamingApiRequests {

    static PlaybackRequest requestTicketInfo() {
        String deviceId = LogInHelper.getInstance().getHashedDeviceId();
        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(MusicApiType.NDRIVE_TICKET_INFO);

        // The device id parameter is left out here when it is empty or null.
        if(!TextUtils.isEmpty(deviceId)){
            urlBuilder.appendParam("deviceId", deviceId);
        }

        return ApiRequestExecutor.getInstance().requestSync(new NdriveTicketParser(), urlBuilder.toString());
    }

    public static PlaybackRequest requestApi(@NonNull ApiUrlBuilder urlBuilder) {
        return ApiRequestExecutor.getInstance().requestSync(new PlayTrackParser(), urlBuilder.toString());
    }

    @NonNull
    public static ApiUrlBuilder createStreamingPlayRequest(String serviceType, String playId, StreamingBitrate requestBitrate, String token) {
        ApiUrlBuilder url = ServerApiHelper.getInstance().getUrl(MusicPlayApiType.TRACK_STREAMING_PLAY_URL);
        url.appendParam("play.serviceType", serviceType);
        url.appendParam("play.trackId", playId);

        String deviceId = LogInHelper.getInstance().getHashedDeviceId();
        // Unlike requestTicketInfo, this method appends deviceId whatever its value.
        url.appendParam("deviceId", deviceId);

        // A null token is omitted, while an empty string is still sent.
        if (token != null) {
            url.appendParam("play.token", token);
        }

        url.appendParam("play.aacSupported", "Y");
        url.appendParam("play.secure", "Y");

        // Example: BITRATE_UNDEFINED becomes BITRATE_AAC and that name is sent; any other bitrate
        // is sent as given.
        StreamingBitrate bitrate = requestBitrate == StreamingBitrate.BITRATE_UNDEFINED ? StreamingBitrate.BITRATE_AAC : requestBitrate;
        url.appendParam("play.mediaSourceType", bitrate.getName());
        return url;
    }
}
