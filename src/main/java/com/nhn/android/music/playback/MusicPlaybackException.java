/*
 * Checked exception that carries an ErrorCode describing a failed track playback, with a message
 * built from the code's id. ErrorCode binds each id to a next-action code, a shouldReportNelo
 * flag, an ignoreCounting flag and a retry count. A chain of constructors fills these in and
 * supplies defaults for any that are left out. Static helpers turn a raw id back into a constant
 * and test membership in the groups held by ErrorCodeGroups.
 */
package com.nhn.android.music.playback;

/**
 * Music playback exception.
 */
public class MusicPlaybackException extends Exception {
    private static final long serialVersionUID = -4199677126103480207L;
    /**
     * Retry count for every ErrorCode built without an explicit one. Only ERROR_POWER_SAVE_MODE
     * and ERROR_NETWORK_NOT_CONNECTED pass their own values, 5 and 10.
     */
    private static final int DEFAULT_RETRY_COUNT = 5;

    private ErrorCode errorCode = ErrorCode.ERROR_UNKNOWN;

    /**
     * These next-action codes span 0 to 5, and every ErrorCode's nextAction lies within 1 to 5.
     */
    static final int NEXT_ACTION_DO_NOTHING = 0;
    static final int NEXT_ACTION_STOP = 1;
    static final int NEXT_ACTION_REPLAY_CURRENT_TRACK = 2;
    static final int NEXT_ACTION_REPLAY_CURRENT_TRACK_128_BITRATE = 3;
    static final int NEXT_ACTION_REPLAY_CURRENT_TRACK_DELAYED = 4;
    static final int NEXT_ACTION_PLAY_NEXT_TRACK = 5;

