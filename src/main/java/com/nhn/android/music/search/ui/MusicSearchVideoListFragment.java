/*
 * Shows video search results for the current query in a two-column grid, with a sort header that
 * reloads from the first page when the sort changes. A load runs through prepareParameter, which
 * casts the paging parameter to SearchTypeParameter and has requestWithQuery set the current query
 * on it. createRequests then wraps that same object in one searchVideo request, and extractItems
 * and getTotalCount read the returned video list and total. The parameter object is shared state:
 * onSortSelected writes the sort into it before reloading. Item events arrive through
 * ItemChangeListener and either play a video or open its more-menu.
 */
package com.nhn.android.music.search.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.musician.ItemChangeListener;
import com.nhn.android.music.musician.VideoItemDecoration;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.league.MusicianLeagueVideoItemViewBinder;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchVideoResponse;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class MusicSearchVideoListFragment extends AbsMusicSearchFragment implements ItemChangeListener {

    /**
     * Empty and item rows both get the video view holder from MusicianLeagueVideoItemViewBinder,
     * because createItemViewHolder delegates to createEmptyHolder; changing one changes both.
     */
    protected BaseSelectableListAdapter createAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return MusicianLeagueVideoItemViewBinder.createViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_icon_mv)
                .setTextResId(R.string.no_result_video));
    }

    /**
     * Every new parameter starts sorted by relevance, which matches the Sort.RELEVANCE the header
     * starts with in createRegistry; createParameter and createParameterObject both build their
     * parameter here.
     */
    @Override
    public SearchTypeParameter createSearchParameter() {
        SearchTypeParameter searchParameter = SearchTypeParameter.newInstance();
        searchParameter.setSort(Sort.RELEVANCE.getValue());

        return searchParameter;
    }

    @Override
    protected void requestWithQuery(RequestType requestType, SearchTypeParameter parameter) {
        super.requestWithQuery(requestType, parameter);
        // The query is set after the superclass call, so the parameter carries the current query
        // when the request is built.
        parameter.setQuery(getCurrentQuery());

    }

    /**
     * Returns exactly one request; it keeps the parameter object itself, so searchVideo sends
     * whatever sort and query the object holds when requestWith runs.
     */
    protected List<BaseRequestTemplate> createVideoRequests(final RequestType requestType, final SearchTypeParameter parameter) {
        return java.util.Collections.singletonList(new ServiceRequest<SearchVideoResponse, SearchApi>(RestfulApiType.SEARCH,
                                                                    SearchApi.class) {
            @Override
            protected void requestWith(SearchApi api, RequestResultHandler resultHandler) {
                api.searchVideo(parameter).enqueue(new RetrofitCallback<SearchVideoResponse>(resultHandler));
            }
        });
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_music_search_video_list_fragment);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The span count of 2 is also the width returned below for full-width rows, so a header
        // fills a whole line while each video takes one column and two videos sit side by side.
        GridLayoutManager lm = new GridLayoutManager(context, 2);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = getAdapter().getItemViewType(position);
                switch (itemViewType) {
                    // header and footer rows take the full width
                    case Integer.MIN_VALUE:
                    case Integer.MIN_VALUE + 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        return lm;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // The sort header is registered under the key SelectionMode.NONE.ordinal(), and once
        // attached it hides the choice and play-all buttons.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context, Sort.RELEVANCE) {
            @Override
            protected void onHeaderAttached(ListSelectionHeaderView headerView) {
                headerView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
            }
        });
        headerRegistry.setOnHeaderClickListener((header, view, selectedButtonId) -> {
            onSortSelected(header, view, selectedButtonId);
        });
        return headerRegistry;
    }

    /**
     * Only sort_btn clicks act. The new sort value is written into the shared parameter before
     * requestData(INIT), so the reload from the first page uses it; the click statistic is sent
     * afterwards.
     */
    private void onSortSelected(SelectionHeaderAdapter header, View view, int selectedButtonId) {
        if (selectedButtonId == R.id.sort_btn) {
            String sort = ((SortHeaderView) header).getSortItem().getValue();
            ((SearchTypeParameter) getParameter()).setSort(sort);
            requestData(RequestType.INIT);
            // findByValue maps any unknown string to POPULAR, so an unrecognized sort value is
            // logged as the popular-sort click.
            switch (Sort.findByValue(sort)) {
                case RELEASE:
                    NClickSender.getInstance().requestClick("sea.mvnew");
                    break;
                case RELEVANCE:
                    NClickSender.getInstance().requestClick("sea.mvaccuracy");
                    break;
                case POPULAR:
                    NClickSender.getInstance().requestClick("sea.mvfavorite");
                    break;
            }
        }
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        getListContainer().addItemDecoration(new VideoItemDecoration());
    }

    public List<RealVideo> extractVideos(SearchVideoResponse response, RequestType requestType) {
        return response.getVideoResult().getVideos();
    }

    /**
     * The untyped response is cast to SearchVideoResponse; a response of any other type throws
     * ClassCastException here.
     */
    @Override
    public List extractItems(Object response, RequestType requestType) {
        return extractVideos((SearchVideoResponse) response, requestType);
    }

    /**
     * Item events are used as actions: a removal event plays the video, while onItemChanged opens
     * the more-menu; both expect a NewVideo and fail on the cast otherwise.
     */
    @Override
    public void onItemRemoved(Object object) {
        NewVideo realVideo = (NewVideo) object;
        playVideo(realVideo);
    }


    @Override
    public void onItemChanged(Object object) {
        NewVideo realVideo = (NewVideo) object;
        showMoreMenu(realVideo);
    }

    @Override
    public Object createParameterObject() {
        return createSearchParameter();
    }

    @Override
    public PagingParameter createParameter() {
        return createSearchParameter();
    }

    protected HeaderFooterAdapter createHeaderFooterAdapter() {
        return createAdapter();
    }

    /**
     * Both prepareParameter overloads cast to SearchTypeParameter and go through requestWithQuery;
     * createParameter and createParameterObject supply that type.
     */
    @Override
    protected void prepareParameter(RequestType requestType, Object searchParameter) {
        requestWithQuery(requestType, (SearchTypeParameter) searchParameter);
    }

    @Override
    protected List createRequests(RequestType requestType, Object searchParameter) {
        return createVideoRequests(requestType, (SearchTypeParameter) searchParameter);
    }

    @Override
    protected void prepareParameter(RequestType requestType, PagingParameter parameter) {
        requestWithQuery(requestType, (SearchTypeParameter) parameter);
    }

    public void playVideo(NewVideo video) {
        // The string id is parsed to an int; a non-numeric id throws NumberFormatException before
        // the click statistic is sent.
        MusicVideoPlayerHelper.playVideoById(getActivity(), Integer.parseInt(video.getVideoId()));
        NClickSender.getInstance().requestClick("sea.mvlist");
    }

    public void showMoreMenu(NewVideo video) {
        // TextUtils.equals handles null, so a video whose type is null or anything other than
        // "TVCAST" gets no share button.
        boolean videoFromChannel = TextUtils.equals(video.getType(), "TVCAST");
        MoreMenuActionHandler moreMenuActionHandler = new MoreMenuActionHandler(getActivity(), video);
        new MoreMenuDialogBuilder(super.getActivity())
                .setTarget(video)
                .setImageUrl(video.getImageUrl())
                .setTitle(video.getTitle())
                .setSubtitle(video.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(video))
                .setListener(moreMenuActionHandler)
                .setShowShareButton(videoFromChannel).build().show();
    }

    /**
     * Each constant pairs a label string resource with the value sent to the search API; getValues
     * exposes all three to callers that iterate the options.
     */
    enum Sort implements ValueOption {
        RELEVANCE(R.string.text_sorting_relevance, "RELEVANCE"), POPULAR(R.string.text_sorting_popular, "POPULAR"), RELEASE(R.string.text_sorting_release, "RELEASE");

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
            return values();
        }

        /**
         * Linear search by API value; no match, including a null value, falls back to POPULAR
         * rather than to the default RELEVANCE.
         */
        public static Sort findByValue(String value) {
            for (Sort sort : Sort.values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }

            return POPULAR;
        }
    }

    /**
     * Reads the total from the same video result that extractVideos takes its list from.
     */
    @Override
    public int getTotalCount(Object response) {
        return ((SearchVideoResponse) response).getVideoResult().getVideoTotalCount();
    }
}
