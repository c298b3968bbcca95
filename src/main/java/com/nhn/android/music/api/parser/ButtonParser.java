/*
 * Reads a button element's text and buttonAction children into a NaverButtonBuilder; AlertParser
 * and ConfirmParser call it for their button children.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.NaverButton;
import com.nhn.android.music.model.entry.NaverButtonBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class ButtonParser {

	public static NaverButton parseButton(Node node) {

		// A childless button yields null, which those callers pass on to their builders as is.
		if (node == null || !node.hasChildNodes())
			return null;

		NaverButtonBuilder builder = new NaverButtonBuilder();

		for (Node child : new NodeListIterator(node.getChildNodes())) {

			String name = child.getNodeName();
			String value = child.getTextContent();

			if ("text".equals(name)) {
				builder.setText(value);

			} else if ("buttonAction".equals(name)) {
				builder.setButtonAction(value);
			}

		}

		return builder.build();
	}
}
