/*
 * Artist tab of the search screen: sends the current query as a SearchTypeParameter through
 * SearchApi's artist search on the SEARCH_V2 endpoint and lists the artists from the
 * SearchArtistResponse. The base class drives loading, while this class supplies the request, item
 * extraction, total count and adapter. A sort header with two options writes the chosen order into
 * the live parameter and reloads from INIT. Unlike the album tab, no field keeps that order, so
 * createSearchParameter always starts at RELEVANCE. Tapping an artist opens a musician screen, and
 * touches start no preview.
 */
package com.nhn.android.music.search.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchArtistResponse;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.SearchListArtistItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class MusicSearchArtistListFragment extends
		AbsMusicSearchFragment implements ItemListener<NewArtist> {

	/**
	 * Two sort options; id is the label string resource and value is the text sent as the sort
	 * parameter.
	 */
	enum Sort implements ValueOption {
		RELEVANCE(R.string.text_sorting_relevance, "RELEVANCE"),
		TITLE(R.string.text_sorting_abc, "TITLE");

		@StringRes
		int id;
		String value;

		Sort(int id, String value) {
			this.id = id;
			this.value = value;
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public ValueOption[] getValues() {
			return Sort.values();
		}

		/**
		 * Null or unknown values fall back to RELEVANCE.
		 */
		public static Sort findByValue(String value) {
			Sort[] values = values();
			for (Sort st : values) {
				if (TextUtils.equals(st.getValue(), value)) {
					return st;
				}
			}
			return RELEVANCE;
		}
	}
	
	@Override
	public Object createParameterObject() {
        return createSearchParameter();
	}
	
	@Override
	protected HeaderFooterAdapter createAdapter() {
		return createItemAdapter();
	}

	@Override
	protected List createRequests(RequestType requestType, Object queryObject) {
		return createSearchRequest(requestType, (SearchTypeParameter) queryObject);
	}

	@Override
	public List extractItems(Object wrapObject, RequestType requestType) {
		return extractArtists((SearchArtistResponse) wrapObject, requestType);
	}

	@Override
	protected void prepareParameter(RequestType requestType, PagingParameter parameter) {
		// Dispatches to this class's requestWithQuery, so lastQuery is recorded and the query is
		// written into the parameter.
		requestWithQuery(requestType, (SearchTypeParameter) parameter);
	}

	@Override
	protected void prepareParameter(RequestType requestType, Object queryObject) {
		requestWithQuery(requestType, (SearchTypeParameter) queryObject);
	}

	@Override
	public PagingParameter createParameter() {
		return createSearchParameter();
	}
	
	@Override
	public SearchTypeParameter createSearchParameter() {
		// Every new parameter starts with RELEVANCE, whatever sort was last picked in the header.
		SearchTypeParameter searchParameter = SearchTypeParameter.newInstance();
        searchParameter.setSort(Sort.RELEVANCE.getValue());
        return searchParameter;
	}

	/**
	 * Both holder factories return the artist search binder's holder, so every row shares one
	 * layout.
	 */
	protected BaseSelectableListAdapter createItemAdapter() {
		return new BaseSelectableListAdapter(getContext(), this) {
			@Override
			public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
				return createEmptyHolder(parent, viewType);
			}

			@Override
			public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
				return SearchListArtistItemViewBinder.createViewHolder(parent);
			}
		};
	}

	@Override
	public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
		// No row selection; the sort header is registered under SelectionMode.NONE to match.
		return ItemChoiceHelper.ChoiceMode.NONE;
	}

	/**
	 * One request on SEARCH_V2 using the default Retrofit setup; the parameter object is held by
	 * reference and is sent when requestWith runs.
	 */
	protected List<BaseRequestTemplate> createSearchRequest(RequestType request,
			SearchTypeParameter queryParameter) {
		ServiceRequest<SearchArtistResponse, SearchApi> searchRequest = new ServiceRequest<SearchArtistResponse, SearchApi>(
				RestfulApiType.SEARCH_V2, SearchApi.class) {

			@Override
			protected void requestWith(SearchApi service, RequestResultHandler requestResultHandler) {
				service.searchArtist(queryParameter).enqueue(new RetrofitCallback(requestResultHandler));
			}

		};

		return java.util.Collections.singletonList(searchRequest);
	}

	@Override
	protected void setEmptyView() {
		// Configured once from setupContainer in the base class.
		showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_artist_b).setTextResId(R.string.no_result_artist));
	}

    @Override
    protected void requestWithQuery(RequestType requestType, SearchTypeParameter queryParameter) {
        // Runs the base step first, then writes the same current query into the parameter to be
        // sent.
        super.requestWithQuery(requestType, queryParameter);
        queryParameter.setQuery(getCurrentQuery());
    }

	@Override
	protected HeaderRegistry createRegistry(Context context) {
		HeaderRegistry headerRegistry = new HeaderRegistry();
		// The header starts on RELEVANCE and hides the choice and play-all buttons.
		SortHeaderView preChoiceHeader = new SortHeaderView(context, Sort.RELEVANCE) {

			@Override
			protected void onHeaderAttached(ListSelectionHeaderView selectionHeaderView) {
				selectionHeaderView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
			}

		};
		headerRegistry.addHeader(SelectionMode.NONE.ordinal(), preChoiceHeader);
		headerRegistry.setOnHeaderClickListener(
				(SelectionHeaderAdapter, caller, viewId) -> onSortSelected(SelectionHeaderAdapter, caller, viewId));
		return headerRegistry;
	}

	/**
	 * Handles only the sort button. The sort is written into the live parameter before
	 * requestData(INIT), so the reload uses it, but the order is kept only in that parameter.
	 * TITLE and RELEVANCE each send their own click code, and the default branch sends none.
	 */
	private void onSortSelected(SelectionHeaderAdapter SelectionHeaderAdapter, View caller, int viewId) {
		switch (viewId) {
		case R.id.sort_btn:
			SortHeaderView sortHeaderView = (SortHeaderView) SelectionHeaderAdapter;
			String sortValue = sortHeaderView.getSortItem().getValue();
			((SearchTypeParameter) getParameter()).setSort(sortValue);
			requestData(RequestType.INIT);
			Sort sort = Sort.findByValue(sortValue);
			switch (sort) {
			case TITLE:
				NClickSender.getInstance().requestClick("sea.aralpha");
				break;
			case RELEVANCE:
				NClickSender.getInstance().requestClick("sea.araccuracy");
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Returns the artist list from the response's artist result for every request type.
	 */
	public List<NewArtist> extractArtists(SearchArtistResponse albumResponse, RequestType requestType) {
		return albumResponse.getArtistResult().getArtists();
	}

	/**
	 * An artist with a musician record opens as MUSICIAN_LEAGUER under the musician id; otherwise
	 * it opens as ARTIST under the artist id. For example, artist 10 with musician 77 opens
	 * musician 77.
	 */
	public void onItemUpdated(int position, NewArtist artist) {
		MusicianType type = MusicianType.ARTIST;
		int id = artist.getArtistId();
		if(artist.getMusician() != null) {
			type = MusicianType.MUSICIAN_LEAGUER;
			id = artist.getMusician().getMusicianId();
		}
		ScreenNavigator.openMusician(getActivity(), id, type);
		NClickSender.getInstance().requestClick("sea.artistlist");
	}

	@Override
	protected String getScreenName() {
		return ResourceUtils.getAppString(R.string.screen_music_search_artist_list_fragment);
	}

	/**
	 * Returns false and starts no preview, unlike the album tab.
	 */
	public boolean onItemTouched(View v, MotionEvent event, NewArtist trackList) {
		return false;
	}

    @Override
    public int getTotalCount(Object response) {
        // The total comes from the artist result's own count, not from the size of the extracted
        // list.
        return ((SearchArtistResponse) response).getArtistResult().getArtistTotalCount();
    }
}
