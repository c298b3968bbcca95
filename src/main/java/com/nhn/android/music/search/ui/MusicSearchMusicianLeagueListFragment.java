/*
 * Shows musician-league search results either as a track list or as a two-column video grid,
 * switched through a sort button in the selection header. Each load sends one search request whose
 * path segment is the current sort value, and every reply goes to onLeagueResponse, which hands it
 * to the base handler and then runs onListLoaded. A new search starts on tracks. If the track list
 * comes back empty, resultState moves to RS_CLEAR and the fragment switches itself to videos and
 * reloads. If that reply reports zero tracks and zero videos, the state becomes RS_EMPTY, which
 * setEmptyView turns into the no-result screen. Track rows offer playback, playlist, album and
 * preview actions, while video cells open a menu or play.
 */
package com.nhn.android.music.search.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.LeagueListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.league.MusicianLeagueVideoItemViewBinder;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackContainer;
import com.nhn.android.music.musician.ItemChangeListener;
import com.nhn.android.music.musician.VideoItemDecoration;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.MusicPreviewManager.MusicPreviewState;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playlist.InsertOption;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.utils.MarginLayoutParamsUtils;
import com.nhn.android.music.utils.MarginLayoutParamsUtils.MarginType;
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
import com.nhn.android.music.view.component.list.ActionButtonType.Group;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ChoiceButtonIds;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import java.util.ArrayList;
import java.util.List;

public class MusicSearchMusicianLeagueListFragment extends AbsMusicSearchFragment implements ItemChangeListener, TrackItemListener {
    private static final String TAG = "MusicSearchMusicianLeagueListFragment";
    /**
     * A single decoration instance is reused, so applySort can remove exactly the object it added
     * when the sort leaves VIDEO.
     */
    private VideoItemDecoration itemDecoration;
    // 결과 유래 추적 특히 track, video 2차 나눠 검색결과 없는 케이스 검출
    private int resultState = 0;
    /**
     * RS_INITED means no fallback has run. setEmptyView shows nothing in this state, because an
     * empty track list is about to trigger the video request.
     */
    private static final int RS_INITED = 0;
    private static final int RS_CLEAR = 1; // 트랙 결과가 없어 비디오를 이어서 요청 중
    private static final int RS_EMPTY = 2; // track. video 모두 결과 없음

    /**
     * Each option pairs a header label string with the value used both as the request path segment
     * and as the stored sort. getValues lets the header list both options.
     */
    enum Sort implements ValueOption {
        TRACK(R.string.tab_title_my_like_track, "track"),
        VIDEO(R.string.tab_title_my_like_video, "video");
        @StringRes
        int id;
        String value;

        Sort(@StringRes int id, String value) {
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
         * Any value that matches neither "track" nor "video", including null, falls back to TRACK.
         */
        public static Sort findByValue(String value) {
            for (Sort enumValue : Sort.values()) {
                if (TextUtils.equals(enumValue.getValue(), value)) {
                    return enumValue;
                }
            }
            return TRACK;
        }
    }

    /**
     * The decoration is built here rather than per sort change, so repeated VIDEO and TRACK
     * switches add and remove the same instance.
     */
    public MusicSearchMusicianLeagueListFragment() {
        itemDecoration = new VideoItemDecoration();
    }

