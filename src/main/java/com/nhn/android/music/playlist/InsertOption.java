package com.nhn.android.music.playlist;

public enum InsertOption {

    CMD_TYPE_ADD, // 담기
    CMD_TYPE_LISTEN_ALL, // 전체 재생
    /**
     * Ways items are sent to the playlist; the comments name each command.
     */
    CMD_TYPE_LISTEN_SELECTION; // 선택곡 재생

}
