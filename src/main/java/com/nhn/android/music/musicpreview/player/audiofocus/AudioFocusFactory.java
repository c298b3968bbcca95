/*
 * Chooses the audio focus implementation from a user preference: the system-backed one when
 * enabled, otherwise one that does nothing. The preference is read only when create is called, so
 * an existing instance keeps its kind.
 */
package com.nhn.android.music.musicpreview.player.audiofocus;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.musicpreview.player.PreviewPlayerControl;

public class AudioFocusFactory {

    public static AudioFocus create(PreviewPlayerControl previewPlayer) {
        AudioFocus audioFocus = PreferenceHelper.getInstance().isUseAudioFocus()
                ? new SystemAudioFocus(previewPlayer)
                : new NoOpAudioFocus();
        return audioFocus;
    }

}
