/*
 * Lists the tag view types in use, a single element: MUSICNS_TOP_BANNER.
 */
package com.nhn.android.music.tag;

public class TagViewTypes {
	public static final TagViewType[] viewTypes = {
		TagViewType.MUSICNS_TOP_BANNER
	};
}
