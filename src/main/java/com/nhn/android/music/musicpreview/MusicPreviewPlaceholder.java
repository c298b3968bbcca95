/*
 * Declares an empty class with no fields or methods.
 */
package com.nhn.android.music.musicpreview;

public class MusicPreviewPlaceholder {
}
