/*
 * Shows the user's liked league content as either a one-column track list or a two-column video
 * grid, loaded a page at a time. The sort string stored in the fragment's ListPagingParameter is
 * the one piece of state that decides everything else: which endpoint is called, which list and
 * total are read from the response, the cell type, the layout manager, the grid decoration and the
 * empty message. A tap on the header's sort toggle runs onSelectionItemClick, then onSortChanged,
 * then changeSort and requestData, which rebuilds the list for the new mode. Selection-mode
 * actions turn the selected items into Tracks for playback, playlist, album and batch unlike
 * operations.
 */
package com.nhn.android.music.mymusic.mylike;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.LeagueListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.league.MusicianLeagueVideoItemViewBinder;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackContainer;
import com.nhn.android.music.musician.ItemChangeListener;
import com.nhn.android.music.musician.VideoItemDecoration;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playlist.InsertOption;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.MarginLayoutParamsUtils;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.EmptyViewContainer;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ChoiceButtonIds;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;

/**
 * Item clicks, the header's sort toggle and the multi-select action bar all call back into this
 * fragment, and it casts the base class's untyped responses and parameters to the league types.
 */
public class MyLikeLeagueContentListFragment extends DefaultListFragment<PagingParameter, Object, Track> implements ItemChangeListener,
        MyLikeVideoListView, TrackItemListener {

    /**
     * One shared decoration instance, so that applySort can remove exactly the object it added
     * when leaving VIDEO mode.
     */
    private VideoItemDecoration musicianHelper = new VideoItemDecoration();

    @Override
    public PagingParameter createParameter() {
        // Every new parameter starts in TRACK mode, so the first load is always the track list.
        return createDefaultParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public int getTotalCount(Object response) {
        // The base class passes the response as Object; it is always cast to LeagueListResponse,
        // which carries both tracks and videos.
        return getResponseTotalCount((LeagueListResponse) response);
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, PagingParameter pagingParameter) {
        return createRequest(requestType, (ListPagingParameter) pagingParameter);
    }

    @Override
    public List extractItems(Object response, RequestType requestType) {
        return getResponseItems((LeagueListResponse) response, requestType);
    }

    @Override
    protected void handleResponse(RequestType requestType, PagingParameter pagingParams, Object response) {
        handleResponse(requestType, (ListPagingParameter) pagingParams, (LeagueListResponse) response);
    }

    /**
     * A second base overload receives the paging parameters as Object; both overloads funnel into
     * the typed handleResponse further down.
     */
    @Override
    protected void handleResponse(RequestType requestType, Object pagingParams, Object response) {
        handleResponse(requestType, (ListPagingParameter) pagingParams, (LeagueListResponse) response);
    }

    @Override
    public void onItemChanged(Object item) {
        // The ItemChangeListener callbacks are used as actions on video cells: a "changed" event
        // opens the video's more menu.
        showVideoMoreMenu((RealVideo) item);
    }

    @Override
    public void onItemRemoved(Object item) {
        // A "removed" event starts video playback instead of removing anything.
        playVideo((RealVideo) item);
    }

    /**
     * Returns a fresh TRACK-sorted parameter on each call, not the parameter currently in use.
     */
    public PagingParameter getPagingParameter() {
        return createDefaultParameter();
    }

    public ListPagingParameter createDefaultParameter() {
        ListPagingParameter parameter = ListPagingParameter.newInstance();
        parameter.setSort(Sort.TRACK.getValue());
        return parameter;
    }

    @Override
    protected void setupContainer(View rootView) {
        super.setupContainer(rootView);

        // Brings the header toggle and the grid decoration in line with the stored sort whenever
        // the container is built; an unknown value is treated as TRACK.
        Sort sort = Sort.findByValue(((ListPagingParameter) getParameter()).getSort());
        applySort(getListContainer(), sort);

        adjustEmptyViewMargin(rootView);
    }

    /**
     * Moves the empty view down by the selection header's height and pads its bottom by the same
     * amount, so the header does not cover it.
     */
    private void adjustEmptyViewMargin(View rootView) {
        EmptyViewContainer emptyViewContainer = (EmptyViewContainer) rootView.findViewById(R.id.empty_view_container);
        // Layouts without an empty view container are left unchanged.
        if (emptyViewContainer == null) {
            return;
        }

        int headerViewHeight = ResourceUtils.getDimensionPixelSize(R.dimen.selection_header_view_height);
        MarginLayoutParamsUtils.addMargin(emptyViewContainer, MarginLayoutParamsUtils.MarginType.TOP, headerViewHeight);
        emptyViewContainer.getEmptyView().setPadding(0, 0, 0, headerViewHeight);
    }

    /**
     * The adapter chooses its cell type from the fragment's current sort each time it asks, not
     * from the items it holds.
     */
    protected BaseSelectableListAdapter createListAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                // Both holder factories share one viewType switch, so track and video cells are
                // created the same way on either path.
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                // View type 1 (TRACK mode) gives a track row; any other type, including 2 for
                // VIDEO, gives a video cell.
                if (viewType == 1) {
                    return DefaultListTrackItemViewBinder.createViewHolder(parent);
                }
                return MusicianLeagueVideoItemViewBinder.createViewHolder(parent);
            }

            @Override
            public int getDataItemViewType(int position) {
                // Because the type is read from the parameter, items still in the adapter after a
                // sort change would be drawn with the wrong holder; onSortChanged clears them
                // first.
                if (Sort.findByValue(((ListPagingParameter) getParameter()).getSort()) == Sort.VIDEO) {
                    return 2;
                }
                return 1;
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Returns null when there is no context, so callers must handle a missing layout manager.
        if (context == null) {
            return null;
        }

        // TRACK mode is a plain vertical list; every other value falls through to the grid.
        if (TextUtils.equals(((ListPagingParameter) getParameter()).getSort(), Sort.TRACK.getValue())) {
            return new LinearLayoutManager(context);
        }

        // The span count of 2 must match the full-width span returned below, or header and footer
        // rows would not stretch across.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header and footer rows take the full width
                switch (getAdapter().getItemViewType(position)) {
                    case -2147483648:
                    case -2147483647:
                        return 2;
                }

                // Each data cell takes one of the two spans, so videos sit two to a row.
                return 1;
            }
        });

        return layoutManager;
    }

    @Override
    protected void onEmptyStateChanged(EmptyViewBuilder emptyViewBuilder) {
        super.onEmptyStateChanged(emptyViewBuilder);

        // Hides every selection button, then shows only the sort button again, so an empty list
        // can still be switched between tracks and videos.
        setSelectionButtonsVisible(false);
        setSelectionButtonsVisible(true, R.id.sort_btn);
    }

    private void setSelectionButtonsVisible(boolean visibility, @ChoiceButtonIds int... visibleButtonIds) {
        // Does nothing when the list container does not exist yet.
        ListRecyclerViewContainer list = getListContainer();
        if (list != null) {
            list.setSelectionViewButtonVisibility(visibility, visibleButtonIds);
        }
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header is built with the current sort so its toggle starts on the mode that is
        // actually loaded.
        Sort sort = Sort.findByValue(((ListPagingParameter) getParameter()).getSort());
        HeaderRegistry selectionView = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.EDIT_WITH_SORT,
                context, sort);
        // Every header button click is routed by its view id to onSelectionItemClick.
        selectionView.setOnHeaderClickListener((headerAdapter, view, viewId) ->
                onSelectionItemClick(headerAdapter, view, viewId));
        return selectionView;
    }

    private void onSelectionItemClick(SelectionHeaderAdapter headerAdapter, View view, @ChoiceButtonIds int viewId) {
        switch (viewId) {
            case R.id.sort_btn:
                // The sort button's adapter is a SortHeaderView, and its sort item is the option
                // the user just picked.
                SortHeaderView sortHeaderView = (SortHeaderView) headerAdapter;
                ValueOption sort = sortHeaderView.getSortItem();
                // The track click code is sent only when TRACK is picked while the sticky header
                // is hidden; VIDEO, or TRACK with the sticky header shown, also trims the header
                // to the sort button and sends the video code.
                if (sort == Sort.TRACK && !getListContainer().isStickyHeaderShown()) {
                    sortHeaderView.getLayoutRes();
                    NClickSender.getInstance().requestClick("fvr.mlgsong");
                } else {
                    setSelectionButtonsVisible(false);
                    setSelectionButtonsVisible(true, R.id.sort_btn);
                    NClickSender.getInstance().requestClick("fvr.mlgmv");
                }
                // onSortChanged returns without a request when the picked option equals the
                // current one, so tapping the active mode does not reload.
                onSortChanged(RequestType.INIT, sort);
                break;
            case R.id.choice_btn:
                // Enters multi-select; close_btn below returns to NONE.
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.all_check_btn:
                toggleAllItems(headerAdapter);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.play_all_btn:
                playAll();
                break;
        }
    }

    /**
     * Writes the new sort, updates the decoration and header, then swaps the layout manager,
     * because tracks use a linear list and videos a two-span grid. It does nothing when the
     * container is null.
     */
    private void changeSort(ValueOption sort) {
        ListRecyclerViewContainer list = getListContainer();
        if (list != null) {
            ((ListPagingParameter) getParameter()).setSort(sort.getValue());
            applySort(list, sort);

            // A new layout manager is created from the sort just stored, so this must run after
            // setSort.
            list.setLayoutManager(createLayoutManager(list.getContext()));
        }
    }

    private void applySort(ListRecyclerViewContainer list, ValueOption sort) {
        if (list == null) {
            return;
        }

        // The decoration is added only for VIDEO and removed for any other sort, which keeps track
        // rows free of grid spacing.
        if (sort == Sort.VIDEO) {
            list.addItemDecoration(musicianHelper);
        } else {
            list.removeItemDecoration(musicianHelper);
        }

        // Keeps the header's toggle on the sort being shown, including after a change made in
        // code.
        list.getPairSelectionViewGroup().setSortItem(sort);
    }

    private void onSortChanged(RequestType requestType, ValueOption sort) {
        // Example: stored "TRACK" and picked TRACK gives findByValue TRACK == TRACK, so the method
        // returns with no clearing and no request.
        if (Sort.findByValue(((ListPagingParameter) getParameter()).getSort()) == sort) {
            return;
        }

        // Old items are cleared before the sort changes so they are never rebound with the other
        // mode's holder; this is skipped when the adapter already shows its empty state.
        if (!getAdapter().isEmptyState()) {
            getAdapter().clearItems();
        }

        ((ListPagingParameter) getParameter()).setSort(sort.getValue());
        changeSort(sort);
        // The caller passes INIT, so handleResponse will also leave multi-select once the new
        // mode's first page arrives.
        requestData(requestType);
    }

    protected PlayListSource getPlayListSource() {
        // Playback queued from this screen is tagged as a LIKE source with the LEAGUE like type
        // and a fixed display title.
        return PlayListSource.create("LIKE", PlayListSource.LikeType.LEAGUE.name(), "좋아요한 음악");
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        // EDIT selection mode shows the like group of action buttons; any other mode shows the
        // add-to-album group.
        if (getSelectionMode() == SelectionMode.EDIT) {
            return ActionButtonType.Group.GROUP_LIKE;
        }
        return ActionButtonType.Group.GROUP_ADD_MY_ALBUM;
    }

    @Override
    protected void setEmptyView() {
        // Both modes use the same empty image; only the title and subtitle text depend on the
        // sort.
        Sort sort = Sort.findByValue(((ListPagingParameter) getParameter()).getSort());
        if (sort == Sort.VIDEO) {
            showEmptyView(new EmptyViewBuilder()
                    .setImageResId(R.drawable.empty_ml_b)
                    .setTitleResId(R.string.no_my_like_list_video)
                    .setSubtitleResId(R.string.no_my_like_list_desc_video));
        } else {
            showEmptyView(new EmptyViewBuilder()
                    .setImageResId(R.drawable.empty_ml_b)
                    .setTitleResId(R.string.no_my_like_list)
                    .setSubtitleResId(R.string.no_my_like_list_desc));
        }
    }

    /**
     * The same response type is used for both endpoints, and the current sort decides which of its
     * lists becomes the page's items.
     */
    public List getResponseItems(LeagueListResponse response, RequestType requestType) {
        Sort sort = Sort.findByValue(((ListPagingParameter) getParameter()).getSort());
        if (sort == Sort.VIDEO) {
            return response.getTypedResult().getVideos();
        }
        return response.getTypedResult().getTracks();
    }

    /**
     * The total is also taken per sort, so paging is measured against the list that is being
     * shown.
     */
    public int getResponseTotalCount(LeagueListResponse response) {
        Sort sort = Sort.findByValue(((ListPagingParameter) getParameter()).getSort());
        if (sort == Sort.VIDEO) {
            return response.getTypedResult().getVideoTotalCount();
        }
        return response.getTypedResult().getTrackTotalCount();
    }

    /**
     * Builds a single MY_LIKE request per load and passes the given paging parameter straight to
     * the API call.
     */
    protected List<BaseRequestTemplate> createRequest(RequestType requestType, ListPagingParameter pagingParameter) {
        return createRequestList(new ServiceRequest<LeagueListResponse, MyLikeVideoApi>(
                RestfulApiType.MY_LIKE, MyLikeVideoApi.class) {
            @Override
            protected void requestWith(MyLikeVideoApi api, RequestResultHandler handler) {
                // The endpoint is chosen from the fragment's parameter when the request runs, not
                // from pagingParameter, so a sort changed just before the request still picks the
                // matching endpoint.
                Sort sort = Sort.findByValue(((ListPagingParameter) getParameter()).getSort());
                if (sort == Sort.VIDEO) {
                    api.getLeagueVideos(pagingParameter).enqueue(new RetrofitCallback(handler));
                } else {
                    api.getLeagueTracks(pagingParameter).enqueue(new RetrofitCallback(handler));
                }
            }
        });
    }

    /**
     * Typed overload that both base overloads reach; the base class processes the page first.
     */
    protected void handleResponse(RequestType requestType,
                                 ListPagingParameter pagingParams, LeagueListResponse responseData) {
        super.handleResponse(requestType, pagingParams, responseData);

        // Every INIT load leaves multi-select, so a selection never refers to items from a list
        // that was replaced.
        if (requestType == RequestType.INIT && hasChoiceMode()) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    @Override
    public void onLikeCancel() {
        // Sends the selected items in batches. Success shows a toast and reloads; failure shows an
        // error toast; onComplete hides the progress dialog and leaves choice mode whatever the
        // outcome.
        LikeBatchRequester.sendInBatches(getSelectedItems(), new RequestListener() {
            @Override
            public void onStart() {
                ProgressDialogHelper.show(getActivity());
            }

            @Override
            public void onRequestSuccess(Object responseData) {
                ToastUtils.showResToast(R.string.intro_like_cancel);
                loadData();
            }

            @Override
            public void onCancel() {}

            @Override
            public void onRequestError(RequestError error) {
                ToastUtils.showResToast(R.string.intro_like_result_fail);
            }

            @Override
            public void onComplete() {
                ProgressDialogHelper.reset();
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            }
        });
    }

    @Override
    public void onTrackClickAt(Track track, int position) {
        // Queues every loaded item and starts playback at the tapped row's position.
        PlayListManager.listenPlayList(getPlayListSource(), getAdapter().getItems(), position, null, null);
    }

    @Override
    public void onTrackClick(Track track) {
        // Opens the track's album or artist page and sends a click code.
        AlbumArtistNavigator.navigate(getActivity(), track);
        NClickSender.getInstance().requestClick("fvr.mlsartist");
    }

    @Override
    public void onTrackLongPressed(Track track) {
        FragmentActivity activity = getActivity();
        // The menu opens only while the fragment has an activity, but the click code below is sent
        // either way.
        if (activity != null) {
            MoreMenuActionHandler actionHandler = new MoreMenuActionHandler(activity, track);

            new MoreMenuDialogBuilder(activity)
                    .setTarget(track)
                    .setImageUrl(track.getThumbnailImageUrl())
                    .setTitle(track.getTrackTitle())
                    .setSubtitle(track.getArtistsName())
                    .setMenuList(MoreMenuItems.getTrackMenus(track))
                    .setListener(actionHandler)
                    .build()
                    .show();
        }
        NClickSender.getInstance().requestClick("fvr.mlsmore");
    }

    @Override
    public boolean onTrackTouched(View cellView, MotionEvent motionEvent, Track track, int position) {
        // When preview is off, false is returned so the touch is not consumed and a normal tap
        // still goes through.
        if (!isPreviewEnabled()) {
            return false;
        }

        // fromCallable reads the adapter's items when the preview subscribes, not when the touch
        // arrives; each state change rebinds the highlight layer, and handleTouch decides whether
        // the touch is consumed.
        return MusicPreviewManager.getInstance().subscribeTracks(Observable.fromCallable(() -> getTrackList()))
                .subscribeState(state -> previewTracks(state))
                .handleTouch(cellView, motionEvent);
    }

    private List getTrackList() throws Exception {
        return getAdapter().getItems();
    }

    /**
     * The state value is not read; each state change simply rebinds the recycler view and its
     * bottom highlight layer.
     */
    private void previewTracks(MusicPreviewManager.MusicPreviewState state) throws Exception {
        ViewGroup bottomLayer = findHighlightView(getListContainer());
        MusicPreviewManager.getInstance().bindViews(getListContainer().getRecyclerView(),
                bottomLayer);
    }

    @Override
    public void listenSelectedTracks() {
        // The selected items are copied into a Track list, since the playlist API takes tracks.
        List<Track> list = new ArrayList<>();
        for (Object trackContainer : getSelectedItems()) {
            list.add((Track) trackContainer);
        }
        PlayListManager.listenPlayList(getPlayListSource(), list, InsertOption.CMD_TYPE_LISTEN_SELECTION,
                position -> onPlayListResult(position));
        NClickSender.getInstance().requestClick("fvr.tplay");
    }

    private void onPlayListResult(int playResult) {
        // A result of -1 leaves the selection in place; any other result clears it.
        if (playResult != -1) {
            clearSelection();
        }
    }

    @Override
    public void addAllToPlayList() {
        List<Track> list = new ArrayList<>();
        for (Object trackContainer : getSelectedItems()) {
            list.add((Track) trackContainer);
        }
        PlayListManager.addToPlayList(getPlayListSource(), list, new InsertResultHelper() {
            @Override
            public void onPlayListEvent(int what, int nAddCount, String playlistName, int arg2, int position) {
                // Same rule as onPlayListResult: the selection is kept only when the event code is
                // -1.
                if (what != -1) {
                    clearSelection();
                }
            }
        });
        NClickSender.getInstance().requestClick("fvr.tadd");
    }

    public void playAll() {
        // Plays only the items already loaded into the adapter, from the first one.
        PlayListManager.listenPlayList(getPlayListSource(), getAdapter().getItems(), 0, null, null);
        NClickSender.getInstance().requestClick("fvr.aplay");
    }

    @Override
    public void addToMyAlbum() {
        List<Track> list = new ArrayList<>();
        for (Object trackContainer : getSelectedItems()) {
            list.add((Track) trackContainer);
        }
        // PlayableFilter splits the selection into accepted and rejected tracks, and the checks
        // below read those counts.
        FilterChain chain = new PlayableFilter(list);

        // Nothing selected: clear the selection and stop without opening the album chooser.
        if (chain.getTotalCount() == 0) {
            clearSelection();
            return;
        }

        // None of the selected tracks is accepted: show the not-supported toast, clear, and stop.
        if (!chain.hasAccepted()) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_supported);
            clearSelection();
            return;
        }

        // Some are rejected: warn the user, then continue to the album chooser anyway.
        if (chain.getRejectedCount() > 0) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
        }

        // Opens the album chooser for result with request code 9993; the selection is cleared
        // straight after the launch, not when the result comes back.
        Intent addMyAlbumIntent = MyAlbumIntentHelper.createIntent(1, chain.joinItemIds());
        addMyAlbumIntent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
        startActivityForResult(addMyAlbumIntent, 9993);
        clearSelection();
    }

    public void playVideo(RealVideo video) {
        MusicVideoPlayerHelper.playNewVideo(getActivity(), video);
        NClickSender.getInstance().requestClick("fvr.mlvplay");
    }

    public void showVideoMoreMenu(RealVideo info) {
        MoreMenuActionHandler actionHandler = new MoreMenuActionHandler(getActivity(), info);
        // Builds the same kind of more menu as for tracks, filled from the video's image, title
        // and artist and its video menu items.
        new MoreMenuDialogBuilder(super.getActivity())
                .setTarget(info)
                .setImageUrl(info.getImageUrl())
                .setTitle(info.getTitle())
                .setSubtitle(info.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(info))
                .setListener(actionHandler)
                .build()
                .show();
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean hasItems() {
        // False until the adapter exists, and also when it holds no data rows.
        return getAdapter() != null && getAdapter().getDataCount() > 0;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_my_like_league_content_list_fragment);
    }

    protected boolean isTabEnabled() {
        return true;
    }

    protected boolean isHeaderEnabled() {
        return false;
    }

    /**
     * Each mode pairs a label string resource with the sort string that is stored in the paging
     * parameter.
     */
    enum Sort implements ValueOption {
        TRACK(R.string.tab_title_my_like_track, "TRACK"),
        VIDEO(R.string.tab_title_my_like_video, "VIDEO");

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
         * Unknown or null values fall back to TRACK, so the fragment always has a valid mode; for
         * example "VIDEO" gives VIDEO and null gives TRACK.
         */
        public static Sort findByValue(String value) {
            for (Sort item : values()) {
                if (TextUtils.equals(item.getValue(), value)) {
                    return item;
                }
            }
            return Sort.TRACK;
        }
    }
}
