/*
 * Parses a dialog element into a NaverDialog, reading its isDisplay flag and type text and sending
 * alert, toast, confirm and bottomLayer children to their own parsers. The play-track, track-log,
 * video-log and video-play parsers all use it for their dialog child.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.NaverBottomLayer;
import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.NaverDialogBuilder;
import com.nhn.android.music.model.entry.NaverToast;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class DialogParser {

	public static NaverDialog parseDialog(Node node) {

		if (node == null || !node.hasChildNodes())
			return null;

		NaverDialogBuilder builder = new NaverDialogBuilder();

		for (Node child : new NodeListIterator(node.getChildNodes())) {

			String name = child.getNodeName();
			String value = child.getTextContent();

			if ("isDisplay".equals(name)) {
				// Boolean.parseBoolean accepts only a case-insensitive "true"; "Y", "1" or an
				// empty value all become false.
				builder.setDisplay(Boolean.parseBoolean(value));

			} else if ("type".equals(name)) {
				builder.setType(value);

			} else if ("alert".equals(name)) {
				builder.setAlert(AlertParser.parseAlert(child));

			} else if ("toast".equals(name)) {
				builder.setToast(NaverToast.parseToast(child));

			} else if ("confirm".equals(name)) {
				builder.setConfirm(ConfirmParser.parseConfirm(child));

			} else if ("bottomLayer".equals(name)) {
				builder.setBottomLayer(NaverBottomLayer.parseBottomLayer(child));

			}
		}

		return builder.build();
	}
}
