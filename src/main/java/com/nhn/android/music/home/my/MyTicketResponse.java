/*
 * Maps a ticket REST response read with Simple XML into a nested Result. The Result holds a left
 * ticket name, right-side text and a hasTicket flag. getResult and setResult expose it through
 * RestApiResponse's generic accessors.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class MyTicketResponse extends RestApiResponse {

    @Override
    public Object getResult() {return this.getTicketResult();}

    /**
     * Casts to Result, so passing any other non-null type throws ClassCastException.
     */
    @Override
    public void setResult(final Object result) {this.setTicketResult((Result) result);}

    /**
     * Optional element: a response without it leaves the result null.
     */
    @Element(required = false)
    private Result result;

    public Result getTicketResult() {return result;}

    public void setTicketResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {

        @Element(required = false)
        private String leftTicketName;

        @Element(required = false)
        private String rightAdditionalText;

        public String getLeftTicketName() {
            return leftTicketName;
        }

        public void setLeftTicketName(String leftTicketName) {
            this.leftTicketName = leftTicketName;
        }

        public String getRightAdditionalText() {
            return rightAdditionalText;
        }

        public void setRightAdditionalText(String rightAdditionalText) {
            this.rightAdditionalText = rightAdditionalText;
        }

        public boolean isHasTicket() {
            return hasTicket;
        }

        public void setHasTicket(boolean hasTicket) {
            this.hasTicket = hasTicket;
        }

        /**
         * Also optional; when it is absent, hasTicket stays false.
         */
        @Element(required = false)
        private boolean hasTicket;
    }

}
