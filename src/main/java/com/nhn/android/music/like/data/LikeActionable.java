/*
 * Contract for items that expose a like action type and an integer like id.
 */
package com.nhn.android.music.like.data;

import com.nhn.android.music.like.LikeActionType;

public interface LikeActionable {
	public LikeActionType getLikeActionType();
	public int getLikeId();
}
