/*
 * Builds a NaverConfirm from a confirm element. Title and msg become text, while the okButton and
 * cancelButton children are each parsed by ButtonParser into their own slot.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.NaverConfirm;
import com.nhn.android.music.model.entry.NaverConfirmBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class ConfirmParser {
	public static NaverConfirm parseConfirm(Node node) {

		if (node == null || !node.hasChildNodes())
			return null;

		NaverConfirmBuilder builder = new NaverConfirmBuilder();

		// Children with other names are ignored, and a repeated child overwrites the earlier
		// value, so the last okButton read is the one kept.
		for (Node child : new NodeListIterator(node.getChildNodes())) {

			String name = child.getNodeName();
			String value = child.getTextContent();

			if ("title".equals(name)) {
				builder.setTitle(value);

			} else if ("msg".equals(name)) {
				builder.setMessage(value);

			} else if ("okButton".equals(name)) {
				builder.setOkButton(ButtonParser.parseButton(child));

			} else if ("cancelButton".equals(name)) {
				builder.setCancelButton(ButtonParser.parseButton(child));

			}

		}

		return builder.build();
	}

}