    @Override
    public Object createParameterObject() {
        return createSearchParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    protected List createRequests(RequestType requestType, Object parameterObject) {
        SearchTypeParameter typeParameter = (SearchTypeParameter) parameterObject;
        return createRequest(requestType, typeParameter);
    }

    @Override
    public List extractItems(Object resultObject, RequestType requestType) {
        LeagueListResponse response = (LeagueListResponse)resultObject;
        return getResultList(response, requestType);
    }

    @Override
    protected void prepareParameter(RequestType requestType, PagingParameter parameterObject) {
        SearchTypeParameter typeParameter = (SearchTypeParameter) parameterObject;
        requestWithQuery(requestType, typeParameter);
    }

    @Override
    protected void handleResponse(RequestType requestType, PagingParameter parameterObject, Object resultObject) {
        SearchTypeParameter parameter = (SearchTypeParameter)parameterObject;
        LeagueListResponse response = (LeagueListResponse)resultObject;
        onLeagueResponse(requestType, parameter, response);
    }

    @Override
    protected void handleResponse(RequestType requestType, Object parameterObject, Object resultObject) {
        SearchTypeParameter parameter = (SearchTypeParameter)parameterObject;
        LeagueListResponse response = (LeagueListResponse)resultObject;
        onLeagueResponse(requestType, parameter, response);
    }

    @Override
    protected void prepareParameter(RequestType requestType, Object parameterObject) {
        SearchTypeParameter typeParameter = (SearchTypeParameter) parameterObject;
        requestWithQuery(requestType, typeParameter);
    }

    @Override
    public void onItemChanged(Object item) {
        showVideoMenu((RealVideo) item);
    }

    @Override
    public void onItemRemoved(Object item) {
        playVideo((RealVideo) item);
    }

    @Override
    public PagingParameter createParameter() {
        return createSearchParameter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public SearchTypeParameter createSearchParameter() {
        SearchTypeParameter param = super.createSearchParameter();
        param.setSortValue(Sort.TRACK);
        return param;
    }

    protected BaseSelectableListAdapter createListAdapter() {
        // The view type comes from the current sort, not from the item's class, so every row is
        // built by one binder at a time. Type 1 uses the track binder, and any other type uses the
        // league video binder.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return DefaultListTrackItemViewBinder.createViewHolder(parent);
                } else {
                    return MusicianLeagueVideoItemViewBinder.createViewHolder(parent);
                }
            }

            @Override
            public int getDataItemViewType(int position) {
                if (((SearchTypeParameter)getParameter()).getSortValue() == Sort.VIDEO) {
                    return 2;
                }
                return 1;
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // A null context yields no layout manager at all. TRACK gets a vertical list, and any
        // other sort gets a grid with two columns.
        if (context == null) {
            return null;
        }
        if (((SearchTypeParameter)getParameter()).getSortValue() == Sort.TRACK) {
            return new LinearLayoutManager(context);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The two view types Integer.MIN_VALUE and Integer.MIN_VALUE + 1 span both
                    // columns, and every other type takes one. Data items therefore sit two per
                    // row, for example positions 1 and 2 share a row while a full-width row takes
                    // both spans.
                    HeaderFooterAdapter adapter = getAdapter();
                    int viewType = adapter.getItemViewType(position);
                    switch (viewType) {
                        case Integer.MIN_VALUE:
                        case Integer.MIN_VALUE + 1:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
            return gridLayoutManager;
        }
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header is built with the sort current at creation time, so its sort button starts
        // out matching the parameter.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(context, ((SearchTypeParameter) getParameter()).getSortValue());
        headerRegistry.setOnHeaderClickListener((adapter, v, viewId) -> onHeaderAction(adapter, v, viewId));
        return headerRegistry;
    }

    /**
     * Routes header clicks. Sort reloads from scratch with INIT, choice enters multiple selection
     * and close leaves it. Unknown ids do nothing.
     */
    private void onHeaderAction(SelectionHeaderAdapter adapter, View v, int viewId) {
        switch (viewId) {
            case R.id.close_btn:
                this.setChoiceMode(ChoiceMode.NONE);
                break;
            case R.id.sort_btn:
                SortHeaderView sortBtnView = (SortHeaderView) adapter;
                // The sort item is read from the header itself. If it equals the current sort,
                // changeSortAndReload returns without reloading.
                MusicSearchMusicianLeagueListFragment.this.changeSortAndReload(RequestType.INIT, sortBtnView.getSortItem());
                break;
            case R.id.play_all_btn:
                MusicSearchMusicianLeagueListFragment.this.playAll();
                break;
            case R.id.all_check_btn:
                MusicSearchMusicianLeagueListFragment.this.toggleAllItems(adapter);
                break;
            case R.id.choice_btn:
                MusicSearchMusicianLeagueListFragment.this.setChoiceMode(ChoiceMode.MULTIPLE);
                break;
        }
    }

    @Override
    protected void setupContainer(View root) {
        super.setupContainer(root);
        // The decoration and header state are applied after the base setup, so the container
        // exists when they are set.
        applySort(getListContainer(), ((SearchTypeParameter)getParameter()).getSortValue());
        adjustEmptyView(root);
    }

    /**
     * Moves the empty view below the selection header by adding the header height to its top
     * margin. It also pads the bottom by the same amount, so a 48px header gives 48px of top
     * margin and 48px of bottom padding. A layout without the container is left untouched.
     */
    private void adjustEmptyView(View root) {
        EmptyViewContainer emptyView = (EmptyViewContainer) root.findViewById(R.id.empty_view_container);
        if (emptyView == null) {
            return;
        }
        int headerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.selection_header_view_height);
        MarginLayoutParamsUtils.addMargin(emptyView, MarginType.TOP, headerHeight);
        emptyView.getEmptyView().setPadding(0, 0, 0, headerHeight);
    }

    /**
     * VIDEO adds the grid spacing decoration, while any other option removes it. The header's sort
     * item is then set to match.
     */
    private void applySort(ListRecyclerViewContainer listViewGroup, ValueOption valueOption) {
        if (listViewGroup == null) {
            return;
        }
        if (valueOption == Sort.VIDEO) {
            listViewGroup.addItemDecoration(itemDecoration);
        } else {
            listViewGroup.removeItemDecoration(itemDecoration);
        }
        listViewGroup.getPairSelectionViewGroup().setSortItem(valueOption);
    }

    /**
     * The parameter's sort must change before createLayoutManager runs, because that method reads
     * the sort from the parameter. Without a container the method returns early and the sort stays
     * as it was.
     */
    private void changeSort(ValueOption targetValueOption) {
        ListRecyclerViewContainer listViewGroup = this.getListContainer();
        if (listViewGroup == null) {
            return;
        }
        ((SearchTypeParameter)getParameter()).setSortValue(targetValueOption);
        applySort(listViewGroup, targetValueOption);
        listViewGroup.setLayoutManager(createLayoutManager(listViewGroup.getContext()));
    }

    @Override
    public void clearResults() {
        super.clearResults();
        resultState = RS_INITED;
        if (((SearchTypeParameter)getParameter()).getSortValue() != Sort.TRACK) {
            changeSort(Sort.TRACK);
        }
    }

    @Override
    public void requestData(RequestType requestType) {
        // The adapter is emptied before any request type is sent. Rows from the previous sort are
        // never shown with the new sort's layout or view type.
        HeaderFooterAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.clearItems();
        }
        super.requestData(requestType);
    }

