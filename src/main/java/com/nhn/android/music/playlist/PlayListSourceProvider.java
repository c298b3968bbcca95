/*
 * Lets an object hand out its PlayListSource on request.
 */
package com.nhn.android.music.playlist;

public interface PlayListSourceProvider {
	
	public PlayListSource getPlayListSource();

}
