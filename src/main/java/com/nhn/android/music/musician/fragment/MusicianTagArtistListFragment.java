/*
 * Shows the artists under a musician tag as a three-column grid that can be sorted by date or by
 * name. setupContainer finds the fast scroller and builds the grid layout manager. createAdapter
 * builds the sticky header decoration around the adapter. createRequests fetches up to 300 artists
 * in one request. After each load, hideLoading calls applySort, which picks the decorations and
 * fast scrolling for the current sort. Choosing a sort in the list header writes it into the base
 * list parameter and reloads the list from the start.
 */
package com.nhn.android.music.musician.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.SelectionListener;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.musician.tag.MusicianArtistClickListener;
import com.nhn.android.music.musician.tag.MusicianArtistParameter;
import com.nhn.android.music.musician.tag.MusicianArtistSortType;
import com.nhn.android.music.musician.tag.GridItemMarginDecoration;
import com.nhn.android.music.musician.tag.TagUserAdapter;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.api.UserTagApi;
import com.nhn.android.music.tag.response.TagUserListResponse;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.component.recyclerview.ViewType;
import com.nhn.android.music.view.component.recyclerview.decoration.StickyHeaderDecoration;
import com.nhn.android.music.view.component.recyclerview.fastscroller.FastScrollGridLayoutManager;
import com.nhn.android.music.view.component.recyclerview.fastscroller.RecyclerViewFastScroller;
import com.nhn.android.music.view.component.recyclerview.fastscroller.scroller.SectionFastScroller;

import java.util.List;

public class MusicianTagArtistListFragment extends DefaultListFragment implements MusicianArtistClickListener {
    /**
     * Created in createAdapter; prepareParameter clears it before each request.
     */
    private TagUserAdapter adapter;
    /**
     * Built once by createLayoutManager and reused; applySort switches its fast scrolling on or
     * off.
     */
    private FastScrollGridLayoutManager layoutManager;
    private RecyclerViewFastScroller fastScroller;
    /**
     * Remains null until createAdapter runs, because it needs the adapter and the layout manager.
     */
    StickyHeaderDecoration stickyHeader;
    /**
     * Spaces the grid cells; applySort attaches it only for the date sort.
     */
    private GridItemMarginDecoration marginDecoration;

    @Override
    protected int getLayoutRes() {
        return R.layout.musician_artist_list_fragment;
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutResource, @Nullable ViewGroup container,
            boolean attachToRoot) {
        return inflater.inflate(layoutResource, container, attachToRoot);
    }

    @Override
    protected void setupContainer(View contentView) {
        // Looked up before the base's setup, which builds the layout manager that needs it.
        fastScroller = (RecyclerViewFastScroller) contentView.findViewById(R.id.fast_scroller);
        super.setupContainer(contentView);

        // Fixed size is turned off because each sort gives the list different span layouts and
        // decorations.
        getListContainer().getRecyclerView().setHasFixedSize(false);

        fastScroller.setRecyclerView(getListContainer().getRecyclerView());
        fastScroller.setScrollBar(new SectionFastScroller(getActivity(),
                getListContainer().getRecyclerView()));

        // Returns the same instance the base setup may already have built, so the field and the
        // RecyclerView share one layout manager.
        layoutManager = (FastScrollGridLayoutManager) createLayoutManager(getContext());
        marginDecoration = new GridItemMarginDecoration();
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTextResId(R.string.empty_list));
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Memoised, so every call returns one manager and the span lookup and fast-scroll state
        // stay in one place.
        if (layoutManager != null) {
            return layoutManager;
        }

