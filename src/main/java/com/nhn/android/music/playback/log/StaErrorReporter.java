/*
 * Formats a failed STA check into a multi-line text message and sends it to NeloLog as an error,
 * under a tag chosen by whether the request is for audio or video.
 */
package com.nhn.android.music.playback.log;

import com.nhncorp.nelo2.android.NeloLog;

public class StaErrorReporter {

    /**
     * STA 검증 실패를 NELO 로 리포팅한다.
     */
    public static void logFailure(int checkError, StaLogRequest request, String clientStaValue, String serverStaValue) {

        StringBuilder errorBuilder = new StringBuilder();

        errorBuilder.append("## Failed processing STA : ").append(checkError).append("\n");

        // Only StaTrackLogRequest counts as audio; every other StaLogRequest, such as
        // StaVideoLogRequest, is reported under the video tag.
        boolean isAudioRequest = request instanceof StaTrackLogRequest;

        // Joins the STA parameters with dashes and puts T or V before the content id, e.g. service
        // ANDROID, user u1, video 42 and info x give ANDROID-u1-V42-x-<key>, where the key is
        // written only as the literal text <key>.
        errorBuilder.append("## STA param : ").append(request.getServiceType())
                .append("-").append(request.getUserId())
                .append(isAudioRequest ? "-T" : "-V").append(request.getContentId())
                .append("-").append(request.getInfo())
                .append("-<key>").append("\n");
        errorBuilder.append("## Client's sta-value : ").append(clientStaValue).append("\n");
        errorBuilder.append("## Server's sta-value : ").append(serverStaValue).append("\n");

        if (isAudioRequest) {
            NeloLog.error("STA_PLAYER_ERR_LOG", errorBuilder.toString());
        } else {
            NeloLog.error("STA_MV_ERR_LOG", errorBuilder.toString());
        }
    }

}
