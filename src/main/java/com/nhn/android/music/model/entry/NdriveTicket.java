/*
 * Holds the isPayedUser flag and an error message, filled by Simple XML or by a
 * NdriveTicketBuilder.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NdriveTicket {

    @Element(required = false)
    private boolean isPayedUser;
    @Element(required = false)
    private String errorMessage;

    public boolean isPayedUser() {
        return isPayedUser;
    }

    public void setPayedUser(boolean isPayedUser) {
        this.isPayedUser = isPayedUser;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Maps the builder's enabled flag onto isPayedUser and its ticketCode onto errorMessage, so
     * the names differ on each side.
     */
    NdriveTicket(NdriveTicketBuilder builder) {
        isPayedUser = builder.enabled;
        errorMessage = builder.ticketCode;
    }

    /**
     * Prints only isPayedUser; errorMessage is left out.
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("+++++++++++++ Ndrive Ticket +++++++++++++")
                .append("\nisPayedUser : " + isPayedUser);
        return buffer.toString();
    }
}