    private void changeSortAndReload(RequestType requestType, ValueOption targetValueOption) {
        // Asking for the sort already in use is a no-op, so a repeated tap on the active option
        // sends no request.
        if (((SearchTypeParameter)getParameter()).getSortValue() == targetValueOption) {
            return;
        }
        changeSort(targetValueOption);
        this.requestData(requestType);
    }

    protected List<BaseRequestTemplate> createRequest(RequestType requestType, SearchTypeParameter parameter) {
        // Builds one request per load. The sort value, "track" or "video", picks the search path,
        // and the Retrofit client is made with an image-size helper for this fragment's context.
        BaseRequestTemplate req = new ServiceRequest<LeagueListResponse, SearchApi>(RestfulApiType.SEARCH_V2, SearchApi.class) {

            @Override
            protected void requestWith(SearchApi requestApi, RequestResultHandler requestHandler) {
                requestApi.searchLeague(parameter.getSortValue().getValue(), parameter)
                        .enqueue(new RetrofitCallback<>(requestHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType type) {
                return RestClientFactory.createRetrofit(type,
                        ImageSizeHelper.create(type, MusicSearchMusicianLeagueListFragment.this.getContext()));
            }
        };
        // The request is returned as a one-element immutable list.
        return java.util.Collections.singletonList(req);
    }

    @Override
    protected void setEmptyView() {
        // With no fallback run, nothing is shown yet. An empty track result is handled by the
        // video request that onListLoaded sends.
        if (resultState == RS_INITED) {
            return;
        }
        setSelectionButtons(false);
        // Once both totals were zero, every selection button stays hidden and the musician-league
        // no-result image and text are shown.
        if (resultState == RS_EMPTY) {
            showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_ml_b).setTextResId(R.string.no_result_musician_league));
            return;
        }
        // In the RS_CLEAR state, only the sort button is turned back on, so the user can switch
        // lists. The message then names the list that is empty for the current sort.
        setSelectionButtons(true, R.id.sort_btn);
        if (((SearchTypeParameter)getParameter()).getSortValue() == Sort.VIDEO) {
            showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_ml_b).setTextResId(R.string.no_result_video));
        } else {
            showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_ml_b).setTextResId(R.string.no_result_track));
        }
    }

    /**
     * An empty id list is passed through as is. Null containers are skipped, so calls made before
     * the view exists do nothing.
     */
    private void setSelectionButtons(boolean visible, @ChoiceButtonIds int... viewIds) {
        ListRecyclerViewContainer listViewGroup = this.getListContainer();
        if (listViewGroup != null) {
            listViewGroup.setSelectionViewButtonVisibility(visible, viewIds);
        }
    }

    @Override
    protected void requestWithQuery(RequestType requestType, SearchTypeParameter parameter) {
        // The query is written after the base preparation, so getCurrentQuery wins over anything
        // the base method set on the parameter.
        super.requestWithQuery(requestType, parameter);
        parameter.setQuery(getCurrentQuery());
    }

    protected void onLeagueResponse(RequestType requestType, SearchTypeParameter parameter, LeagueListResponse response) {
        // The reply is handled first by the base class. RS_EMPTY is decided only for the video
        // request sent by the fallback, and only when the reply reports 0 tracks and 0 videos.
        super.handleResponse(requestType, parameter, response);
        // Example with 0 tracks and 3 videos: the state is RS_CLEAR, the totals are 0 and 3, so
        // the state stays RS_CLEAR and onListLoaded later shows just the sort button.
        if (parameter.getSortValue() == Sort.VIDEO && resultState == RS_CLEAR) {
            if (response.getTypedResult().getTrackTotalCount() == 0 &&
                response.getTypedResult().getVideoTotalCount() == 0) {
                resultState = RS_EMPTY;
            }
        }
        onListLoaded();
    }

    protected void onListLoaded() {
        // The fallback fires only from RS_INITED on TRACK. Once the sort is VIDEO, an empty list
        // causes no further reload, so the switch happens at most once per search.
        if (isListEmpty()) {
            if (resultState == RS_INITED &&
                    ((SearchTypeParameter)getParameter()).getSortValue() == Sort.TRACK) {
                // 트랙먼저 요청후 마지막 페이지 처리 후 결과가 없으면 비디오 재요청
                resultState = RS_CLEAR;
                changeSortAndReload(RequestType.INIT, Sort.VIDEO);
                // Buttons are hidden while the video request is in flight.
                setSelectionButtons(false);
            }
        } else {
            // Video results show only the sort button. All buttons are hidden first, then the sort
            // button is enabled. Track results enable the full button set.
            if (((SearchTypeParameter)getParameter()).getSortValue() == Sort.VIDEO) {
                setSelectionButtons(false);
                setSelectionButtons(true, R.id.sort_btn);
            } else {
                setSelectionButtons(true);
            }
        }
    }

    @Override
    protected Group getActionButtonGroup() {
        return Group.GROUP_ADD_MY_ALBUM;
    }

    public List getResultList(LeagueListResponse response, RequestType requestType) {
        // The list is chosen by the fragment's current sort. The request type has no effect on
        // which list is returned.
        if (((SearchTypeParameter)getParameter()).getSortValue() == Sort.TRACK) {
            return response.getTypedResult().getTracks();
        } else {
            return response.getTypedResult().getVideos();
        }
    }

    /**
     * The total of the list getResultList picks, by the same current sort.
     */
    @Override
    public int getTotalCount(Object response) {
        if (((SearchTypeParameter) getParameter()).getSortValue() == Sort.TRACK) {
            return ((LeagueListResponse) response).getTypedResult().getTrackTotalCount();
        } else {
            return ((LeagueListResponse) response).getTypedResult().getVideoTotalCount();
        }
    }

    // 화면 식별 문자열
    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_music_search_leageu_list_fragment);
    }

    public void playAll() {
        // Queues every item now in the adapter, starting at index 0, without any result callback.
        PlayListManager.listenPlayList(createPlayListSource(), getAdapter().getItems(), 0, null, null);
    }

    @Override
    public void addAllToPlayList() {
        List<Track> trackList = new ArrayList<>();
        for (Object container : getSelectedItems()) {
            trackList.add((Track)container);
        }
        PlayListManager.addToPlayList(createPlayListSource(), trackList, new InsertResultHelper() {
            @Override
            public void onPlayListEvent(int eventCode, int position, String msg, int totalCount, int addedCount) {
                if (eventCode != -1) {
                    setChoiceMode(ChoiceMode.NONE);
                }
            }
        });
    }

    @Override
    public void listenSelectedTracks() {
        List<Track> trackList = new ArrayList<>();
        for (Object container : getSelectedItems()) {
            trackList.add((Track)container);
        }

        // The callback's int is handed to onListenResult as an event code, so choice mode ends
        // unless it is -1.
        PlayListManager.listenPlayList(createPlayListSource(), trackList, InsertOption.CMD_TYPE_LISTEN_SELECTION,
                (int position) -> {
            onListenResult(position);
        });
    }

    private void onListenResult(int eventCode) {
        if (eventCode != -1) {
            setChoiceMode(ChoiceMode.NONE);
        }
    }

    @Override
    public void onTrackClickAt(Track track, int position) {
        List<Track> trackList = new ArrayList<>();
        for (Object container : getAdapter().getItems()) {
            trackList.add((Track)container);
        }

        PlayListManager.listenPlayList(createPlayListSource(), trackList, position, null, null);
    }

    protected PlayListSource createPlayListSource() {
        // The playlist source is tagged "SEARCH", with the current query given as both of its text
        // arguments.
        return PlayListSource.create("SEARCH", getCurrentQuery(), getCurrentQuery());
    }

    @Override
    public void onTrackClick(Track track) {
        AlbumArtistNavigator.navigate(getActivity(), track);
    }

    @Override
    public void onTrackLongPressed(Track track) {
        FragmentActivity activity = getActivity();
        // A fragment without an activity shows no menu.
        if (activity == null) {
            return;
        }
        MoreMenuActionHandler actionHandler = new MoreMenuActionHandler(activity, track);
        MoreMenuDialogBuilder moreMenuDialogBuilder = new MoreMenuDialogBuilder(activity);
        moreMenuDialogBuilder.setTarget(track)
                .setImageUrl(track.getThumbnailImageUrl())
                .setTitle(track.getTrackTitle())
                .setSubtitle(track.getArtistsName())
                .setMenuList(MoreMenuItems.getTrackMenus(track))
                .setListener(actionHandler)
                .build()
                .show();
    }

    @Override
    public void addToMyAlbum() {
        List<Track> trackList = new ArrayList<>();
        for (Object container : getSelectedItems()) {
            trackList.add((Track)container);
        }
        final FilterChain filterChain = new PlayableFilter(trackList);
        if (filterChain.getTotalCount() == 0) {
            setChoiceMode(ChoiceMode.NONE);
            return;
        } else if (!filterChain.hasAccepted()) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_supported);
            setChoiceMode(ChoiceMode.NONE);
            return;
        } else if (filterChain.getRejectedCount() > 0) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
        }
        Intent intent = MyAlbumIntentHelper.createIntent(1, filterChain.joinItemIds());
        intent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
        startActivityForResult(intent, 9993);

        setChoiceMode(ChoiceMode.NONE);
    }

    @Override
    public boolean onTrackTouched(View v, MotionEvent event, Track track, int position) {
        // When preview is off, returning false leaves the touch to other handlers.
        if (!isPreviewEnabled()) {
            return false;
        }

        // The track list is supplied through fromCallable, so the adapter items are read when the
        // preview subscribes, not at touch time. Each state change rebinds the highlight views.
        return MusicPreviewManager.getInstance()
                .subscribeTracks(Observable.fromCallable(() -> getPreviewTracks()))
                .subscribeState(state -> updatePreview(state))
                .handleTouch(v, event);
    }

    private List getPreviewTracks() throws Exception {
        return getAdapter().getItems();
    }

    /**
     * The state value itself is not read here. Every state change re-finds the highlight view and
     * binds the recycler view and that group again.
     */
    private void updatePreview(MusicPreviewState state) throws Exception {
        ViewGroup group = findHighlightView(getListContainer());
        MusicPreviewManager.getInstance().bindViews(getListContainer().getRecyclerView(), group);
    }

    public void playVideo(RealVideo video) {
        // A null video does nothing. Adult videos need a logged-in user who is also an adult, and
        // each failed check shows its own popup instead of playing. Non-adult videos skip both
        // checks.
        if (video == null) {
            return;
        }
        LogInHelper logInHelper = LogInHelper.getInstance();
        if (video.isAdult) {
            if (!logInHelper.isLoggedIn()) {
                PopupDialogHelper.showDialog(R.string.msg_adult_login_require);
                return;
            } else if (!logInHelper.isAdult()) {
                PopupDialogHelper.showDialog(R.string.msg_adult_no_view);
                return;
            }
        }
        MusicVideoPlayerHelper.playNewVideo(getActivity(), video);
    }

    public void showVideoMenu(RealVideo video) {
        // Opens the more-menu for a video, with its image, title and artist. The action handler
        // acts on the chosen entry.
        MoreMenuActionHandler actionHandler = new MoreMenuActionHandler(getActivity(), video);
        MoreMenuDialogBuilder moreMenuDialogBuilder = new MoreMenuDialogBuilder(getActivity());
        moreMenuDialogBuilder.setTarget(video)
                .setImageUrl(video.getImageUrl())
                .setTitle(video.getTitle())
                .setSubtitle(video.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(video))
                .setListener(actionHandler)
                .build()
                .show();
    }

    /**
     * Reports false, so this fragment turns off whatever the base class enables through this flag.
     */
    protected boolean isHeaderEnabled() {
        return false;
    }

}
