/*
 * Sends musician league play logs by filling a URL template with the league id and a user part. It
 * then hands the URL to ApiRequestExecutor with an XML parser and a callback that only logs. The
 * user part joins the device id and a salted SHA-256 hash of the login id with a comma.
 */
package com.nhn.android.music.playback.log;

import android.text.TextUtils;
import android.util.Log;

import com.naver.api.util.ByteEncoder;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.parser.VideoInfraResultXmlParser;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.playback.ApiRequestExecutor;
import com.nhn.android.music.utils.Logger2;

import java.security.MessageDigest;

public class MusicianLeagueLogSender implements LogSender {

    static final String TAG = "c";

    /**
     * A missing device id leaves ",hash", and no login id leaves "deviceId,", because hashWithSalt
     * then returns an empty string.
     */
    private void sendPlayLog(MusicianLeagueLogItem logItem) {
        String leagueId = logItem.getLeagueId();
        String did = WorkApiHelper.getDeviceId(MusicApplication.getAppContext());

        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(did) ? "" : did);
        sb.append(",");

        String hashed = hashWithSalt(LogInHelper.getInstance().getLoginId(), "mobilemusicapp");
        sb.append(hashed);

        // The template gets two format arguments, with the league id first and the user part
        // second.
        String url = String.format(ServerApiHelper.getInstance().getUrlString(UrlApiType.MUSICIAN_LEAGUE_AUDIO_PLAY_LOG_URL), leagueId, sb.toString());
        // Any exception from the request is only printed, so the caller never learns that a send
        // failed.
        try {
            ApiRequestExecutor.getInstance().request(new VideoInfraResultXmlParser(), url,
                    new MusicianLeagueLogCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds the salt bytes and then the UTF-8 input to SHA-256 and encodes the digest with
     * ByteEncoder. Null or empty input gives an empty string, and so does any failure, which is
     * logged.
     */
    private static String hashWithSalt(String input, String salt) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        String result = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            digest.update(salt.getBytes());
            result = ByteEncoder.encode(digest.digest(input.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Expects a MusicianLeagueLogItem, since the cast is unchecked; each call sends at once.
     */
    @Override
    public void send(PlaybackLog playbackLog, int repeatCount, int delayTime, SendCallback callback) {
        sendPlayLog((MusicianLeagueLogItem) playbackLog);
    }

}
