/*
 * Parses a ticket response into an NdriveTicket and keeps it in the public ticket field, which
 * getResult returns. parseNode stores whatever parseTicket gives and reports success. parseTicket
 * can also be called on its own for a ticket node found elsewhere in a response.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.NdriveTicket;
import com.nhn.android.music.model.entry.NdriveTicketBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class NdriveTicketParser extends DomResultParser {

    public NdriveTicket ticket;

    @Override
    protected boolean parseNode(Node node) {
        // A null or childless node is not rejected here: ticket ends up null and true is still
        // returned.
        ticket = parseTicket(node);
        return true;
    }

    public static NdriveTicket parseTicket(Node node) {
        if (node != null && node.hasChildNodes()) {
            NdriveTicketBuilder builder = new NdriveTicketBuilder();
            for (Node child : new NodeListIterator(node.getChildNodes())) {
                String name = child.getNodeName();
                String value = child.getTextContent();

                if ("isPayedUser".equals(name)) {
                    builder.setEnabled(Boolean.valueOf(value));

                } else if ("errorMessage".equals(name)) {
                    builder.setTicketCode(value);
                }

            }

            return builder.build();

        } else {
            return null;
        }
    }

    @Override
    public Object getResult() {
        return ticket;
    }
}
