/*
 * Callback for changes in cast state and in the selected cast mode.
 */
package com.nhn.android.music.playback;

public interface CastModeListener {

    void onCastStateChanged(int mode);

    void onCastModeChanged(int castMode);

}
