/*
 * Hands the widget host a LyricsRemoteViewsFactory for each adapter request, passing along the
 * request intent.
 */
package com.nhn.android.music.widget.view;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class LyricsRemoteViewService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new LyricsRemoteViewsFactory(intent);
	}
}
