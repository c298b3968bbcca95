/*
 * Decides whether an insert command is one of the two listen variants, and whether those variants
 * are in effect, which also needs the preference store to report playlist multi-mode.
 */
package com.nhn.android.music.playlist;

import com.nhn.android.music.controller.PreferenceHelper;

/**
 * Add/Play/Listen 중 Listen에 관련된 옵션 관련 유틸
 */
class InsertOptionUtils {

    static boolean isListenOptionEnabled(InsertOption cmdType) {
        if (PreferenceHelper.getInstance().isPlaylistMultiMode()) {
            switch (cmdType) {
                case CMD_TYPE_LISTEN_ALL:
                case CMD_TYPE_LISTEN_SELECTION:
                    return true;
            }
        }
        return false;
    }

    static boolean isListenOption(InsertOption cmdType) {
        return cmdType == InsertOption.CMD_TYPE_LISTEN_ALL || cmdType == InsertOption.CMD_TYPE_LISTEN_SELECTION;
    }

}
