/*
 * Maps the XML body of the card request: an optional result element holding a total count and a
 * list of Card entries. getResult and setResult expose that result through the untyped base-class
 * contract, and getItems hands the card list to list-based callers.
 */
package com.nhn.android.music.card.data;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class CardResponse extends RestApiResponse implements ItemListSource {
    @Element(required = false)
    private Result result;

    @Root
    public static class Result {
        /**
         * Left at 0 when the element is absent.
         */
        @Element(required = false)
        private int cardTotalCount;
        @ElementList(required = false)
        private ArrayList<Card> cards;

        public int getCardTotalCount() {
            return cardTotalCount;
        }

        public ArrayList<Card> getCards() {
            return cards;
        }
    }

    @Override
    public Object getResult() {
        return getCardResult();
    }

    @Override
    public void setResult(Object result) {
        // Throws ClassCastException for any non-null value that is not a Result, while null clears
        // the result.
        setCardResult((Result) result);
    }

    public Result getCardResult() {
        return result;
    }

    public void setCardResult(Result result) {
        this.result = result;
    }

    /**
     * Returns an empty list if the response had no result element, and null if result had no
     * cards.
     */
    @Override
    public List getItems() {
        return result != null ? result.getCards() : new ArrayList<Card>();
    }
}
