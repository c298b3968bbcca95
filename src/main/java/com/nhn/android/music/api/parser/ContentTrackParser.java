/*
 * Extracts one MusicianLeagueContentTrack from a response. DomResultParser hands parseNode the
 * result element, which looks for a contentTrack child and stores the built track in a public
 * field that getResult returns. The static parseContentTrack copies each known string tag
 * unchanged into a ContentTrackBuilder and can also be called directly on a contentTrack node.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.ContentTrackBuilder;
import com.nhn.android.music.model.entry.MusicianLeagueContentTrack;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class ContentTrackParser extends DomResultParser {

	/**
	 * Stays null until a contentTrack element is parsed; the instance keeps the last value it was
	 * given.
	 */
	public MusicianLeagueContentTrack contentTrack = null;

	@Override
	public Object getResult() {
		return contentTrack;
	}

	@Override
	protected boolean parseNode(Node rootNode) {
		if (rootNode == null || !rootNode.hasChildNodes()) {
			return false;
		}

		// If several contentTrack children exist, each is parsed and the last one overwrites. If
		// there are none, the field is left as it was and true is still returned.
		for (Node contentNode : new NodeListIterator(rootNode.getChildNodes())) {
			String nodeName = contentNode.getNodeName();
			if ("contentTrack".equals(nodeName)) {
				// Can be set to null when the contentTrack element has no children.
				contentTrack = parseContentTrack(contentNode);
			}
		}

		return true;
	}

	public static MusicianLeagueContentTrack parseContentTrack(Node rootNode) {
		if (rootNode == null || !rootNode.hasChildNodes()) {
			return null;
		}

		ContentTrackBuilder builder = new ContentTrackBuilder();
		for (Node contentChildNode : new NodeListIterator(rootNode.getChildNodes())) {
			String contentChildName = contentChildNode.getNodeName();
			String contentChildValue = contentChildNode.getTextContent();
			if ("playType".equals(contentChildName)) {
				// Every value is stored as raw text with no conversion; playTime, for instance,
				// stays a string.
				builder.setPlayType(contentChildValue);
			} else if ("playTime".equals(contentChildName)) {
				builder.setPlayTime(contentChildValue);
			} else if ("encodingSourceTypeCd".equals(contentChildName)) {
				builder.setEncodingSourceTypeCd(contentChildValue);
			} else if ("contentPlayUrl".equals(contentChildName)) {
				builder.setContentPlayUrl(contentChildValue);
			} else if ("contentPlayHttpsUrl".equals(contentChildName)) {
				builder.setContentPlayHttpsUrl(contentChildValue);
			} else if ("nmvAid".equals(contentChildName)) {
				builder.setNmvAid(contentChildValue);
			}
		}

		return builder.build();

	}
}
