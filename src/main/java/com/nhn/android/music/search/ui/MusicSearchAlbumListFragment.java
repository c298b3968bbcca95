/*
 * Album tab of the search screen: turns the current query and chosen sort into a
 * SearchTypeParameter, sends one album search through SearchApi and lists the albums from the
 * SearchAlbumResponse. The base class drives loading, while this class supplies the request, item
 * extraction, total count and list adapter. A sort header changes sortValue, writes it into the
 * live parameter and reloads from INIT. sortValue is also copied into every new parameter from
 * createSearchParameter, so the chosen order carries over. Tapping an album opens its screen, and
 * touching it starts a preview of its tracks.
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
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchAlbumResponse;
import com.nhn.android.music.search.SearchApi;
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
import com.nhn.android.music.view.component.list.binder.DefaultListAlbumItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

import retrofit2.Retrofit;
public class MusicSearchAlbumListFragment extends AbsMusicSearchFragment
		implements ItemListener<Album> {

	/**
	 * Sort options for the header: id is the label string resource and value is the text sent as
	 * the sort parameter.
	 */
	enum Sort implements ValueOption {
		RELEVANCE(R.string.text_sorting_relevance, "RELEVANCE"),
		POPULAR(R.string.text_sorting_popular, "POPULAR"),
		RELEASE(R.string.text_sorting_release, "RELEASE"),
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
		 * Matches by value string; null or an unknown value falls back to RELEVANCE.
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

    /**
     * Starts at RELEVANCE and changes only in onSortSelected.
     */
    protected String sortValue = Sort.RELEVANCE.getValue();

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
		return extractAlbums((SearchAlbumResponse) wrapObject, requestType);
	}
	
	@Override
	protected void prepareParameter(RequestType requestType, PagingParameter parameter) {
		// Dispatches to this class's requestWithQuery, which records lastQuery and then writes the
		// query into the parameter.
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
		SearchTypeParameter searchParameter = SearchTypeParameter.newInstance();
        searchParameter.setSort(sortValue);
        return searchParameter;
	}

	/**
	 * Item and empty holders both come from the album binder, so each row uses the same album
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
				return DefaultListAlbumItemViewBinder.createViewHolder(parent);
			}
		};
	}

	/**
	 * No row selection; this matches the header registered below under SelectionMode.NONE.
	 */
	@Override
	public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
		return ItemChoiceHelper.ChoiceMode.NONE;
	}

	@Override
	protected HeaderRegistry createRegistry(Context context) {
		HeaderRegistry headerRegistry = new HeaderRegistry();
		// The header starts on RELEVANCE and hides the choice and play-all buttons, leaving only
		// the sort control.
		SortHeaderView preChoiceHeader = new SortHeaderView(context, Sort.RELEVANCE) {
			@Override
			protected void onHeaderAttached(ListSelectionHeaderView selectionHeaderView) {
				selectionHeaderView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
			}
		};

		headerRegistry.addHeader(SelectionMode.NONE.ordinal(), preChoiceHeader);
		headerRegistry
				.setOnHeaderClickListener((SelectionHeaderAdapter, caller, viewId) -> onSortSelected(SelectionHeaderAdapter, caller, viewId));
		return headerRegistry;
	}

	/**
	 * Only the sort button is handled; other view ids are ignored. sortValue is stored before the
	 * reload so that parameters created later keep it. The live parameter is updated before
	 * requestData(INIT) so that the reload uses the new order. Each sort value then sends its own
	 * click code.
	 */
	private void onSortSelected(SelectionHeaderAdapter SelectionHeaderAdapter, View caller, int viewId) {
		switch (viewId) {
		case R.id.sort_btn:
			SortHeaderView sortHeaderView = (SortHeaderView) SelectionHeaderAdapter;
			sortValue = sortHeaderView.getSortItem().getValue();
			((SearchTypeParameter) getParameter()).setSort(sortValue);
			requestData(RequestType.INIT);
			Sort sort = Sort.findByValue(sortValue);
			switch (sort) {
			case RELEASE:
				NClickSender.getInstance().requestClick("sea.anew");
				break;
			case TITLE:
				NClickSender.getInstance().requestClick("sea.aalpha");
				break;
			case RELEVANCE:
				NClickSender.getInstance().requestClick("sea.aaccuracy");
				break;
			case POPULAR:
				NClickSender.getInstance().requestClick("sea.afavorite");
				break;
			}
			break;
		}
	}

	@Override
	protected void setEmptyView() {
		showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_album_b).setTextResId(R.string.no_result_album));
	}

	/**
	 * Returns the album list from the response's album result for every request type.
	 */
	public List<Album> extractAlbums(SearchAlbumResponse albumResponse, RequestType requestType) {
		return albumResponse.getAlbumResult().getAlbums();
	}

    /**
     * Runs the base step first; lastQuery and the query written here both come from
     * getCurrentQuery, with apostrophes already replaced.
     */
    @Override
    protected void requestWithQuery(RequestType requestType, SearchTypeParameter queryParameter) {
        super.requestWithQuery(requestType, queryParameter);
        queryParameter.setQuery(getCurrentQuery());
    }

	/**
	 * Builds a single request against the SEARCH endpoint. The anonymous request holds the same
	 * parameter object rather than a copy, so the values it holds when requestWith runs are the
	 * ones sent.
	 */
	protected List<BaseRequestTemplate> createSearchRequest(RequestType requestType,
			SearchTypeParameter queryParameter) {
		ServiceRequest<SearchAlbumResponse, SearchApi> request = new ServiceRequest<SearchAlbumResponse, SearchApi>(
				RestfulApiType.SEARCH, SearchApi.class) {

			@Override
			protected void requestWith(SearchApi service, RequestResultHandler requestResultHandler) {
				service.searchAlbum(queryParameter).enqueue(new RetrofitCallback(requestResultHandler));
			}

			@Override
			protected Retrofit createRetrofit(ApiEndpointType endpointType) {
				// Retrofit for this endpoint is built with an image size helper tied to this
				// fragment's context.
				return RestClientFactory.createRetrofit(endpointType,
						ImageSizeHelper.create(endpointType, MusicSearchAlbumListFragment.this.getContext()));
			}
		};
		return java.util.Collections.singletonList(request);
	}

	@Override
	public void onItemUpdated(int position, Album trackList) {
		// Opens the tapped album by its id and logs the click.
		ScreenNavigator.openAlbum(getActivity(), trackList.getId());
		NClickSender.getInstance().requestClick("sea.albumlist");
	}

	@Override
	public boolean onItemTouched(View v, MotionEvent event, Album trackList) {
		// Registers the album's tracks with the preview manager and lets the manager handle the
		// touch; the manager's result becomes this method's result.
		return MusicPreviewManager.getInstance().subscribeTracks(TrackLoader.loadAlbumTracks(trackList))
				.handleTouch(v, event);
	}

	@Override
	protected String getScreenName() {
		return ResourceUtils.getAppString(R.string.screen_music_search_album_list_fragment);
	}

    @Override
    public int getTotalCount(Object response) {
        // The total comes from the album result's own count, not from the size of the extracted
        // list.
        return ((SearchAlbumResponse) response).getAlbumResult().getAlbumTotalCount();
    }
}
