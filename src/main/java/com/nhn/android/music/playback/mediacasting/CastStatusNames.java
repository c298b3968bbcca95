/*
 * Turns numeric cast status, disconnect, idle and player-state codes into readable labels, always
 * appending the raw number in parentheses so that even unmapped values stay visible. The four
 * static methods are independent pure functions with no shared state.
 */
package com.nhn.android.music.playback.mediacasting;

/**
 * Cast Status Code 명명
 */
public class CastStatusNames {
    public static String errorCode(int value) {
        // Starts empty, so a code with no case below still yields a label made of the number
        // alone, e.g. 42 gives "(42)".
        String name = "";

        switch (value) {
            // A negative code is also mapped, so -1 reads "SUCCESS CACHE(-1)" next to
            // "SUCCESS(0)".
            case -1:
                name = "SUCCESS CACHE";
                break;
            case 0:
                name = "SUCCESS";
                break;
            case 7:
                name = "NETWORK_ERROR";
                break;
            case 8:
                name = "INTERNAL_ERROR";
                break;
            case 13:
                name = "UNKNOWN_ERROR";
                break;
            case 14:
                name = "INTERRUPTED";
                break;
            case 15:
                name = "TIMEOUT";
                break;
            case 2000:
                name = "AUTHENTICATION_FAILED";
                break;
            case 2001:
                name = "INVALID_REQUEST";
                break;
            case 2002:
                name = "CANCELED";
                break;
            case 2003:
                name = "NOT_ALLOWED";
                break;
            case 2004:
                name = "APPLICATION_NOT_FOUND";
                break;
            case 2005:
                name = "APPLICATION_NOT_RUNNING";
                break;
            case 2006:
                name = "MESSAGE_TOO_LARGE";
                break;
            case 2007:
                name = "MESSAGE_SEND_BUFFER_TOO_FULL";
                break;
            case 2100:
                name = "FAILED";
                break;
            case 2103:
                name = "REPLACED";
                break;
            case 2200:
                name = "ERROR_SERVICE_CREATION_FAILED";
                break;
            case 2201:
                name = "ERROR_SERVICE_DISCONNECTED";
                break;
        }
        // Every result has the form "NAME(value)", e.g. 2005 gives
        // "APPLICATION_NOT_RUNNING(2005)".
        return name + "(" + value + ")";

    }

    public static String disconnectReason(int reason) {
        // As in errorCode, unmatched reasons keep an empty name, so 9 becomes "(9)".
        String name = "";

        switch (reason) {
            case 0:
                name = "DISCONNECT_REASON_OTHER";
                break;
            case 1:
                name = "DISCONNECT_REASON_CONNECTIVITY";
                break;
            case 2:
                name = "DISCONNECT_REASON_APP_NOT_RUNNING";
                break;
            case 3:
                name = "DISCONNECT_REASON_EXPLICIT";
                break;
        }
        return name + "(" + reason + ")";
    }

    public static String idleReason(int status) {
        // Unlike the two methods above, the default here is a real label: any status outside 1 to
        // 4, including 0 and negatives, is reported as "IDLE_REASON_NONE(status)".
        String name = "IDLE_REASON_NONE";

        switch (status) {
            case 1:
                name = "IDLE_REASON_FINISHED";
                break;
            case 2:
                name = "IDLE_REASON_CANCELED";
                break;
            case 3:
                name = "IDLE_REASON_INTERRUPTED";
                break;
            case 4:
                name = "IDLE_REASON_ERROR";
                break;
        }
        return name + "(" + status + ")";
    }

    public static String playerState(int state) {
        // Codes outside 1 to 4 keep this label, e.g. 0 gives "PLAYER_STATE_UNKNOWN(0)" and 7 gives
        // "PLAYER_STATE_UNKNOWN(7)".
        String name = "PLAYER_STATE_UNKNOWN";
        switch (state) {
            case 1:
                name = "PLAYER_STATE_IDLE";
                break;
            case 2:
                name = "PLAYER_STATE_PLAYING";
                break;
            case 3:
                name = "PLAYER_STATE_PAUSED";
                break;
            case 4:
                name = "PLAYER_STATE_BUFFERING";
                break;
        }

        return name + "(" + state + ")";
    }
}
