/*
 * Parses a video streaming-log response into a VideoStLog held in a private field that only
 * getResult exposes. For a null or childless node, parseNode returns false without touching that
 * field. Otherwise the static parseVideoLog copies deviceId, userId, videoId, logInfo, sta and
 * nextAction as plain text and sends a dialog child to DialogParser.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.VideoStLog;
import com.nhn.android.music.model.entry.VideoStLogBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class VideoLogParser extends DomResultParser {

	private VideoStLog videoLog;

	@Override
	protected boolean parseNode(Node node) {
		if (node == null || !node.hasChildNodes())
			return false;

		videoLog = parseVideoLog(node);

		return true;
	}

	public static VideoStLog parseVideoLog(Node node) {
		if (node == null || !node.hasChildNodes())
			return null;

		VideoStLogBuilder builder = new VideoStLogBuilder();

		// Unknown children are skipped, and a repeated child overwrites the earlier value.
		for (Node child : new NodeListIterator(node.getChildNodes())) {

			String name = child.getNodeName();
			String value = child.getTextContent(); // 자식 node 합쳐서 text

			if ("deviceId".equals(name)) {
				builder.setDeviceId(value);

			} else if ("userId".equals(name)) {
				builder.setUserId(value);

			} else if ("videoId".equals(name)) {
				builder.setVideoId(value);

			} else if ("logInfo".equals(name)) {
				builder.setLogInfo(value);

			} else if ("sta".equals(name)) {
				builder.setSta(value);

			} else if ("nextAction".equals(name)) {
				builder.setNextAction(value);

			} else if ("dialog".equals(name)) {
				builder.setDialog(DialogParser.parseDialog(child));
			}

		}

		return builder.build();
	}

	@Override
	public Object getResult() {
		return videoLog;
	}

}
