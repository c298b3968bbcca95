/*
 * Checked exception whose only payload is an int type code, read back with getType(). The
 * constants define the codes 0 to 8.
 */
package com.nhn.android.music.playback;

class PlaybackStateException extends Exception {
    private static final long serialVersionUID = -4726876007398862660L;

    public static final int UNKNOWN_EXCEPTION = 0;
    public static final int FILE_NOT_EXIST = 1;
    public static final int UNKNOWN_PLAY_TYPE = 2;
    public static final int NETWORK_NOT_CONNECTED = 3;
    public static final int NOT_ALLOWED_NETWORK_CONNECTIVITY = 4;
    public static final int SHOULD_LOGIN_TO_PLAY_TRACK = 5;
    public static final int WARN_POWER_SAVE_MODE = 6;
    public static final int WARN_PLAYING_WHILE_DOZE_MODE = 7;
    public static final int AUTH_CONSISTENCY_ERROR = 8;

    private int type = UNKNOWN_EXCEPTION;

    /**
     * Any int is stored as given, so a type outside 0 to 8 is kept unchanged.
     */
    public PlaybackStateException(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
