/*
 * Turns a preview item into a playable URL with a server request whose response is read right
 * after the call, and returns null on any failure. Musician-league content goes through a content
 * play-URL API keyed by contentId. Other tracks go through the streaming play request with
 * play.highlight set, and are accepted only when the response's service type equals START.
 * PreviewRepository calls this inside a deferred observable and treats null as state -1.
 */
package com.nhn.android.music.musicpreview.remote;

import android.text.TextUtils;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.parser.ContentTrackParser;
import com.nhn.android.music.api.type.MusicPlayApiType;
import com.nhn.android.music.model.entry.DownloadSaveInventory;
import com.nhn.android.music.model.entry.MusicianLeagueContentTrack;
import com.nhn.android.music.musicpreview.data.PreviewItem;
import com.nhn.android.music.playback.ApiRequestExecutor;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackRequest;
import com.nhn.android.music.playback.StreamingApiRequests;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playback.StreamingTrackInfo;
import com.nhn.android.music.playback.log.ServiceTypeResolver;
import com.nhn.android.music.playlist.ChannelManager;

public class PreviewUrlFetcher {

    public static String fetchPreviewUrl(PreviewItem previewItem) {
        // Branches on whether the source was a MusicianLeagueTrack instance.
        if (previewItem.isMusicianLeagueContent()) {
            ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(MusicPlayApiType.MUSICIAN_LEAGUE_CONTENT_PLAY_URL);
            // The item id is sent as contentId, and os is always ANDROID.
            urlBuilder.appendParam("contentId", previewItem.getId());
            urlBuilder.appendParam("os", "ANDROID");
            String url = urlBuilder.toString();
            PlaybackRequest request = ApiRequestExecutor.getInstance().requestSync(new ContentTrackParser(), url);
            if (request == null) {
                return null;
            }
            // The cast relies on ContentTrackParser producing a MusicianLeagueContentTrack.
            MusicianLeagueContentTrack response = (MusicianLeagueContentTrack) request.getResponse();
            if (response == null) {
                return null;
            }
            // A response with an empty play URL is a failure, the same as a missing response.
            if (!TextUtils.isEmpty(response.getPlayUrl())) {
                return response.getPlayUrl();
            }
            return null;

        } else {
            // The service type comes from the current player type and radio mode, and the bitrate
            // is left undefined.
            ApiUrlBuilder urlBuilder = StreamingApiRequests.createStreamingPlayRequest(ServiceTypeResolver.resolveServiceType(PlaybackService.getInstance().getPlayerType(), ChannelManager.isRadioMode()), previewItem.getId(), StreamingBitrate.BITRATE_UNDEFINED, null);
            urlBuilder.appendParam("play.highlight", "Y");
            PlaybackRequest request = StreamingApiRequests.requestApi(urlBuilder);
            if (request == null) {
                return null;
            }
            StreamingTrackInfo response = (StreamingTrackInfo) request.getResponse();
            if (response == null) {
                return null;
            }
            // Any service type other than the name of NextAction.START returns null, even when a
            // play URL is present.
            if (!TextUtils.equals(response.getServiceType(), DownloadSaveInventory.NextAction.START.name())) {
                return null;
            }
            if (!TextUtils.isEmpty(response.getTrackPlayUrl())) {
                return response.getTrackPlayUrl();
            }
            return null;
        }
    }
}
