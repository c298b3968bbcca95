/*
 * Shows the signed-in user's music-search history as a paged, selectable track list, with edit
 * mode, deletion and click tracking. For each load, createRequests builds two requests that a
 * SequentialRequestManager runs in order. The first fetches a history page for the login ID,
 * start, display and search date, and writes the returned search date and total count back into
 * the shared MusicSearchHistoryParameter. The second takes a HistoryTrackInfoResponse, the type
 * the first yields, and turns its track IDs into full track data. The typed handleResponse then
 * enables the title bar's edit button only when the list is non-empty, and isPagingEnabled stops
 * paging once the loaded count reaches the stored total.
 */
package com.nhn.android.music.search.ui;

import android.os.Bundle;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhncorp.nelo2.android.NeloLog;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.MusicHistoryApiType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ParamServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.request.template.manager.SequentialRequestManager;
import com.nhn.android.music.search.HistoryTrackInfoResponse;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.TrackListApi;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.AnimationCallback;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AnimationRunner by passing show and hide straight to a ViewTranslator that moves the
 * list container by the title view height.
 */
public class MusicSearchHistoryFragment extends DefaultTrackListFragment implements AnimationRunner {

    /**
     * Bound in onViewCreated and null before that, which is why setEditEnabled checks for null.
     */
    private TitleViewHelper titleView;

    /**
     * Built in setupListContainer, so show and hide must not be called before the list container
     * exists.
     */
    private ViewTranslator selectionManager;

    /**
     * The untyped overrides below cast their arguments and forward to the typed methods further
     * down, so a response or parameter of any other type throws ClassCastException.
     */
    @Override
    public int getTotalCount(Object response) {
        return extractTotalCount((TrackListResponse) response);
    }

    @Override
    protected List createRequests(AbsRecyclerViewListFragment.RequestType requestType, Object params) {
        return createRequests(requestType, (MusicSearchHistoryParameter) params);
    }

    @Override
    public List extractItems(Object response, AbsRecyclerViewListFragment.RequestType requestType) {
        return extractTracks((TrackListResponse) response, requestType);
    }

    @Override
    protected void handleResponse(AbsRecyclerViewListFragment.RequestType requestType, PagingParameter prevParam,
            Object response) {
        handleResponse(requestType, (MusicSearchHistoryParameter) prevParam, (TrackListResponse) response);
    }

    /**
     * Both handleResponse overloads end in the typed version, so the edit button state is
     * refreshed whichever one the base class calls.
     */
    @Override
    protected void handleResponse(AbsRecyclerViewListFragment.RequestType requestType, Object prevParam,
            Object response) {
        handleResponse(requestType, (MusicSearchHistoryParameter) prevParam, (TrackListResponse) response);
    }

    @Override
    public MusicSearchHistoryParameter createParameter() {
        return MusicSearchHistoryParameter.newInstance();
    }

    /**
     * Sequential order is required: the track request needs the IDs from the history response, and
     * the history callback must update the parameter before the next page is built.
     */
    @Override
    protected RequestManager createRequestManager() {
        return SequentialRequestManager.create();
    }

