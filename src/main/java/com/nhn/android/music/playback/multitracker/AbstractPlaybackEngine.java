/*
 * Shared base for playback backends that decides whether a numbered command may run in the current
 * MediaPlayerState. Once the released flag is set, isCommandAllowed refuses everything regardless
 * of state. Otherwise each state lists the command codes it denies and allows the rest, and
 * NOT_INIT and END deny all.
 */
package com.nhn.android.music.playback.multitracker;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class AbstractPlaybackEngine implements PlaybackEngine {

    /**
     * Six volume levels falling by 0.2 per step from 0.9 to 0.1, then to silence at 0.0.
     */
    public static final Float [] fadeVolumes = {0.9f, 0.7f, 0.5f, 0.3f, 0.1f, 0.0f};

    /**
     * Atomic, so the flags can be read and set from different threads without extra locking.
     */
    AtomicBoolean started  = new AtomicBoolean(false);
    AtomicBoolean released  = new AtomicBoolean(false);

    /**
     * Example: in STARTED, code 1004 is denied while 1001 is allowed. In ERROR, every code from
     * 1001 to 1011 is denied, but a code outside that range is still allowed.
     */
    boolean isCommandAllowed(MediaPlayerState state, int what) {
        if (released.get()) {
            return false;
        }

        /*
         * Deny-list policy: each state lists the commands it rejects,
         * every other command is allowed.
         */

        switch (state) {
            case NOT_INIT:
                return false;
            case IDLE:
                switch (what) {
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1006:
                    case 1009:
                    case 1010:
                    case 1011:
                        return false;
                    default:
                        return true;
                }
            // Compared with IDLE, this state also allows 1001, 1004, 1005 and 1006, and it denies
            // 1007.
            case INITIALIZED:
                switch (what) {
                    case 1002:
                    case 1003:
                    case 1007:
                    case 1009:
                    case 1010:
                    case 1011:
                        return false;
                    default:
                        return true;
                }

            // Both preparing states deny the same ten codes, which leaves only 1008 and codes
            // outside 1001 to 1011.
            case PREPARE:
            case PREPARING:
                switch (what) {
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1009:
                    case 1010:
                    case 1011:
                        return false;
                    default:
                        return true;
                }

            case PREPARED:
                switch (what) {
                    case 1003:
                    case 1004:
                    case 1005:
                        return false;
                    default:
                        return true;
                }

            // STARTED, PAUSED and PLAYBACK_COMPLETED share one deny set: 1004, 1005 and 1007.
            case STARTED:
                switch (what) {
                    case 1004:
                    case 1005:
                    case 1007:
                        return false;
                    default:
                        return true;
                }

            // Denies 1002, 1003, 1006, 1007, 1009 and 1010, but still allows 1001, 1004, 1005,
            // 1008 and 1011.
            case STOPPED:
                switch (what) {
                    case 1002:
                    case 1003:
                    case 1006:
                    case 1007:
                    case 1009:
                    case 1010:
                        return false;
                    default:
                        return true;
                }

            case PAUSED:
                switch (what) {
                    case 1004:
                    case 1005:
                    case 1007:
                        return false;
                    default:
                        return true;
                }

            case PLAYBACK_COMPLETED:
                switch (what) {
                    case 1004:
                    case 1005:
                    case 1007:
                        return false;
                    default:
                        return true;
                }

            // Denies the whole range from 1001 to 1011.
            case ERROR:
                switch (what) {
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1011:
                        return false;
                    default:
                        return true;
                }

            case END:
                return false;
        }

        // Any state not named in the switch falls through to allowing every command.
        return true;
    }

}
