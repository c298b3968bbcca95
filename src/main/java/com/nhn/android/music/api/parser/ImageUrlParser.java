/*
 * Reads the imageUrl child of a result element into a public field returned by getResult. A
 * missing tag leaves the field null, yet parseNode still returns true.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class ImageUrlParser extends DomResultParser {

	public String imageUrl = null;

	@Override
	public Object getResult() {
		return imageUrl;
	}

	@Override
	protected boolean parseNode(Node rootNode) {
		if (rootNode == null || !rootNode.hasChildNodes()) {
			return false;
		}

		// If imageUrl appears more than once, the last value is kept.
		for (Node chieldNode : new NodeListIterator(rootNode.getChildNodes())) {
			String nodeName = chieldNode.getNodeName();
			String nodeValue = chieldNode.getTextContent();
			if ("imageUrl".equals(nodeName)) {
				imageUrl = nodeValue;
			}
		}
		return true;
	}
}