    @Override
    protected BaseSelectableListAdapter createAdapter() {
        // Empty holders reuse the standard track item binder, so placeholder rows have the same
        // layout as real track rows.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListTrackItemViewBinder.createViewHolder(parent);
            }
        };
    }

    /**
     * Height from an app dimension resource, used as the ViewTranslator offset when the selection
     * header slides in or out.
     */
    public int getTitleViewHeight() {
        return ResourceUtils.getAppDimensionPixelSize(R.dimen.titleview_height);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layout,
            @Nullable ViewGroup container, boolean attachToRoot) {
        // Inflates through a wrapper that applies a padding value of 0 to the inflated layout.
        return AdjustPaddingLayoutInflater
                .wrapWithPadding(inflater, 0)
                .inflate(layout, container, attachToRoot);
    }

    /**
     * selectionManager is created after super so that getListContainer already returns the
     * container it must translate.
     */
    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        selectionManager = new ViewTranslator(getListContainer(), getTitleViewHeight(), getHeaderViewCount());
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // Registers an EDIT-type pair selection header and routes its button clicks to
        // handlePairSelectionClick.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.EDIT, context);

        headerRegistry.setOnHeaderClickListener((headerAdapter, v, holderId) -> {
            this.handlePairSelectionClick(headerAdapter, v, holderId);
        });

        return headerRegistry;
    }

    /**
     * Dispatches header buttons by view ID: select-all toggles every item, choice and close switch
     * between multiple and no choice, and play-all plays the whole list. Any other ID is ignored.
     */
    private void handlePairSelectionClick(SelectionHeaderAdapter headerAdapter, View v, int holderId) {
        switch (holderId) {
            case R.id.all_check_btn:
                toggleAllItems(headerAdapter);
                NClickSender clickSender = NClickSender.getInstance();
                getListContainer().getCheckedItemCount();
                clickSender.requestClick("his.adeselct");
                break;
            case R.id.choice_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.play_all_btn:
                listenAllTracks();
                NClickSender.getInstance().requestClick("his.aplay");
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The edit button starts disabled and is enabled only after a response leaves the list
        // non-empty.
        titleView = TitleViewHelper.ofFragment(this).bindTitleView(view, R.id.layout_titleview);
        titleView.setClickListener(this::handleTitleItemClick);
        setEditEnabled(false);
    }

    /**
     * Only EDIT is handled. It toggles between multiple choice in EDIT mode and no choice in NONE
     * mode, and returns true to mark the click consumed. Every other item type returns false.
     */
    private boolean handleTitleItemClick(TitleView.ItemType itemType) {
        switch (itemType) {
            case EDIT:
                if (getSelectionMode() != SelectionMode.EDIT) {
                    setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE, SelectionMode.EDIT);
                } else {
                    setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE);
                }
                return true;
        }
        return false;
    }

    /**
     * Does nothing before the title view is bound or when the title view has no edit item.
     */
    private void setEditEnabled(boolean enable) {
        if (titleView == null) {
            return;
        }
        View editBtn = titleView.getItemView(TitleView.ItemType.EDIT);
        if (editBtn != null) {
            editBtn.setEnabled(enable);
        }
    }

    /**
     * Only SELECTION mode gets the default action buttons. Every other mode, EDIT and NONE
     * included, gets the delete group that onDelete serves.
     */
    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        if (getSelectionMode() == SelectionMode.SELECTION) {
            return ActionButtonType.Group.GROUP_DEFAULT;
        }

        return ActionButtonType.Group.GROUP_DELETE;
    }

    @Override
    protected void setEmptyView() {
        // Disables edit first, so an empty list cannot enter edit mode.
        setEditEnabled(false);

        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b)
                .setTitleResId(R.string.no_recognition_music).setSubtitleResId(R.string.no_recognition_music_desc));
    }

    /**
     * These overrides keep the base behaviour by calling super first and then send one click code
     * for each action.
     */
    @Override
    public void onTrackLongPressed(Track track) {
        super.onTrackLongPressed(track);
        NClickSender.getInstance().requestClick("his.smore");
    }

    @Override
    public void onTrackClick(Track track) {
        super.onTrackClick(track);
        NClickSender.getInstance().requestClick("his.salbum");
    }

    @Override
    public void downloadTracks() {
        super.downloadTracks();
        NClickSender.getInstance().requestClick("his.tsave");
    }

    @Override
    public void addAllToPlayList() {
        super.addAllToPlayList();
        NClickSender.getInstance().requestClick("his.tadd");
    }

    @Override
    public void listenSelectedTracks() {
        super.listenSelectedTracks();
        NClickSender.getInstance().requestClick("his.tplay");
    }

    @Override
    public void addToMyAlbum() {
        super.addToMyAlbum();
        NClickSender.getInstance().requestClick("his.tmylist");
    }

    @Override
    protected void onLoadMore(boolean isAppend, int totalTrackCount) {
        super.onLoadMore(isAppend, totalTrackCount);

        NClickSender.getInstance().requestClick("his.more");
    }


    @Override
    protected PlayListSource getPlayListSource() {
        // Group ID plus a display label identify tracks played from this screen in the playlist.
        return PlayListSource.create("GROUP_RECOGNIZER_HISTORY",
                "\uc74c\uc545\uac80\uc0c9 \ud788\uc2a4\ud1a0\ub9ac");
    }

    /**
     * requestType is ignored, so init and load-more responses are read the same way.
     */
    public List<Track> extractTracks(TrackListResponse response, AbsRecyclerViewListFragment.RequestType requestType) {
        return response.getTypedResult().getTracks();
    }

    public int extractTotalCount(TrackListResponse response) {
        return response.getTypedResult().getTrackTotalCount();
    }

    /**
     * Example: if the history reported 45 items and 45 are loaded, paging stops; with 20 loaded,
     * the base class decides. An empty adapter always allows paging, so the first load can run
     * even while the stored total is still 0.
     */
    @Override
    protected boolean isPagingEnabled() {
        HeaderFooterAdapter<?, ?> baseListAdapter = getAdapter();

        if (baseListAdapter.getDataCount() == 0) {
            return true;
        }

        // all items reported by the history response are already loaded
        MusicSearchHistoryParameter param = (MusicSearchHistoryParameter) getParameter();
        if (param.getItemTotalCount() == baseListAdapter.getDataCount()) {
            return false;
        }

        return super.isPagingEnabled();
    }

    protected void handleResponse(AbsRecyclerViewListFragment.RequestType requestType,
            MusicSearchHistoryParameter prevParam, TrackListResponse response) {
        // Runs the base handling first, so isListEmpty reflects the data just applied.
        super.handleResponse(requestType, prevParam, response);

        setEditEnabled(!isListEmpty());
    }

    /**
     * Returns the history request followed by the track request. The manager created in
     * createRequestManager runs them in that order.
     */
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType,
            MusicSearchHistoryParameter params) {

        List<BaseRequestTemplate> templates = new ArrayList<>();

        // The request fields are copied from params when the template is built, so later changes
        // to params affect only the next call to createRequests.
        final SearchTypeParameter parameter = SearchTypeParameter.newInstance();
        parameter.setStart(params.getStart());
        parameter.setDisplay(params.getDisplay());
        parameter.setSearchDate(params.getSearchDate());
        parameter.setUserID(LogInHelper.getInstance().getLoginId());

        templates.add(new ParamServiceRequest<String, HistoryTrackInfoResponse, SearchApi>(
                MusicHistoryApiType.MUSIC_HISTORY_RESULT, SearchApi.class) {
            @Override
            protected void requestWith(SearchApi api, RequestResultHandler resultHandler, String empty) {
                api.getSearchHistory(parameter).enqueue(new RetrofitCallback(resultHandler));
            }

            // Writes the server's search date and total back into params. Later pages then query
            // the same snapshot, and isPagingEnabled can compare against the total. A null
            // response leaves params unchanged.
            @Override
            public void onSuccess(HistoryTrackInfoResponse response) {
                if (response != null) {
                    params.setSearchDate(response.getSearchDate());
                    params.setItemTotalCount(response.getTotalCount());
                }
            }
        });

        templates.add(new ParamServiceRequest<HistoryTrackInfoResponse, TrackListResponse, TrackListApi>(
                RestfulApiType.LISTEN, TrackListApi.class) {
            @Override
            protected void requestWith(TrackListApi api, RequestResultHandler resultHandler,
                    HistoryTrackInfoResponse response) {
                // An empty or null ID string produces an empty TrackListResponse without a network
                // call, so a history with no tracks shows the empty view.
                String trackIds = response.getTrackIds();
                if (TextUtils.isEmpty(trackIds)) {
                    resultHandler.onSuccess(new DefaultTemplateResult<>(TrackListResponse.emptyInstance()));
                } else {
                    api.getTracks(trackIds).enqueue(new RetrofitCallback(resultHandler));
                }
            }
        });

        return templates;
    }

    /**
     * Joins the selected tracks' IDs and sends them with the login ID and the selection count to
     * the history delete endpoint. Loading is shown while the request runs, and the list is
     * reloaded afterwards.
     */
    @Override
    public void onDelete() {
        List<Track> tracks = getSelectedItems();
        String trackIds = TrackUtils.joinTrackIds(tracks);

        new NetworkServiceRequest<String, SearchApi>(
                MusicHistoryApiType.MUSIC_HISTORY_RESULT, SearchApi.class) {

            @Override
            protected void requestWith(SearchApi api, RequestResultHandler resultHandler) {
                api.deleteSearchHistory(LogInHelper.getInstance().getLoginId(), tracks.size(), trackIds)
                        .enqueue(new RetrofitCallback(resultHandler));
            }

            // When Logger2 is enabled, any response other than "SUCCESS" throws AssertionError.
            // Otherwise the deleted IDs are logged at warn level.
            public void onResult(@NonNull String response) {
                if (Logger2.isEnabled()) {
                    if (!TextUtils.equals(response, "SUCCESS")) {
                        throw new AssertionError("Search History delete request failed");
                    }
                }
                NeloLog.warn("SEARCH_HISTORY_DELETE", "delete trackIds : " + trackIds);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            // Clears the selection and reloads from INIT, so the adapter, the stored total and the
            // paging state all reflect the deletion.
            @Override
            public void onComplete() {
                hideLoading();
                clearSelection();
                requestData(AbsRecyclerViewListFragment.RequestType.INIT);
            }
        }.execute();
    }


    @Override
    public void show(AnimationCallback callback) {
        selectionManager.show(callback);
    }

    @Override
    public void hide(AnimationCallback callback) {
        selectionManager.hide(callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected String getScreenName() {
        // Screen name comes from a string resource, not a constant.
        return ResourceUtils.getAppString(R.string.screen_music_search_history_fragment);
    }

    protected int getEmptyMessageResId() {
        return R.string.empty_list_tracks;
    }

    public int getHeaderViewCount() {
        // Matches the selection header created in createRegistry; ViewTranslator also uses
        // this count.
        return 1;
    }

    @Override
    public boolean isEditable() {
        // Always true, so the list accepts edit mode. The title bar's edit button is still enabled
        // only while tracks are loaded.
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.music_search_history_list_fragment;
    }
}
