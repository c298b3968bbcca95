/*
 * Collects an enabled flag and a ticket code through chained setters; build() then hands this
 * builder to the NdriveTicket constructor, which reads the package-level fields directly.
 */
package com.nhn.android.music.model.entry;

public class NdriveTicketBuilder {
    boolean enabled;

    String ticketCode;

    public NdriveTicketBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public NdriveTicketBuilder setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
        return this;
    }

    public NdriveTicket build() {
        return new NdriveTicket(this);
    }
}
