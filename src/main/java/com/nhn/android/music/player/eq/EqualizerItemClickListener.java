/*
 * Callback that receives the EqualizerType the user picked from a list.
 */
package com.nhn.android.music.player.eq;

public interface EqualizerItemClickListener {
    void onItemClick(EqualizerType type);
}
