/*
 * Reads an instantPlay element's two flags, isInstantPlay and useNpayPoint, into a
 * NaverInstantPlayInfo; PlayTrackParser and TrackLogParser call it for their instantPlay child.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.playback.NaverInstantPlayInfo;
import com.nhn.android.music.playback.NaverInstantPlayInfoBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class InstantPlayParser {

	public static NaverInstantPlayInfo parseInstantPlay(Node node) {
		if (node == null || !node.hasChildNodes())
			return null;

		NaverInstantPlayInfoBuilder builder = new NaverInstantPlayInfoBuilder();

		for (Node child : new NodeListIterator(node.getChildNodes())) {

			String name = child.getNodeName();
			String value = child.getTextContent();

			if ("isInstantPlay".equals(name)) {
				// Only a case-insensitive "true" sets a flag to true; a missing child leaves
				// whatever default the builder holds.
				builder.setInstantPlay(Boolean.parseBoolean(value));

			} else if ("useNpayPoint".equals(name)) {
				builder.setUseNpayPoint(Boolean.parseBoolean(value));

			}

		}

		return builder.build();
	}
}
