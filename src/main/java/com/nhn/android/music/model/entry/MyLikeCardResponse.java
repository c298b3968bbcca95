/*
 * Wraps the liked-card API response, in which result holds a cardList whose inline card elements
 * become the item list, alongside a count and a more flag. getItems and getCardListCount follow
 * that chain and answer null or 0 when any level is missing.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class MyLikeCardResponse extends ApiMessageResponse implements ItemListSource<MyLikeCardData> {

	@Element(required = false)
	private Result result;

	@Override
	public Object getResult() {
		return getResultObject();
	}

	@Override
	public void setResult(Object result) {
		// Casts to Result, so any other object type throws ClassCastException.
		setResultObject((Result) result);
	}

	public void setResultObject(Result result) {
		this.result = result;
	}

	public Result getResultObject() {
		return result;
	}

	@Override
	public List<MyLikeCardData> getItems() {
		return result != null ? result.getCardList() : null;
	}

	public int getCardListCount() {
		return result != null && result.cardList != null ? result.cardList.getCardListCount() : 0;
	}

	@Root
	public static class Result {
		@Element(required = false)
		private CardList cardList;

		/**
		 * Returns null when no cardList element was parsed.
		 */
		final List<MyLikeCardData> getCardList() {
			return cardList != null ? cardList.getCards() : null;
		}
	}

	@Root
	private static class CardList {
		/**
		 * Inline, so card elements sit directly inside cardList with no wrapper element.
		 */
		@ElementList(required = false, inline = true)
		private List<MyLikeCardData> cards;

		@Element(required = false)
		private int cardListCount;

		@Element(required = false)
		private boolean more;

		private CardList() {
		}

		public List<MyLikeCardData> getCards() {
			return cards;
		}

		public int getCardListCount() {
			return cardListCount;
		}

		public boolean isMore() {
			return more;
		}
	}

}
