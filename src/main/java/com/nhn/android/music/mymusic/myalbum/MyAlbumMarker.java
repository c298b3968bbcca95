/*
 * Empty marker interface with no methods, so implementers have nothing to provide.
 */
package com.nhn.android.music.mymusic.myalbum;

public interface MyAlbumMarker {
}