        layoutManager = new FastScrollGridLayoutManager(context, 3, fastScroller);
        // Full-width rows take all 3 spans. With the date sort, each artist takes 1 span, giving
        // three per row. With the name sort, the item's view type value is used directly as its
        // span count. Any other sort also gives 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (ViewType.isFixedType(getAdapter().getItemViewType(position))) {
                    return 3;
                } else {
                    if (getSort().equals(MusicianArtistSortType.DATE.getValue())) {
                        return 1;
                    } else if (getSort().equals(MusicianArtistSortType.NAME.getValue())) {
                        return getAdapter().getItemViewType(position);
                    } else {
                        return 1;
                    }
                }
            }
        });

        return layoutManager;
    }

    /**
     * Reads the sort from the base class's parameter, not from buildParameter, so it reflects what
     * onHeaderClick last set.
     */
    public String getSort() {
        return ((MusicianArtistParameter) super.getParameter()).getSort();
    }

    @Override
    public void onArtistClick(TagUser tagUser) {
        // An artist id of 0 is ignored, so no musician home opens for it.
        if (tagUser.getArtistId() == 0) {
            return;
        }

        // Navigation happens only when the host activity implements ContentNavigator; otherwise
        // the click does nothing.
        if (getActivity() instanceof ContentNavigator) {
            ScreenNavigator.openMusicianHome((ContentNavigator) getActivity(), tagUser.getArtistId());
        }
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        adapter = new TagUserAdapter(getContext(), this);
        // The sticky header keeps the adapter it is given, so it is made once the adapter exists
        // (the list's setup runs before the adapter is made).
        stickyHeader = new StickyHeaderDecoration(adapter, layoutManager);
        return adapter;
    }

    /**
     * Builds exactly one request. The display count is forced to 300 on the shared parameter just
     * before it is sent, so a whole tag's artists arrive in one page.
     */
    protected List<BaseRequestTemplate> createRequests(final RequestType requestType,
            final Object param) {
        final MusicianArtistParameter parameter = (MusicianArtistParameter) param;
        return java.util.Collections.singletonList(new ServiceRequest<TagUserListResponse, UserTagApi>(RestfulApiType.TAG, UserTagApi.class) {
            @Override
            protected void requestWith(UserTagApi userTagApi, RequestResultHandler resultHandler) {
                parameter.setDisplay(300);
                userTagApi.getTagMusicnsUsers(parameter).enqueue(new RetrofitCallback<>(resultHandler));
            }
        });
    }

    @Override
    protected void prepareParameter(RequestType requestType, final PagingParameter parameter) {
        super.prepareParameter(requestType, parameter);
        // Emptying the adapter before each request keeps a reload, for example after a sort
        // change, from appending to the old rows.
        adapter.clearItems();
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // Decorations are chosen only after loading ends, once the items for the new sort are
        // present.
        applySort(getSort());
    }

    @Override
    protected void onPageSelected() {
        super.onPageSelected();
        final ListRecyclerViewContainer container = getListContainer();

        if (container == null) {
            return;
        }

        final RecyclerView recyclerView = container.getRecyclerView();
        final ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        // A one-shot layout listener: it removes itself on the first pass, then drops the sticky
        // header's cached views and redraws the decorations. This lets the header match the page
        // after it is shown.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewTreeObserver.removeGlobalOnLayoutListener(this);
                stickyHeader.clearCache();
                recyclerView.invalidateItemDecorations();
            }
        });
    }

    /**
     * Tells the base list to keep its header fixed.
     */
    protected boolean isHeaderFixed() {
        return true;
    }

    @Nullable
    @Override
    public List extractItems(Object response, RequestType requestType) {
        // The response is cast without a check, so this fragment must only receive
        // TagUserListResponse objects from its own request.
        return ((TagUserListResponse) response).getPayload().getList();
    }

    @Override
    public int getTotalCount(Object response) {
        return ((TagUserListResponse) response).getPayload().getTotalCount();
    }

    @Override
    protected HeaderRegistry createRegistry(final Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // A single sort header for the no-selection mode, starting at the date sort; its choice
        // and play-all buttons are hidden.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context, MusicianArtistSortType.DATE) {
            @Override
            protected void onHeaderAttached(ListSelectionHeaderView headerView) {
                headerView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
            }
        });
        headerRegistry.setOnHeaderClickListener((header, v, id) -> onHeaderClick(header, v, id));
        return headerRegistry;
    }

    /**
     * Only the sort button acts. It stores the chosen sort value in the base parameter and reloads
     * with INIT, which clears the items in prepareParameter and reapplies decorations in
     * hideLoading.
     */
    private void onHeaderClick(SelectionHeaderAdapter header, View v, int id) {
        if (id == R.id.sort_btn) {
            ((MusicianArtistParameter) super.getParameter()).setSort(((SortHeaderView) header).getSortItem().getValue());
            requestData(RequestType.INIT);
        }
    }

    /**
     * Arguments, when present, supply the sort under "KEY_SORT_EXTRA" (null if that key is
     * absent); without arguments, the default sort type is used.
     */
    public MusicianArtistParameter buildParameter() {
        Bundle args = getArguments();
        String sortOrder;
        if (args != null) {
            sortOrder = args.getString("KEY_SORT_EXTRA");
        } else {
            sortOrder = MusicianArtistSortType.DEFAULT_TYPE.getValue();
        }
        MusicianArtistParameter parameter = MusicianArtistParameter.newInstance();
        parameter.setSort(sortOrder);
        // The requested sort is always replaced by date order.
        parameter.setSort(MusicianArtistSortType.DATE.getValue());
        return parameter;
    }

    @Nullable
    @Override
    public Object getParameter() {
        // Each call builds a new parameter object, so changes made to one returned value do not
        // carry over to the next.
        return buildParameter();
    }

    @Nullable
    @Override
    public PagingParameter createParameter() {
        return buildParameter();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_home_musicns_artist_tab_fragment);
    }

    @Nullable
    @Override
    public SelectionListener getSelectionListener() {
        return getNavigator();
    }

    public ContentNavigator getNavigator() {
        // The context is cast without a check, so a host that is not a ContentNavigator causes a
        // ClassCastException here.
        return (ContentNavigator) super.getContext();
    }

    /**
     * Both decorations are removed first, so repeated calls never add one twice. Date adds margins
     * and turns fast scrolling off. Name adds the sticky header, fixes the sticky view and turns
     * fast scrolling on. Any other value leaves neither decoration attached and keeps the previous
     * fast-scroll state.
     */
    private void applySort(String type) {
        getListContainer().removeItemDecoration(stickyHeader);
        getListContainer().removeItemDecoration(marginDecoration);

        if (MusicianArtistSortType.DATE.getValue().equals(type)) {
            getListContainer().addItemDecoration(marginDecoration);
            getListContainer().setFixStickyView(false);
            layoutManager.setFastScrollEnabled(false);
            fastScroller.setEnabledFastScroll(false);
        } else if (MusicianArtistSortType.NAME.getValue().equals(type)) {
            getListContainer().addItemDecoration(stickyHeader);
            getListContainer().setFixStickyView(true);
            layoutManager.setFastScrollEnabled(true);
            fastScroller.setEnabledFastScroll(true);
        }
    }
}
