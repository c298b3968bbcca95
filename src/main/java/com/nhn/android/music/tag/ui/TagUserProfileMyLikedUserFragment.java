/*
 * Shows the users the current user has liked, in a three-column grid on a tag user profile.
 * loadIfReady builds the paging parameters with category LIKED_DJ and 30 items per page.
 * createRequests wraps a parameter in a single ServiceRequest that calls MyTagApi.getMyLikeUsers.
 * extractItems and getTotalCount read the response as a TagUserListResponse. The sort header
 * switches the profile to the liked-tag view, and a button on a user item adds that user as a
 * favorite.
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
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.MusicianAlbumDecoration;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.api.MyTagApi;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.tag.response.TagUserListResponse;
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

public class TagUserProfileMyLikedUserFragment extends TagUserProfileBaseFragment implements ItemListener<TagUser> {

    /**
     * Same options as the Category of the liked-tag fragment, except that findByValue here falls
     * back to LIKED_DJ. Values are the constant names.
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
         * Exact match on the constant name. A null value, an unknown value or a differently cased
         * one gives LIKED_DJ.
         */
        public static Category findByValue(String value) {
            for (Category category : values()) {
                if (TextUtils.equals(category.getValue(), value)) {
                    return category;
                }
            }

            return LIKED_DJ;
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
     * The response is cast to TagUserListResponse, and any other type throws ClassCastException.
     */
    @Override
    public int getTotalCount(Object item) {
        TagUserListResponse response = (TagUserListResponse) item;
        return extractTotalCount(response);
    }

    /**
     * pagingParameter must be a TagUserParameter, as loadIfReady produces. The request from
     * requestItems captures it.
     */
    @Override
    protected List createRequests(RequestType requestType, Object pagingParameter) {
        return requestItems(requestType, (TagUserParameter) pagingParameter);
    }

    @Override
    public List extractItems(Object item, RequestType requestType) {
        TagUserListResponse response = (TagUserListResponse) item;
        return extractList(response, requestType);
    }

    /**
     * Fixed to LIKED_DJ and 30 items per page, which fills ten rows of three.
     */
    public TagUserParameter loadIfReady() {
        TagUserParameter param = TagUserParameter.newInstance();
        param.setCategory(Category.LIKED_DJ.getValue());
        param.setDisplay(30);
        return param;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Built with getContext() rather than the context argument. The grid has three columns,
        // and the extra layout space comes from getExtraSpace.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return getExtraSpace();
            }
        };

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each user item takes one column. The reserved types, Integer.MIN_VALUE through
                // Integer.MIN_VALUE + 2, span all 3 columns.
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
        HeaderRegistry headerRegistry = new HeaderRegistry();

        // The header starts on the option named in the current paging parameter, which is LIKED_DJ
        // when the parameter came from loadIfReady. The choice and play-all buttons are hidden
        // once the header is attached.
        TagUserParameter param = (TagUserParameter) getPagingParameter();
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context, Category.findByValue(param.getCategory())) {
            @Override
            protected void onHeaderAttached(ListSelectionHeaderView sortHeader) {
                sortHeader.hideButtons(R.id.choice_btn, R.id.play_all_btn);
            }
        });


        headerRegistry.setOnHeaderClickListener((header, view, type) -> onHeaderAction(header, view, type));
        return headerRegistry;
    }

    /**
     * Only the sort button acts, switching the profile to TagUserType.LIKED_TAG. Unlike the
     * liked-tag fragment, no click statistic is sent here.
     */
    private void onHeaderAction(SelectionHeaderAdapter header, View view, int buttonId) {
        if (buttonId == R.id.sort_btn) {
            applySortType(TagUserType.LIKED_TAG);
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
     * The adapter reports item buttons and touches to this fragment. createEmptyHolder builds
     * holders through TagProfileUserItemViewBinder. createDefaultHolder builds the no-liked-users
     * message, offset by the header height.
     */
    protected BaseSelectableListAdapter createListAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return TagProfileUserItemViewBinder.createViewHolder(parent);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                return EmptyViewListener.createHolder(parent, new EmptyViewBuilder()
                        .setTopMargin(getHeaderHeight())
                        .setTextResId(R.string.no_result_liked_tag_users));
            }
        };
    }

    /**
     * Returns exactly one request. The captured parameter is sent through MyTagApi.getMyLikeUsers,
     * and RetrofitCallback hands the outcome to the template's handler.
     */
    protected List<BaseRequestTemplate> requestItems(final RequestType requestType, final TagUserParameter param) {
        return java.util.Collections.singletonList(new ServiceRequest<TagListResponse, MyTagApi>(
                RestfulApiType.MY_MUSIC, MyTagApi.class) {

            @Override
            protected void requestWith(MyTagApi service, RequestResultHandler handler) {
                service.getMyLikeUsers(param).enqueue(new RetrofitCallback(handler));
            }
        });
    }


    /**
     * The items come from the result's list, and the total comes from getTagUserTotalCount. The
     * base fragment reads both through extractItems and getTotalCount.
     */
    public List extractList(TagUserListResponse response, RequestType requestType) {
        return response.getResult().getList();
    }

    public int extractTotalCount(TagUserListResponse response) {
        return response.getResult().getTagUserTotalCount();
    }

    /**
     * Any button on a user item, whatever its buttonId, adds that user as a favorite and sends the
     * "prf.favdjlist" click statistic.
     */
    @Override
    public void onItemUpdated(int buttonId, TagUser user) {
        addFavoriteUser(user);
        NClickSender.getInstance().requestClick("prf.favdjlist");
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_tag_user_profile_my_liked_user_fragment);
    }

    /**
     * Touches on user items start no track preview, and this method always returns false.
     */
    @Override
    public boolean onItemTouched(View view, MotionEvent event, TagUser tagUser) {
        return false;
    }
}
