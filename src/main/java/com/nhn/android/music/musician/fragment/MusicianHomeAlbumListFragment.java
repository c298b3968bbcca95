/*
 * Shows a musician's albums as a paged, three-column grid inside a parent fragment that supplies
 * the musician. The base list fragment calls the overridden hooks in turn: it builds a paging
 * parameter (page size 90, sort ALL), turns it into one album-list request, then takes the albums
 * and the total count from each response. setupContainer must run before any request, because it
 * loads musicianHome from the parent and requestAlbums reads it. A sort header above the grid
 * changes the parameter's type and reloads from the start, while album clicks open the album
 * detail screen.
 */
package com.nhn.android.music.musician.fragment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.musician.AlbumActionListener;
import com.nhn.android.music.musician.AlbumItemDecoration;
import com.nhn.android.music.musician.MusicianAlbumListResponse;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.musician.MusicianHomeAlbumItemViewBinder;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class MusicianHomeAlbumListFragment extends DefaultScrollableListFragment
        implements AlbumActionListener {
    /**
     * Set only by loadMusicianHome, and only when a parent fragment exists; requestAlbums reads
     * its type and id each time a request is sent.
     */
    MusicianHome musicianHome;

    @Override
    public PagingParameter createPagingParameter() {
        return updateCheckState();
    }

    @Override
    public Object getPagingParameterObject() {
        return updateCheckState();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public int getTotalCount(Object response) {
        return getAlbumTotalCount((MusicianAlbumListResponse) response);
    }

    @Override
    protected List createRequests(RequestType type, Object parameter) {
        return requestAlbums(type, (ListPagingParameter)parameter);
    }

    /**
     * 응답데이터에서 앨범을 추출한다.
     */
    @Override
    public List extractItems(Object response, RequestType requestType) {
            return extractAlbums((MusicianAlbumListResponse) response, requestType);
    }

    /**
     * Builds a fresh parameter on every call, so both paging hooks above get separate instances
     * that start at 90 items per page with the ALL sort value.
     */
    public ListPagingParameter updateCheckState() {
        ListPagingParameter parameter = ListPagingParameter.newInstance();
        parameter.setDisplay(90);
        parameter.setType(Sort.ALL.getValue());
        return parameter;
    }

    /**
     * Sort이 ALL일 때 필터 초기화가 필요하다.
     */
    protected void refreshWhenSortAll() {
        // Returns early while no container exists.
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container == null) {
            return;
        }

        // Any type value that matches no Sort constant, null included, also resolves to ALL here,
        // so it resets the selection views too.
        Sort newSort = Sort.findByValue(((ListPagingParameter) getPagingParameter()).getType());
        if (newSort == Sort.ALL) {
            container.resetSelectionViews();
        }
    }

    public void loadMusicianHome(View view) {
        // The parent is cast to ChoiceListView, and getItems() is cast to MusicianHome.
        ChoiceListView choiceListView = (ChoiceListView) getParentFragment();
        if (choiceListView != null) {
            musicianHome = (MusicianHome) choiceListView.getItems();
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {

        // Three columns per row; extra layout space comes from the base fragment's preload space,
        // so off-screen rows are laid out ahead of scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return MusicianHomeAlbumListFragment.this.getPreloadSpace();
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                switch (getAdapter().getItemViewType(position)) {
                    // the adapter's special view types span the full row
                    case Integer.MIN_VALUE:
                    case Integer.MIN_VALUE + 1:
                    case Integer.MIN_VALUE + 2:
                        // A return of 3 fills all three columns, and each album cell takes 1, so a
                        // row holds three albums.
                        return 3;
                    default:
                        return 1;
                }
            }
        });

        return layoutManager;
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // The sort header is registered under the NONE selection mode, and its first selection
        // comes from the current paging parameter's type.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(),
                new SortHeaderView(context, Sort.findByValue(
                        ((ListPagingParameter) getPagingParameter()).getType())) {
                    @Override
                    protected void onHeaderAttached(ListSelectionHeaderView listSelectionHeaderView) {
                        // Only sorting is offered here, so the choice and play-all buttons are
                        // hidden when the header is attached.
                        listSelectionHeaderView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
                    }
                }
        );

        headerRegistry.setOnHeaderClickListener(((selectionHeaderAdapter, view, id) ->
                onItemClick(selectionHeaderAdapter, view, id)
        ));

        return headerRegistry;
    }

    private void onItemClick(SelectionHeaderAdapter selectionHeaderAdapter, View view, int id) {
        // Header clicks other than the sort button are ignored.
        if (id == R.id.sort_btn) {
            ValueOption option = ((SortHeaderView) selectionHeaderAdapter).getSortItem();
            // The new sort is applied and reloaded before logging, and the log is sent for the
            // sort that was chosen.
            changeSort(RequestType.INIT, option);

            // ALL sends no click log; REGULAR and PARTICIPATION each send their own code.
            switch (Sort.findByValue(option.getValue())) {
                case REGULAR:
                    NClickSender.getInstance().requestClick("art.albumtr");
                    break;
                case PARTICIPATION:
                    NClickSender.getInstance().requestClick("art.albumtv");
                    break;
            }
        }
    }

    /**
     * Changes the type on the fragment's own paging parameter, not on a copy, so the request that
     * requestData builds next uses the new sort.
     */
    private void changeSort(RequestType type, ValueOption option) {
        ((ListPagingParameter) getPagingParameter()).setType(option.getValue());
        requestData(type);
    }

    @Override
    protected void setupContainer(View rootView) {
        // super runs first so getContainer() returns the container for the cast below, and
        // musicianHome is loaded before any album request is sent.
        super.setupContainer(rootView);
        loadMusicianHome(rootView);
        ((ListRecyclerViewContainer) getContainer()).addItemDecoration(new AlbumItemDecoration());
    }

    protected BaseSelectableListAdapter createListAdapter() {
        // createItemViewHolder routes to createEmptyHolder, which builds album cells through
        // MusicianHomeAlbumItemViewBinder. createLoadMoreViewHolder routes to createDefaultHolder,
        // which builds the empty-list view.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
                return createDefaultHolder(parent, viewType);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return MusicianHomeAlbumItemViewBinder.create(parent);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                // The empty view fills the space left in the list and shows the empty-album image
                // and text.
                return EmptyViewListener.createHolder(parent,
                        new EmptyViewBuilder()
                                .setFillRemainingSpace(true)
                                .setImageResId(R.drawable.empty_album_b)
                                .setTextResId(R.string.empty_list_albums));
            }
        };
    }

    public List extractAlbums(MusicianAlbumListResponse response, RequestType requestType) {
        // Follows response, then result, then musicianAlbums, to reach the album list for the
        // page.
        return response.getResult().getMusicianAlbums().getAlbums();
    }

    /**
     * service request를 만든다.
     */
    protected List<BaseRequestTemplate> requestAlbums(RequestType requestType, final ListPagingParameter parameter) {
        // Each load sends exactly one request to the MUSICIAN API.
        return java.util.Collections.singletonList(new ServiceRequest<MusicianAlbumListResponse, MusicianApi>
                (RestfulApiType.MUSICIAN, MusicianApi.class) {
            @Override
            protected void requestWith(MusicianApi service, RequestResultHandler listener) {
                // Runs when the request is sent, so it reads musicianHome at that moment. It
                // converts the musician type with MusicianType.getValue and sends it with the
                // musician id and the captured paging parameter. The call is asynchronous, and its
                // result reaches the listener through RetrofitCallback.
                service.getAlbumList(MusicianType.getValue(musicianHome.getMusicianType()),
                        musicianHome.getId(), parameter)
                        .enqueue(new RetrofitCallback(listener));
            }
        });
    }

    /**
     * 앨범상세로..
     */
    @Override
    public void onAlbumClick(Album album) {
        if (album == null) {
            return;
        }

        // The album id gives both the arguments and the tag of the fragment that is opened.
        openContentFragment(AlbumEndFragment.class,
                AlbumEndFragment.createArguments(album.getId()),
                AlbumEndFragment.getFragmentTag(album.getId()), true);

        // The click is logged only after an album detail screen has been opened; a null album logs
        // nothing.
        NClickSender.getInstance().requestClick("art.albumlist");
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean onAlbumTouch(Album album, View view, MotionEvent event) {
        // Subscribes the album's tracks to the shared preview manager, then passes the touch on,
        // returning whatever handleTouch returns.
        return MusicPreviewManager.getInstance()
                .subscribeTracks(TrackLoader.loadAlbumTracks(album))
                .handleTouch(view, event);
    }

    /**
     * 리스트의 전체 카운트를 반환한다.
     */
    public int getAlbumTotalCount(MusicianAlbumListResponse response) {
        // Reads the total from the same object as extractAlbums, so the base fragment can tell
        // whether more pages remain.
        return response.getResult().getMusicianAlbums().getAlbumTotalCount();
    }

    @Override
    protected int getExtraSpace() {
        // On Android 6.0 (API 23) and later no extra space is added; older versions keep the base
        // fragment's value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        }
        return super.getExtraSpace();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_home_album_list_fragment);
    }

    /**
     * Each constant pairs a string resource used as the header label with the value sent as the
     * request's type.
     */
    enum Sort implements ValueOption {
        ALL(R.string.text_sorting_all, "ALL"),
        REGULAR(R.string.text_sorting_regular, "REGULAR_AND_IRREGULAR"),
        PARTICIPATION(R.string.text_sorting_participation, "PARTICIPATION");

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
            // Gives the sort header all three constants to choose from.
            return values();
        }

        /**
         * Does a linear scan with TextUtils.equals, which accepts null. For example,
         * "REGULAR_AND_IRREGULAR" gives REGULAR, while "X" or null falls through to ALL.
         */
        public static Sort findByValue(String value) {
            for (Sort sort : values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }
            return ALL;
        }
    }

    /**
     * The list, swipe refresh and fast scroll are all turned on here.
     */
    protected boolean isRefreshable() {
        return true;
    }

    protected boolean hasSwipeRefresh() {
        return true;
    }

    protected boolean hasFastScroll() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_scrollable_list;
    }
}
