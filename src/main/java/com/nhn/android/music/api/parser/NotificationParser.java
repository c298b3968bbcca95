/*
 * Builds a NaverNotificationInfo from a notification element's display flag, title, message, group
 * code, icon URL and action; PlayTrackParser and TrackLogParser call it for their notification
 * child.
 */
package com.nhn.android.music.api.parser;

import android.text.TextUtils;

import com.nhn.android.music.playback.NaverNotificationInfo;
import com.nhn.android.music.playback.NaverNotificationInfoBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class NotificationParser {
	public static NaverNotificationInfo parseNotification(Node node) {

		if (node == null || !node.hasChildNodes())
			return null;

		NaverNotificationInfoBuilder builder = new NaverNotificationInfoBuilder();

		for (Node child : new NodeListIterator(node.getChildNodes())) {
			String name = child.getNodeName();
			String value = child.getTextContent();

			if ("isDisplay".equals(name)) {
				builder.setDisplay(Boolean.parseBoolean(value));

			} else if ("title".equals(name)) {
				builder.setTitle(value);

			} else if ("msg".equals(name)) {
				builder.setMessage(value);

			} else if ("groupCode".equals(name)) {
				// An empty or null value gives group code 0; any other text must be a valid int,
				// so "12" gives 12 while "abc" throws NumberFormatException out of the whole
				// parse.
				builder.setGroupCode(TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value));

			} else if ("iconUrl".equals(name)) {
				builder.setIconUrl(value);

			} else if ("action".equals(name)) {
				builder.setAction(value);
			}

		}

		return builder.build();
	}
}
