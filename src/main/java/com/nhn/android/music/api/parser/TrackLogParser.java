/*
 * Parses a track streaming-log response into a TrackStLog kept in the public trackLog field, which
 * getResult returns after parseNode succeeds. Text children such as deviceId, userId, trackId,
 * logInfo, sta and nextAction are copied as strings. The dialog, notification and instantPlay
 * children go to DialogParser, NotificationParser and InstantPlayParser.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.TrackStLog;
import com.nhn.android.music.model.entry.TrackStLogBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class TrackLogParser extends DomResultParser {

	public TrackStLog trackLog;

	@Override
	protected boolean parseNode(Node node) {

		// A rejected node returns false and leaves any earlier trackLog in place.
		if (node == null || !node.hasChildNodes())
			return false;

		trackLog = parseTrackLog(node);

		return true;

	}

	public static TrackStLog parseTrackLog(Node node) {
		if (node == null || !node.hasChildNodes())
			return null;

		TrackStLogBuilder builder = new TrackStLogBuilder();

		for (Node child : new NodeListIterator(node.getChildNodes())) {

			String name = child.getNodeName();
			String value = child.getTextContent(); // 자식 node 합쳐서 text

			if ("deviceId".equals(name)) {
				builder.setDeviceId(value);

			} else if ("userId".equals(name)) {
				builder.setUserId(value);

			} else if ("trackId".equals(name)) {
				// trackId is kept as text here, so no numeric check or conversion happens and an
				// odd value cannot throw.
				builder.setTrackId(value);

			} else if ("logInfo".equals(name)) {
				builder.setLogInfo(value);

			} else if ("sta".equals(name)) {
				builder.setSta(value);

			} else if ("nextAction".equals(name)) {
				builder.setNextAction(value);

			} else if ("dialog".equals(name)) {
				builder.setDialog(DialogParser.parseDialog(child));

			} else if ("notification".equals(name)) {
				builder.setPlaybackInfo(NotificationParser.parseNotification(child));

			} else if ("instantPlay".equals(name)) {
				builder.setPlaybackContext(InstantPlayParser.parseInstantPlay(child));

			}

		}

		return builder.build();
	}

	@Override
	public Object getResult() {
		return trackLog;
	}

}
