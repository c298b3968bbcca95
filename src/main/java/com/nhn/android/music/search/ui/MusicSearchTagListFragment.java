/*
 * Lists tags matching the current search query, as one list type inside the search screens. The
 * base class asks for a parameter object, which starts with popular sort. Before each request the
 * current query is copied into it, and then one SearchApi.searchTag call is enqueued. The tag list
 * and total count are read back out of the SearchTagResponse. A sort header writes its choice into
 * that same shared parameter and reloads from the start. Tapping a tag opens its tag page, and
 * touching one feeds that tag's tracks to the preview manager.
 */
package com.nhn.android.music.search.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchTagResponse;
import com.nhn.android.music.search.SearchTrackResponse;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListSearchTagItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

/**
 * 통합검색 태그 목록 화면
 *
 * @see TagEndFragment
 */
public class MusicSearchTagListFragment extends AbsMusicSearchFragment implements ItemListener<Tag> {

    /**
     * createParameterObject and createParameter both return a fresh parameter from
     * createSearchParameter, so both entry points start with popular sort.
     */
    @Override
    public Object createParameterObject() {
        return createSearchParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createTagAdapter();
    }

    @Override
    protected List createRequests(RequestType requestType, Object object) {
        return searchTags(requestType, (SearchTypeParameter) object);
    }

    @Override
    public List extractItems(Object object, RequestType requestType) {
        return extractTags((SearchTagResponse) object, requestType);
    }

    @Override
    protected void prepareParameter(RequestType requestType, PagingParameter parameter) {
        // Both overloads cast to SearchTypeParameter, so the base class must pass the object built
        // by createSearchParameter, or the cast throws.
        requestWithQuery(requestType, (SearchTypeParameter) parameter);
    }


    @Override
    protected void prepareParameter(RequestType requestType, Object object) {
        requestWithQuery(requestType, (SearchTypeParameter) object);
    }

    @Override
    public PagingParameter createParameter() {
        return createSearchParameter();
    }

    @Override
    public SearchTypeParameter createSearchParameter() {
        SearchTypeParameter parameter = SearchTypeParameter.newInstance();
        parameter.setSort(Sort.POPULAR.getValue());
        return parameter;
    }

    protected BaseSelectableListAdapter createTagAdapter() {
        // Regular items and the empty holder are built by the same tag item binder, so every row
        // has the same view type.
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListSearchTagItemViewBinder.createViewHolder(parent);
            }

        };
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b)
                                        .setTextResId(R.string.no_result_tag));
    }

    @Override
    protected void requestWithQuery(RequestType requestType, SearchTypeParameter parameter) {
        super.requestWithQuery(requestType, parameter);
        // The query is set after the super call, so the current search text is the value sent with
        // the request.
        parameter.setQuery(getCurrentQuery());
    }

    protected List<BaseRequestTemplate> searchTags(RequestType requestType, final SearchTypeParameter parameter) {
        // Returns exactly one request; the RetrofitCallback passes the searchTag reply to the
        // handler supplied by the request template.
        return java.util.Collections.singletonList(new ServiceRequest<SearchTrackResponse, SearchApi>(RestfulApiType.SEARCH, SearchApi.class) {
            @Override
            protected void requestWith(SearchApi api, RequestResultHandler handler) {
                api.searchTag(parameter).enqueue(new RetrofitCallback(handler));
            }
        });
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry selectionManager = new HeaderRegistry();

        // The header starts on POPULAR to match the default parameter, and it hides the choice and
        // play-all buttons, leaving only sorting.
        SortHeaderView sortHeaderView = new SortHeaderView(context, Sort.POPULAR) {
            @Override
            protected void onHeaderAttached(ListSelectionHeaderView view) {
                view.hideButtons(R.id.choice_btn, R.id.play_all_btn);
            }
        };

        // The header is registered under SelectionMode.NONE's ordinal, since tags in this list are
        // never selected.
        selectionManager.addHeader(SelectionMode.NONE.ordinal(), sortHeaderView);
        selectionManager.setOnHeaderClickListener(this::onSortSelected);
        return selectionManager;
    }

    private void onSortSelected(SelectionHeaderAdapter adapter, View view, int buttonId) {
        // Only the sort button is handled; other header button ids are ignored.
        if (buttonId == R.id.sort_btn) {
            SortHeaderView sortHeaderView = (SortHeaderView) adapter;
            String sort = sortHeaderView.getSortItem().getValue();
            ((SearchTypeParameter) getParameter()).setSort(sort);
            // INIT reloads the list from the start, so paging restarts under the new sort.
            requestData(RequestType.INIT);

            // findByValue maps an unknown value to POPULAR, so an unrecognized sort is logged as
            // "sea.tfavorite".
            switch (Sort.findByValue(sort)) {
                case RELEASE:
                    NClickSender.getInstance().requestClick("sea.trecent");
                    break;

                case POPULAR:
                    NClickSender.getInstance().requestClick("sea.tfavorite");
                    break;
            }
        }
    }

    public List<Tag> extractTags(SearchTagResponse response, RequestType requestType) {
        // Reads the tags straight from the tag result without null checks, so the response must
        // carry a tag result.
        return response.getTagResult().getTags();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getFormattedString(R.string.screen_music_search_tag_list_fragment);
    }

    /**
     * The hosting activity must implement ContentNavigator. The tag id is used both for the
     * arguments and for the fragment key, so the same tag maps to the same key.
     */
    public void onItemUpdated(int i, Tag tag) {
        ((ContentNavigator) getActivity()).showFragmentWithTag(TagEndFragment.class,
                TagEndFragment.createArguments(tag.getTagId()),
                TagEndFragment.buildKey(tag.getTagId()),
                true);
        NClickSender.getInstance().requestClick("sea.taglist");
    }

    public boolean onItemTouched(View view, MotionEvent event, Tag tag) {
        // The tag's tracks are subscribed for preview, and the boolean from handleTouch is
        // returned as this touch handler's result.
        return MusicPreviewManager.getInstance()
                .subscribeTracks(TrackLoader.loadTagTracks(tag)).handleTouch(view, event);
    }

    /**
     * Each sort pairs a string resource for its label with the value stored on the request
     * parameter.
     */
    enum Sort implements ValueOption {
        POPULAR(R.string.text_sorting_popular, "POPULAR"),
        RELEASE(R.string.text_sorting_release, "RELEASE");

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
         * The match uses TextUtils.equals, which accepts null. For example, "RELEASE" returns
         * RELEASE, while null or any value not listed here returns POPULAR.
         */
        public static Sort findByValue(String value) {
            for (Sort item : values()) {
                if (TextUtils.equals(item.getValue(), value)) {
                    return item;
                }
            }
            return POPULAR;
        }

    }

    @Override
    public int getTotalCount(Object response) {
        // The total comes from the tag result's own count, not from the number of tags in the
        // current page.
        return ((SearchTagResponse) response).getTagResult().getTagTotalCount();
    }
}
