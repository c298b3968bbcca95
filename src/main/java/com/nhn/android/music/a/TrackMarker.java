/*
 * Member-less annotation; its default retention keeps it out of runtime reflection.
 */
package com.nhn.android.music.a;

public @interface TrackMarker {
}
