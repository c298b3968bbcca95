/*
 * Shows a user's created tags in a three-column grid and pages them through a tag list request.
 * The base fragment gets its parameter from createPagingParameter or getPagingParameterObject,
 * which both build one with category TAG and 30 items per page. Both prepareRequest and
 * onRequestStarted route to loadPage, which fills in the participant id. createRequests wraps one
 * tag list request, and extractItems and getTotalCount read the TagListResponse payload. Item taps
 * open, share or preview a tag, and the header is either a sort header or a padded empty header.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.tag.MusicianAlbumDecoration;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagRequestFactory;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class TagUserProfileCreatedTagFragment extends TagUserProfileBaseFragment
        implements ItemListener<Tag> {
    /**
     * Sort options offered by the header. getValue returns the constant name, so values stored in
     * parameters and read back by findByValue are enum names.
     */
    enum Category implements ValueOption {
        TAG(R.string.tab_category_created_tag),
        CREATED_ADDED_TRACK(R.string.tab_category_created_added_track);

        @StringRes int id;

        Category(@StringRes int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getValue() {
            return name();
        }

        @Override
        public ValueOption[] getValues() {
            return values();
        }

        /**
         * Matches by name and falls back to TAG for any unmatched value, including null:
         * "CREATED_ADDED_TRACK" maps to CREATED_ADDED_TRACK, while "FOO" or null map to TAG.
         */
        public static Category findByValue(String tagValue) {
            for (Category category : values()) {
                if (TextUtils.equals(category.getValue(), tagValue)) {
                    return category;
                }
            }

            return TAG;
        }
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    protected List createRequests(RequestType requestType, Object bundle) {
        return buildRequests(requestType, (TagUserParameter) bundle);
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // If updateCheckState returns true, a sort header is added that has a click listener.
        // Otherwise an empty header is added that only adds top padding, and no header click
        // listener is set.
        if (updateCheckState()) {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(),
                    new SortHeaderView(context,
                            Category.findByValue(((TagUserParameter) getPagingParameter()).getCategory())) {
                        @Override
                        protected void onHeaderAttached(ListSelectionHeaderView selectionHeaderView) {
                            // This header keeps the sort control but hides the choice and play-all
                            // buttons.
                            selectionHeaderView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
                        }
                    });
            headerRegistry.setOnHeaderClickListener((adapter, view, id) -> onSortAction(adapter, view, id));
        } else {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(),
                    new EmptyHeaderView(context) {
                        @Override
                        protected void onHeaderAttached(ListSelectionHeaderView selectionHeaderView) {
                            // Only the top padding is set, using the user tag top margin
                            // dimension, so the first row of the grid sits below it.
                            selectionHeaderView.setPadding(0,
                                    ResourceUtils.getDimensionPixelSize(R.dimen.user_tag_top_margin), 0, 0);
                        }
                    });
        }
        return headerRegistry;
    }

    /**
     * Acts only on sort_btn clicks. The sort type applied is CREATED_ADDED_TRACK in every case.
     * The click event that is logged depends on the header's current sort item.
     */
    private void onSortAction(SelectionHeaderAdapter adapter, View view, int id) {
        if (id == R.id.sort_btn) {
            applySortType(TagUserType.CREATED_ADDED_TRACK);
            String sortType = ((SortHeaderView) adapter).getSortItem().getValue();
            // Because findByValue falls back to TAG, any sort value it does not recognise is
            // logged as "prf.joint".
            switch (Category.findByValue(sortType)) {
                case TAG:
                    NClickSender.getInstance().requestClick("prf.joint");
                    break;
                case CREATED_ADDED_TRACK:
                    NClickSender.getInstance().requestClick("prf.song");
                    break;
            }
        }
    }

    @Override
    protected void onContainerViewCreated(View view, android.os.Bundle savedInstanceState) {
        // Adds the album item decoration to the list container after the base view setup has run.
        super.onContainerViewCreated(view, savedInstanceState);
        ((ListRecyclerViewContainer) getContainer()).addItemDecoration(new MusicianAlbumDecoration());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Three columns per row. The extra layout space reported to RecyclerView comes from
        // getExtraSpace, so items beyond the visible area can be laid out ahead of scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return getExtraSpace();
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // These special view types fill the whole row
                switch(getAdapter().getItemViewType(position)){
                    // Rows whose view type is one of these three values get span 3, the full grid
                    // width. Every other type gets span 1, one of the three columns.
                    case -2147483648:
                    case -2147483647:
                    case -2147483646:
                        return 3;
                    default:
                        return 1;
                }
            }
        });
        return gridLayoutManager;
    }

    protected BaseSelectableListAdapter createListAdapter() {
        // onCreateItemViewHolder delegates to createEmptyHolder, which builds the tag item holder
        // from TagProfileTagItemViewBinder. onCreateDefaultViewHolder delegates to
        // createDefaultHolder, which builds an empty-state holder with the no-created-tags text.
        return new BaseSelectableListAdapter(getContext(), this) {
            public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
                return createDefaultHolder(parent, viewType);
            }

            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int type) {
                return TagProfileTagItemViewBinder.createViewHolder(parent);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int type) {
                return EmptyViewListener.createHolder(parent, new EmptyViewBuilder()
                        .setTextResId(R.string.no_result_created_tags));
            }
        };
    }

    /**
     * On retry, only the container's selection views are reset.
     */
    @Override
    protected void onRetry() {
        ((ListRecyclerViewContainer) getContainer()).resetSelectionViews();
    }

    /**
     * Request start and request preparation both go through loadPage, so the participant id is set
     * on either path.
     */
    @Override
    protected void onRequestStarted(RequestType requestType, Object bundle) {
        loadPage(requestType, (TagUserParameter) bundle);
    }

    @Override
    protected void prepareRequest(RequestType requestType, PagingParameter pagingParameter) {
        loadPage(requestType, (TagUserParameter) pagingParameter);
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    /**
     * Builds a new parameter on every call, with category TAG and display 30. The two
     * paging-parameter getters therefore never share one instance.
     */
    public TagUserParameter loadIfReady() {
        TagUserParameter parameter = TagUserParameter.newInstance();
        parameter.setCategory(Category.TAG.getValue());
        parameter.setDisplay(30);
        return parameter;
    }

    protected void loadPage(RequestType isRefresh, TagUserParameter parameter) {
        // Calls the base implementation directly. This class's prepareRequest calls loadPage, so
        // calling it here instead would recurse without end.
        super.prepareRequest(isRefresh, parameter);

        // The participant id comes from the TagUser returned by addFooterView. If that user or the
        // parameter is null, the id is left unset and the request goes out without it.
        TagUser user = addFooterView();
        if (parameter != null && user != null) {
            parameter.setParticipantId(user.getUserId());
        }
    }

    protected List<BaseRequestTemplate> buildRequests(RequestType isRefresh,
            TagUserParameter parameter) {

        // The page is fetched with exactly one request, held in an immutable single-element list.
        List<BaseRequestTemplate> requests = java.util.Collections.singletonList(TagRequestFactory.tagListRequest(parameter));
        return requests;
    }

    /**
     * Items come straight from the response payload's list.
     */
    public List getTagList(TagListResponse response, RequestType isRefresh) {
        return response.getPayload().getList();
    }

    public int getTagTotalCount(TagListResponse response) {
        int totalCount = response.getPayload().getTagTotalCount();
        return totalCount;
    }

    /**
     * The response is cast to TagListResponse, so any other response type throws
     * ClassCastException here. The count is the payload's tag total.
     */
    @Override
    public int getTotalCount(Object response) {
        return getTagTotalCount((TagListResponse) response);
    }

    @Override
    public List extractItems(Object bundle, RequestType requestType) {
        return getTagList((TagListResponse) bundle, requestType);
    }

    @Override
    public Object getPagingParameterObject() {
        return loadIfReady();
    }

    @Override
    public PagingParameter createPagingParameter() {
        return loadIfReady();
    }

    /**
     * Does nothing while activity is null. Otherwise sort_btn shows a toast, tag_play_btn opens
     * the tag, and any other id shares the tag and logs the "prf.jointlist" click.
     */
    @Override
    public void onItemUpdated(@IdRes int tagId, final Tag tag) {
        if (activity == null) {
            return;
        }

        switch (tagId) {
            case R.id.sort_btn:
                ToastUtils.showToast("SORT!");
                break;
            case R.id.tag_play_btn:
                openTag(tag);
                break;
            default:
                shareTag(tag);
                NClickSender.getInstance().requestClick("prf.jointlist");
                break;
        }
    }

    /**
     * Each touch subscribes the tag's track loader to the preview manager. The touch counts as
     * consumed when the manager's handleTouch result is true.
     */
    public boolean onItemTouched(View v, MotionEvent event, Tag tag) {
        return MusicPreviewManager.getInstance()
                .subscribeTracks(TrackLoader.loadTagTracks(tag))
                .handleTouch(v, event);
    }

    /**
     * The analytics screen name is read from a string resource.
     */
    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_tag_user_profile_created_tag_fragment);
    }
}
