/*
 * Builds a NaverAlert from an alert element. Its title and msg children set the text, and each
 * button child goes through ButtonParser and is added, so buttons collect in document order.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.NaverAlert;
import com.nhn.android.music.model.entry.NaverAlertBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class AlertParser {

	public static NaverAlert parseAlert(Node node) {

		// A null or childless node returns null instead of an empty alert.
		if (node == null || !node.hasChildNodes())
			return null;

		NaverAlertBuilder builder = new NaverAlertBuilder();

		for (Node child : new NodeListIterator(node.getChildNodes())) {

			String name = child.getNodeName();
			String value = child.getTextContent();

			if ("title".equals(name)) {
				builder.setTitle(value);

			} else if ("msg".equals(name)) {
				builder.setMessage(value);

			} else if ("button".equals(name)) {
				builder.addButton(ButtonParser.parseButton(child));
			}

		}

		return builder.build();
	}
}
