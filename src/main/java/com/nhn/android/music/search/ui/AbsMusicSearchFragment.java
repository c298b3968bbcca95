/*
 * Base for search result tabs that take their query from the parent MusicSearchHolderFragment and
 * send it as a SearchTypeParameter. Every parameter hook builds or casts to SearchTypeParameter,
 * and both prepareParameter overloads lead into requestWithQuery, which prepares the request and
 * records the query in lastQuery. onQueryChanged compares the current query with lastQuery to
 * decide whether to clear and reload from INIT. clearResults empties the adapter, hides the list
 * and resets lastQuery to null, so the next query always counts as new.
 */
package com.nhn.android.music.search.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.model.entry.TrackContainer;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public abstract class AbsMusicSearchFragment<RESPONSE, ITEM extends TrackContainer> extends
		DefaultListFragment {

	/**
	 * Query in effect at the last prepared request; null until the first request and again after
	 * clearResults.
	 */
	private String lastQuery;

	public Object createParameterObject() {
        return createSearchParameter();
	}
	
	@Override
	protected void prepareParameter(RequestType requestType, PagingParameter parameter) {
		// Both overloads go through requestWithQuery, so lastQuery is recorded whichever path the
		// list base class uses.
		requestWithQuery(requestType, (SearchTypeParameter) parameter);
	}

	@Override
	protected void prepareParameter(RequestType requestType, Object queryObject) {
		requestWithQuery(requestType, (SearchTypeParameter) queryObject);
	}
	
	public void performRequestObject(RequestType requestType, Object queryObject) {
		performRequest(requestType, (SearchTypeParameter) queryObject);
	}
	
	@Override
	public PagingParameter createParameter() {
		return createSearchParameter();
	}
	
	public SearchTypeParameter createSearchParameter() {
		return SearchTypeParameter.newInstance();
	}

	@Override
	public void onItemBound(RecyclerView.ViewHolder holder) {
	}
	
	/**
	 * Clears before refreshing, so the old rows and lastQuery are dropped even if the refresh
	 * returns nothing. A tab not yet created has nothing to clear, and loads the query when it is
	 * (onViewCreated).
	 */
	public void resetSearch() {
		if (!isAdded()) {
			return;
		}
		clearResults();
		requestData(RequestType.INIT);
	}

	/**
	 * A tab that is not added only clears, so it starts empty when it is shown. The first branch
	 * is reached only by a tab whose isSearchable is false, because with an empty query hasQuery
	 * is false; that tab reloads without clearing. Otherwise, lastQuery "abc" and current "abd"
	 * clears and reloads, while equal queries, including both null, do nothing.
	 */
	public void onQueryChanged() {
		if (!isAdded()) {
			clearResults();
			return;
		}

		final String currentQuery = getCurrentQuery();
		if (shouldLoadOnCreate() && TextUtils.isEmpty(currentQuery)) {
			requestData(RequestType.INIT);
			return;
		}

		if (!TextUtils.equals(currentQuery, getLastQuery())) {
			clearResults();
			requestData(RequestType.INIT);
		}
	}

	public String getLastQuery() {
		return lastQuery;
	}

	@SuppressWarnings("unchecked")
	public void performRequest(RequestType requestType, SearchTypeParameter queryParameter) {
		requestData(requestType);
	}

	@Override
	protected void setupContainer(View view) {
		super.setupContainer(view);
		setEmptyView();
	}

	/**
	 * Returns 0 when there is no parent fragment.
	 */
	public int getPageIndex() {
		MusicSearchHolderFragment parentFragment = (MusicSearchHolderFragment) getParentFragment();
		if (parentFragment != null) {
			return parentFragment.getSelectedCount();
		}
		return 0;
	}

	public void clearResults() {
		HeaderFooterAdapter adapter = getAdapter();
		if (adapter != null)
			adapter.clearItems();
		ListRecyclerViewContainer recyclerViewContainer = getListContainer();
		if (recyclerViewContainer != null) {
			recyclerViewContainer.notifyDataChanged();
			recyclerViewContainer.hideEmptyView();
			recyclerViewContainer.restoreSelectionView();
			recyclerViewContainer.hideRecyclerView();
		}
		lastQuery = null;
	}

	protected boolean hasQuery() {
		return !TextUtils.isEmpty(getCurrentQuery());
	}

	/**
	 * Records lastQuery only after the base class has prepared the parameter; subclasses write the
	 * query into the parameter after this returns.
	 */
	protected void requestWithQuery(RequestType requestType, SearchTypeParameter queryParameter) {
		super.prepareParameter(requestType, queryParameter);
		lastQuery = getCurrentQuery();
	}

	protected boolean isSearchable() {
		return true;
	}

	/**
	 * A searchable tab waits for a query before its first load.
	 */
	@Override
	protected boolean shouldLoadOnCreate() {
		return !isSearchable() || hasQuery();
	}

	@Override
	public void onPageSelected() {
		super.onPageSelected();
	}

	/**
	 * Returns null when the fragment has no parent, and returns an empty name unchanged; for
	 * example, the query don't is returned as don`t.
	 */
	public String getCurrentQuery() {
		MusicSearchHolderFragment parentFragment = (MusicSearchHolderFragment) getParentFragment();
		if (parentFragment == null) {
			return null;
		}

		String updateScreenName = parentFragment.updateScreenName();
		// apostrophes in the query are sent as backticks
		if (!TextUtils.isEmpty(updateScreenName)) {
			updateScreenName = updateScreenName.replaceAll("'", "`");
		}
		return updateScreenName;
	}
}
