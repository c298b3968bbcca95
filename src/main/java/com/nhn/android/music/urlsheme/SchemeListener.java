/*
 * Callbacks polled by SchemeResultCache; a true answer gets that listener removed.
 */
package com.nhn.android.music.urlsheme;

public interface SchemeListener {
	boolean matchesFirst(SchemeListener caller);
	boolean matchesSecond(SchemeListener caller);
}
