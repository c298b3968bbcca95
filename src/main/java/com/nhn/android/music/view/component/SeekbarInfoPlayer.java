package com.nhn.android.music.view.component;

/**
 * Source of the position, duration and buffered values a player seek bar shows, as
 * ItemSizeProvider gives them.
 */
public interface SeekbarInfoPlayer extends ItemSizeProvider {
}