    public MusicPlaybackException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Example: an ErrorCode with id 29 yields "MusicPlaybackException() happend -
        // (errorCode.getId() : 29)".
        return "MusicPlaybackException() happend - (errorCode.getId() : " + errorCode.getId()
                + ")";
    }

    /**
     * track재생관련 오류시 정의한다. 구현은 웹에서 리턴가능한 오류를 정의하고, local.* 에러코드에 SV전달중 오류 및 기타 오류를 별도로 정의한다.
     *
     * @param id 에러코드(int)
     * @param nextAction 에러시 처리코드(사양서참조, int)
     * @param shouldReportNelo nelo를 호출할것인지 지정(boolean)
     * @param ignoreCounting 스트리밍 실패 카운팅하지 않음.
     * @param retryCount 스트리밍 실패 시 재시도 횟수
     */
    public enum ErrorCode {
        /**
         * 알수없다. (필드초기값)
         */
        ERROR_UNKNOWN(0, 5),
        ERROR_PROCESS_ST_LOG_INVALID_SIGNATURE(1, 1, true),
        /**
         * 재생중단 (정지)
         */
        ERROR_PROCESS_ST_LOG_REQUEST_STOP(2, 1, true),
        /**
         * 다음곡
         */
        ERROR_PROCESS_ST_LOG_REQUEST_PLAY_NEXT(3, 5, true),
        ERROR_ILLEGAL_RESULT(4, 2, true),
        ERROR_PARSING_SERVER_MSG(5, 2, true),
        /**
         * 로그인권한체크 오류. 다음곡
         */
        ERROR_NDRIVE_USER_AUTH(6, 5, true),
        /**
         * 준회원 PLAY_LOG recall when network_problem
         */
        ERROR_NETWORK_PROBLEM_STA_LOG(7, 5, true),
        ERROR_FILE_NOT_FOUND_FROM_CDN_URL(8, 3, true),
        ERROR_STREAMING_MEDIA_PLAYER(9, 2, true),
        /**
         * 다음곡
         */
        ERROR_DRM_MEDIA_PLAYER(10, 5, true),
        /**
         * 다음곡
         */
        ERROR_MP3_MEDIA_PLAYER(11, 5, true),
        /**
         * 다음곡
         */
        ERROR_FILE_NOT_FOUND(12, 5, true),
        /**
         * 다음곡
         */
        ERROR_COULDNT_CHECK_NDRIVE_TICKET_INFO(13, 5, true),
        ERROR_NO_TRACK_DATA_FROM_SERVER(14, 2, true),
        /**
         * 다음곡
         */
        ERROR_DENIED_STREAMING_TRACK_URL(16, 5, true),
        /**
         * disable 리그 미로그인. (FREE 재생)
         */
        ERROR_NO_LOGIN_LEAGUE_TRACK(17, 5, false),
        /**
         * 성인곡
         */
        ERROR_NO_SELF_AUTH_LEAGUE_TRACK(18, 5, false),

        /**
         * cannot play when power-save-mode.
         */
        ERROR_POWER_SAVE_MODE(28, 4, true, false, 5),

        /**
         * 예외처리 (에러상황. nelo로 에러코드 전송).
         */
        ERROR_NETWORK_NOT_CONNECTED(29, 4, true, false, 10),

        /**
         * 예외처리 (에러상황. nelo로 에러코드 전송).
         */
        ERROR_FAILED_REQUEST_STREAMING_TRACK_URL(30, 4, true),

        /**
         * 예외처리 (에러상황. nelo로 에러코드 전송). warn.
         */
        ERROR_FAILED_REQUEST_LEAGUE_STREAMING_TRACK_URL(31, 4, true),

        ERROR_FAILED_REQUEST_RECALL_STA_PLAY_LOG(32, 2, true),

        /**
         * local player start failed. 다음곡
         */
        ERROR_STREAMING_EXTERNAL_MEDIA_PLAYER(40, 5, false);

        private int id;
        private int nextAction;
        private boolean shouldReportNelo;
        /**
         * When true, this failure is not added to the streaming failure count. Every constant
         * shown leaves it false.
         */
        private boolean ignoreCounting;

        private int retryCount;

        /**
         * Two-argument form: not reported, counted, and given the default retry count. For
         * example, ERROR_UNKNOWN ends up as (0, 5, false, false, 5).
         */
        ErrorCode(int id, int nextAction) {
            this(id, nextAction, false);
        }

        /**
         * Three-argument form used by most constants. It leaves ignoreCounting false and the retry
         * count at DEFAULT_RETRY_COUNT.
         */
        ErrorCode(int id, int nextAction, boolean shouldReportNelo) {
            this(id, nextAction, shouldReportNelo, false);
        }

        /**
         * Fills in DEFAULT_RETRY_COUNT as the retry count.
         */
        ErrorCode(int id, int nextAction, boolean shouldReportNelo, boolean ignoreCounting) {
            this(id, nextAction, shouldReportNelo, ignoreCounting, DEFAULT_RETRY_COUNT);
        }

        /**
         * Every other constructor ends here, so this is the only place the fields are assigned.
         */
        ErrorCode(int id, int nextAction, boolean shouldReportNelo, boolean ignoreCounting, int retryCount) {
            this.id = id;
            this.nextAction = nextAction;
            this.shouldReportNelo = shouldReportNelo;
            this.ignoreCounting = ignoreCounting;
            this.retryCount = retryCount;
        }

        public int getId() {
            return id;
        }

        public int getNextAction() {
            return nextAction;
        }

        public boolean shouldReportNelo() {
            return shouldReportNelo;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public boolean isIgnoreCounting() {
            return ignoreCounting;
        }

        /**
         * Scans all constants in turn. An id with no constant, such as 99, falls back to
         * ERROR_UNKNOWN, which also owns id 0.
         */
        public static ErrorCode find(int errorCode) {
            for (ErrorCode converted : values()) {
                if (errorCode == converted.id) {
                    return converted;
                }
            }

            return ERROR_UNKNOWN;
        }

        /**
         * 네트워크 오류.(기타 로컬에러)
         */
        public static boolean isNetworkErrors(ErrorCode errorCode) {
            // Matches by identity against ErrorCodeGroups.networkErrorCodes and returns false for
            // any code outside that group.
            for (ErrorCode converted : ErrorCodeGroups.networkErrorCodes) {
                if (converted == errorCode) {
                    return true;
                }
            }
            return false;
        }

        /**
         * media player 오류.(기타 로컬에러)
         */
        public static boolean isLocalMediaPlayerErrors(ErrorCode errorCode) {
            // Matches by identity against ErrorCodeGroups.mediaPlayerErrorCodes in the same way as
            // the network check.
            for (ErrorCode converted : ErrorCodeGroups.mediaPlayerErrorCodes) {
                if (converted == errorCode) {
                    return true;
                }
            }
            return false;
        }
    }
}
