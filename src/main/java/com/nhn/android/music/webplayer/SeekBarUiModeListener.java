/*
 * Single callback that receives a SeekBarUiMode value from its caller.
 */
package com.nhn.android.music.webplayer;

import com.nhn.android.music.view.component.MusicPlayerSeekBar.SeekBarUiMode;

public interface SeekBarUiModeListener {
	void onSeekBarUiModeChanged(SeekBarUiMode mode);
}
