/*
 * Turns a result element that carries a dialog and an action into a DialogInfo. parseNode passes
 * the whole result node to parseActionDialog, which hands the dialog child to DialogParser and
 * stores the action text as the builder's message. The built value sits in a public field returned
 * by getResult.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.DialogInfo;
import com.nhn.android.music.model.entry.DialogInfoBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class DialogActionParser extends DomResultParser {
    public DialogInfo actionDialog = null;

    @Override
    public Object getResult() {
        return actionDialog;
    }

    @Override
    protected boolean parseNode(Node rootNode) {
        if (rootNode == null || !rootNode.hasChildNodes()) {
            return false;
        }

        // No wrapper element is searched for; the result node's own children are read directly.
        actionDialog = parseActionDialog(rootNode);

        return true;
    }

    public static DialogInfo parseActionDialog(Node rootNode) {

        if (rootNode == null || !rootNode.hasChildNodes()) {
            return null;
        }

        DialogInfoBuilder actionDialogBuilder = new DialogInfoBuilder();

        for (Node contentChildNode : new NodeListIterator(rootNode.getChildNodes())) {
            String contentChildName = contentChildNode.getNodeName();
            String contentChildValue = contentChildNode.getTextContent();
            if ("dialog".equals(contentChildName)) {
                actionDialogBuilder.setDialog(DialogParser.parseDialog(contentChildNode));
            } else if ("action".equals(contentChildName)) {
                // The action tag's text is stored through setMessage, so the model field name
                // differs from the tag name. A repeated action or dialog overwrites the earlier
                // one.
                actionDialogBuilder.setMessage(contentChildValue);
            }
        }

        return actionDialogBuilder.build();
    }
}
