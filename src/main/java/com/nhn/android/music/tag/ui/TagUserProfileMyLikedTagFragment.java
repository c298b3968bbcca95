/*
 * Shows the current user's liked tags in a three-column grid on a tag user profile. The base
 * fragment asks for a paging parameter, and loadIfReady builds one with category LIKED_TAG and 30
 * items per page. createRequests wraps that parameter in one ServiceRequest that calls
 * MyTagApi.getTagsByMyLike. extractItems and getTotalCount then split the returned TagListResponse
 * into the item list and the total count. A sort header at the top switches the profile to the
 * liked-DJ view. Buttons on a tag item open or share it, and touches drive a track preview.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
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
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.MusicianAlbumDecoration;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.api.MyTagApi;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class TagUserProfileMyLikedTagFragment extends TagUserProfileBaseFragment implements ItemListener<Tag> {

    /**
     * Options offered by the sort header. getValue returns the constant name, so a value stored in
     * the paging parameter maps back to its option through findByValue. getId returns the string
     * resource held for the option.
     */
    enum Category implements ValueOption {
        LIKED_TAG(R.string.tab_category_created_tag),
        LIKED_DJ(R.string.tab_category_liked_dj);

        @StringRes
        int id;

        Category(@StringRes int textResId) {
            this.id = textResId;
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
            return Category.values();
        }

        /**
         * Matches by exact constant name with TextUtils.equals, so a null value, an unknown value
         * or a differently cased one such as "liked_tag" falls back to LIKED_TAG.
         */
        public static Category findByValue(String value) {
            for (Category category : values()) {
                if (TextUtils.equals(category.getValue(), value)) {
                    return category;
                }
            }

            return LIKED_TAG;
        }
    }

    /**
     * Both paging hooks delegate to loadIfReady, so they build the parameter the same way.
     */
    @Override
    public PagingParameter createPagingParameter() {
        return loadIfReady();
    }

    @Override
    public Object getPagingParameterObject() {
        return loadIfReady();
    }

    /**
     * Nothing extra is done when a row is bound.
     */
    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    /**
     * item is the response of the request built in createRequests. The cast throws
     * ClassCastException if it is not a TagListResponse.
     */
    @Override
    public int getTotalCount(Object item) {
        TagListResponse response = (TagListResponse) item;
        return extractTotalCount(response);
    }

    /**
     * pagingParameter must be a TagUserParameter, as loadIfReady produces. The request built by
     * requestItems captures it and sends it.
     */
    @Override
    protected List createRequests(RequestType requestType, Object pagingParameter) {
        return requestItems(requestType, (TagUserParameter) pagingParameter);
    }

    @Override
    public List extractItems(Object item, RequestType requestType) {
        TagListResponse response = (TagListResponse) item;
        return extractList(response, requestType);
    }

    /**
     * Fixed to the LIKED_TAG category and a page size of 30, which fills ten rows of the
     * three-column grid.
     */
    public TagUserParameter loadIfReady() {
        TagUserParameter param = TagUserParameter.newInstance();
        param.setCategory(Category.LIKED_TAG.getValue());
        param.setDisplay(30);
        return param;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Three columns. The extra layout space comes from the base fragment's getExtraSpace and
        // tells the layout manager how many pixels to lay out beyond the visible area.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return getExtraSpace();
            }
        };

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ordinary items take one of the three columns. The reserved types,
                // Integer.MIN_VALUE through Integer.MIN_VALUE + 2, get span 3, which equals the
                // column count. No break is needed because the cases end the switch.
                int spanSize = 1;
                // the reserved view types take the whole row
                switch (getAdapter().getItemViewType(position)) {

                    case -2147483648:
                    case -2147483647:
                    case -2147483646:
                        spanSize = 3;
                }
                return spanSize;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected HeaderRegistry createHeaderView(final Context context) {
        // The header starts on the option named by the category in the current paging parameter.
        // When that parameter came from loadIfReady, the option is LIKED_TAG.
        HeaderRegistry headerRegistry = new HeaderRegistry();

        TagUserParameter param = (TagUserParameter) getPagingParameter();
        // Registered under the ordinal of SelectionMode.NONE. The choice and play-all buttons are
        // hidden once the header is attached.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(),
                new SortHeaderView(context, Category.findByValue(param.getCategory())) {
                    @Override
                    protected void onHeaderAttached(ListSelectionHeaderView sortHeader) {
                        sortHeader.hideButtons(R.id.choice_btn, R.id.play_all_btn);
                    }
                });

        headerRegistry.setOnHeaderClickListener((header, view, type) -> onHeaderAction(header, view, type));
        return headerRegistry;
    }

    /**
     * Only the sort button is handled. It switches the profile to TagUserType.LIKED_DJ and then
     * sends a click statistic chosen by the option now shown in the header: "prf.favt" for
     * LIKED_TAG and "prf.favdj" for anything else.
     */
    private void onHeaderAction(SelectionHeaderAdapter header, View view, int buttonId) {
        if (buttonId == R.id.sort_btn) {
            applySortType(TagUserType.LIKED_DJ);

            String sortType = ((SortHeaderView) header).getSortItem().getValue();
            switch (Category.findByValue(sortType)) {
                case LIKED_TAG:
                    NClickSender.getInstance().requestClick("prf.favt");
                    break;
                default:
                    NClickSender.getInstance().requestClick("prf.favdj");
                    break;
            }
        }
    }

    @Override
    protected void onContainerViewCreated(View v, android.os.Bundle savedInstanceState) {
        // The base setup runs before the grid item decoration is added to the container.
        super.onContainerViewCreated(v, savedInstanceState);
        ListRecyclerViewContainer listRecyclerViewContainer = (ListRecyclerViewContainer) getContainer();
        listRecyclerViewContainer.addItemDecoration(new MusicianAlbumDecoration());
    }

    /**
     * The adapter reports item buttons and touches back to this fragment, which is its
     * ItemListener. createEmptyHolder builds holders through TagProfileTagItemViewBinder.
     * createDefaultHolder builds the no-liked-tags message, offset by the header height so it sits
     * below the header.
     */
    protected BaseSelectableListAdapter createListAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return TagProfileTagItemViewBinder.createViewHolder(parent);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                return EmptyViewListener.createHolder(parent, new EmptyViewBuilder()
                        .setTopMargin(getHeaderHeight())
                        .setTextResId(R.string.no_result_liked_tags));
            }
        };
    }

    /**
     * Returns exactly one request. The captured parameter is sent through
     * MyTagApi.getTagsByMyLike, and RetrofitCallback passes the outcome to the handler supplied by
     * the request template.
     */
    protected List<BaseRequestTemplate> requestItems(final RequestType requestType, final TagUserParameter param) {
        return java.util.Collections.singletonList(new ServiceRequest<TagListResponse, MyTagApi>(
                RestfulApiType.MY_MUSIC, MyTagApi.class) {

            @Override
            protected void requestWith(MyTagApi service, RequestResultHandler handler) {
                service.getTagsByMyLike(param).enqueue(new RetrofitCallback(handler));
            }
        });
    }


    /**
     * The items come from the result's list, and the total comes from its tag total count. The
     * base fragment reads both through extractItems and getTotalCount.
     */
    public List extractList(TagListResponse response, RequestType requestType) {
        return response.getResult().getList();
    }

    public int extractTotalCount(TagListResponse response) {
        return response.getResult().getTagTotalCount();
    }

    /**
     * Does nothing when activity is null. The play button opens the tag. Any other button shares
     * the tag and sends the "prf.favtlist" click statistic.
     */
    @Override
    public void onItemUpdated(int buttonId, Tag tag) {
        if (activity == null) return;
        if (buttonId == R.id.tag_play_btn) {
            openTag(tag);
        } else {
            shareTag(tag);
            NClickSender.getInstance().requestClick("prf.favtlist");
        }
    }

    @Override
    public boolean onItemTouched(View view, MotionEvent event, Tag tag) {
        return MusicPreviewManager.getInstance()
                .subscribeTracks(TrackLoader.loadTagTracks(tag))
                .handleTouch(view, event);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_tag_user_profile_my_liked_tag_fragment);
    }
}
