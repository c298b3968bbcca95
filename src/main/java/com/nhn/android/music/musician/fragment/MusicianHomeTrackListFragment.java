/*
 * Shows one musician's tracks as a paged, sortable, selectable list and lets the user play,
 * preview, queue, save to an album or download them. The base list fragment drives loading: it
 * asks for a paging parameter, builds requests through createTrackRequest, hands each response to
 * onTrackListResponse, and reads items and totals through getTracks and getTrackTotalCount.
 * setupContainer has to run before any request or playback. It reads the musician from the parent
 * fragment and builds the play-list source that every playback call shares. Header buttons go
 * through onMenuItemClick to choice mode, select-all, play-all and re-sort, and the selection
 * actions filter the checked tracks before acting on them.
 */
package com.nhn.android.music.musician.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.mymusic.cart.CartManager;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuId;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.Observable;
import java.util.List;

import retrofit2.Retrofit;

public class MusicianHomeTrackListFragment extends DefaultScrollableListFragment implements TrackItemListener {

    /**
     * Sort options shown in the header. Each one pairs a label string resource with the value sent
     * as the request's sort parameter.
     */
    public static enum Sort implements ValueOption {

        RELEASE(R.string.text_sorting_release, "newRelease"),
        POPULAR(R.string.text_sorting_popular, "popular");

        @StringRes
        int id;
        String value;

        private Sort(@StringRes int id, String value) {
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
         * Scans the constants with TextUtils.equals, so a null or unknown value such as "oldest"
         * falls back to RELEASE instead of failing.
         */
        public static Sort findByValue(String value) {
            for (Sort sort : Sort.values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }
            return RELEASE;
        }
    }

    /**
     * Set in setupContainer from the parent fragment. createTrackRequest dereferences it, so a
     * request made before setupContainer, or made with no parent fragment, has no musician to ask
     * for.
     */
    MusicianHome musicianHome;

    /**
     * Labels the musician as an "ARTIST" source for every PlayListManager call in this class. It
     * stays null when there is no parent fragment.
     */
    private PlayListSource playListSource;

    /**
     * Both the paging parameter and its object form come fresh from updateCheckState, so every new
     * parameter starts in POPULAR order.
     */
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
        return newAdapter();
    }

    @Override
    public int getTotalCount(Object response) {
        return getTrackTotalCount((TrackListResponse) response);
    }

    @Override
    protected List createRequests(RequestType requestType, Object pagingParameterObject) {
        return createTrackRequest(requestType, (ListPagingParameter) pagingParameterObject);
    }

    @Override
    public List extractItems(Object response, RequestType requestType) {
        return getTracks((TrackListResponse) response, requestType);
    }

    protected void onTrackListLoaded(RequestType requestType, PagingParameter pagingParameter, Object response) {
        onTrackListResponse(requestType, (ListPagingParameter) pagingParameter, (TrackListResponse) response);
    }

    @Override
    protected void onRequestResponse(RequestType requestType, Object pagingParameterObject, Object response) {
        onTrackListResponse(requestType, (ListPagingParameter) pagingParameterObject, (TrackListResponse) response);
    }

    /**
     * Builds a new ListPagingParameter with sort "popular". The sort button later overwrites the
     * sort on the live parameter returned by getPagingParameter.
     */
    public ListPagingParameter updateCheckState() {
        ListPagingParameter parameter = ListPagingParameter.newInstance();
        parameter.setSort(Sort.POPULAR.getValue());
        return parameter;
    }

    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {

    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_scrollable_list;
    }

    @Override
    public void setupContainer(View view) {
        super.setupContainer(view);
        // The parent fragment is cast to ChoiceListView. The result of its getItems is taken as
        // the MusicianHome whose id and name label the play-list source.
        ChoiceListView choiceListView = (ChoiceListView) getParentFragment();
        if (choiceListView != null) {
            musicianHome = (MusicianHome) choiceListView.getItems();

            playListSource = PlayListSource.create("ARTIST", musicianHome.getId(), musicianHome.getName());
        }
    }

    @Override
    public int getTotalHeight() {
        return super.getTotalHeight();
    }

    /**
     * Track rows use the default track binder, reached through createEmptyHolder. The load-more
     * slot delegates to createDefaultHolder, which builds an empty-state view that fills the
     * remaining space with the empty-song image and text.
     */
    protected BaseSelectableListAdapter newAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
                return createDefaultHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(final ViewGroup parent, int viewType) {
                return DefaultListTrackItemViewBinder.createViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                return EmptyViewListener.createHolder(parent, new EmptyViewBuilder()
                        .setFillRemainingSpace(true)
                        .setImageResId(R.drawable.empty_song_b)
                        .setTextResId(R.string.empty_list_tracks));
            }
        };
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {

        // The header's first sort selection comes from the current paging parameter's sort string,
        // mapped back through findByValue, so an unset value shows RELEASE.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(context, Sort.findByValue(((ListPagingParameter) getPagingParameter()).getSort()));
        headerRegistry.setOnHeaderClickListener(this::onMenuItemClick);

        return headerRegistry;
    }

    /**
     * i is the id of the clicked header view, not a list position.
     */
    private void onMenuItemClick(SelectionHeaderAdapter selectionHeaderAdapter, View view, int i) {

        switch (i) {
            case R.id.choice_btn:
                toggleChoiceMode();
                break;

            case R.id.close_btn:
                setChoiceMode(ChoiceMode.NONE);
                break;

            case R.id.all_check_btn:
                setChoiceListener(selectionHeaderAdapter);
                // The click code depends on the checked count read after setChoiceListener runs.
                // Zero checked items logs "art.adeselct"; any other count logs "art.aselect".
                NClickSender.getInstance().requestClick(
                        (((ListRecyclerViewContainer) getContainer()).getCheckedItemCount() == 0) ? "art.adeselct" : "art.aselect"
                );
                break;

            case R.id.play_all_btn:
                // Play-all reuses the empty-view action, which plays the whole loaded list from
                // its first track.
                onEmptyAction();
                NClickSender.getInstance().requestClick("art.aplay");
                break;

            case R.id.sort_btn:
                // The new sort is written into the live paging parameter before the INIT request,
                // so the reload starts from the first page in the chosen order.
                String sort = ((SortHeaderView) selectionHeaderAdapter).getSortItem().getValue();
                ((ListPagingParameter) getPagingParameter()).setSort(sort);
                requestData(RequestType.INIT);

                switch (Sort.findByValue(sort)) {
                    case RELEASE:
                        NClickSender.getInstance().requestClick("art.opnew");
                        break;
                    case POPULAR:
                        NClickSender.getInstance().requestClick("art.opnew");
                        break;
                }
        }
    }

    /**
     * Feeds getTotalCount. The response itself is cast and dereferenced, so only a missing typed
     * result is tolerated here.
     */
    public int getTrackTotalCount(TrackListResponse response) {
        // Like getItems, a missing typed result counts as no tracks.
        if (response.getTypedResult() == null) {
            return 0;
        }
        return response.getTypedResult().getTrackTotalCount();
    }

    /**
     * The request type is ignored, so initial loads and later pages return the response's item
     * list in the same way.
     */
    public List getTracks(TrackListResponse response, RequestType type) {
        return response.getItems();
    }

    protected void refreshListView() {
        ListRecyclerViewContainer container = (ListRecyclerViewContainer) getContainer();
        if (container != null) {
            container.notifyDataChanged();
        }
    }

    @Override
    protected int getExtraSpace() {
        // On Android M (API 23) and later no extra space is added. Older versions keep the base
        // fragment's value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        }
        return super.getExtraSpace();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_home_track_list_fragment);
    }

    @Override
    public void onTrackClickAt(Track track, int position) {
        // Passes the whole loaded adapter list with the tapped index as the start. For example,
        // tapping position 3 of 20 loaded tracks starts at the fourth track with all 20 handed
        // over.
        PlayListManager.listenPlayList(playListSource, getAdapter().getItems(), position, null, null);
    }

    @Override
    public void onTrackClick(Track track) {
        AlbumArtistNavigator.navigate(getActivity(), track);
        NClickSender.getInstance().requestClick("art.album");
    }

    @Override
    protected void loadMore(boolean isTrack, int position) {
        // The base class runs first so paging goes ahead, and the click is logged afterwards.
        super.loadMore(isTrack, position);

        NClickSender.getInstance().requestClick("art.more");
    }

    @Override
    public void onTrackLongPressed(Track track) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dialog is built only while the fragment is attached to an activity, but the
            // click is logged either way. The menu uses the track menus without the artist entry
            // and also excludes ARTIST_DETAIL.
            new MoreMenuDialogBuilder(activity)
                    .setTarget(track)
                    .setImageUrl(track.getThumbnailImageUrl())
                    .setTitle(track.getTrackTitle())
                    .setSubtitle(track.getArtistsName())
                    .setMenuList(MoreMenuItems.getTrackMenusWithoutArtist(track))
                    .setExceptMenus(MoreMenuId.ARTIST_DETAIL)
                    .setListener(new MoreMenuActionHandler(activity, track))
                    .build()
                    .show();
        }

        NClickSender.getInstance().requestClick("art.smore");
    }

    @Override
    public boolean onTrackTouched(View view, MotionEvent motionEvent, Track track, int position) {

        // Touches go to the preview manager only when canPopBackStack is true. Otherwise false is
        // returned and the touch is not consumed here.
        if (!canPopBackStack()) {
            return false;
        }

        // The item list is read lazily through fromCallable when the manager subscribes, so it
        // reflects the items loaded at that moment. startPreview runs on each state emission.
        return MusicPreviewManager.getInstance()
                .subscribeTracks(Observable.fromCallable(this::getItems))
                .subscribeState(this::startPreview)
                .handleTouch(view, motionEvent);
    }

    /**
     * The state argument is not read. It binds the preview to the recycler view and to the
     * highlight view found in the container.
     */
    private void startPreview(MusicPreviewManager.MusicPreviewState state) throws Exception {
        ViewGroup view = findHighlightView(getContainer());
        MusicPreviewManager.getInstance().bindViews(((ListRecyclerViewContainer) getContainer()).getRecyclerView(), view);
    }

    @Override
    public void onAddToAlbum() {
        // PlayableFilter splits the checked tracks into three cases. With none checked, the choice
        // is cleared. With none playable, an "unsupported" toast shows. If some tracks are
        // rejected, a partial toast shows and the accepted tracks continue.
        FilterChain filter = new PlayableFilter(getCheckedItems());
        if (filter.getTotalCount() == 0) {
            clearChoice();
            return;
        } else if (!filter.hasAccepted()) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_supported);
            clearChoice();
            return;
        } else {
            if (filter.getRejectedCount() > 0) {
                ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
            }
            // The album chooser opens only after the clear-choice animation ends. It receives the
            // joined ids of the accepted tracks and uses request code 9993.
            clearChoiceWithCallback(new NoOpSelectionListener() {
                @Override
                public void onAnimationEnd(boolean isFirst) {
                    Intent intent = MyAlbumIntentHelper.createIntent(1, filter.joinItemIds());
                    intent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
                    startActivityForResult(intent, 9993);
                }
            });
        }

        // Only the branch that opens the album chooser reaches this line, because the earlier
        // branches return before the click is logged.
        NClickSender.getInstance().requestClick("art.tmylist");
    }

    @Override
    public void onDownload() {
        // Only tracks accepted by NotLocalFilter are downloaded. If the filter accepts none, a
        // toast shows and the selection is cleared.
        FilterChain filter = new NotLocalFilter(getCheckedItems());
        if (!filter.hasAccepted()) {
            ToastUtils.showResToast(R.string.playlist_empty_download_track);
            clearChoice();
            return;
        } else if (!LogInHelper.getInstance().isLoggedIn()) {
            // When the user is not logged in, confirming the login dialog calls onDownload again
            // through runIfLoggedIn. The whole filter and login check then repeats after login,
            // and the dialog is dismissed after that call.
            PopupDialogHelper.showLoginDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        LogInHelper.getInstance().runIfLoggedIn(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                onDownload();
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }, null);
            return;
        } else {
            // Choice mode is left first, and the accepted tracks are added to the cart only when
            // that animation ends.
            setChoiceMode(ChoiceMode.NONE, SelectionMode.NONE, new NoOpSelectionListener() {
                @Override
                public void onAnimationEnd(boolean isFirst) {
                    CartManager.getInstance().addTracks(getActivity(), filter.getAccepted());
                }
            });
        }

        NClickSender.getInstance().requestClick("art.tsave");
    }

    @Override
    public void onPlay() {
        List<Track> selectedTracks = getCheckedItems();
        if (selectedTracks != null) {
            // Plays the checked tracks from index 0. onPlayListResult clears the selection unless
            // the reported position is -1.
            PlayListManager.listenPlayList(playListSource, selectedTracks, 0, null, this::onPlayListResult);
        }

        NClickSender.getInstance().requestClick("art.tplay");
    }

    private void onPlayListResult(int position) {
        if (position != -1) {
            clearChoice();
        }
    }

    @Override
    public void onAddToPlaylist() {
        List<Track> selectedTracks = getCheckedItems();
        if (selectedTracks != null) {
            // The selection is kept when the insert result status is -1 and is cleared for any
            // other status.
            PlayListManager.addToPlayList(playListSource, selectedTracks, new InsertResultHelper() {
                @Override
                public void onPlayListEvent(int resultStatus, int inserted, String duplicated, int totalCount, int availableCount) {
                    if (resultStatus != -1) {
                        clearChoice();
                    }
                }
            });
        }

        NClickSender.getInstance().requestClick("art.tadd");
    }

    @Override
    public void onEmptyAction() {
        // Plays every loaded track from the first one. The result callback does nothing.
        List<Track> trackList = getAdapter().getItems();
        if (trackList != null) {
            PlayListManager.listenPlayList(playListSource, trackList, 0, null, MusicianHomeTrackListFragment::onPlayAllResult);
        }
    }

    private static void onPlayAllResult(int position) {

    }

    protected void onTrackListResponse(RequestType type, ListPagingParameter pagingParameter, TrackListResponse response) {
        // The base handling runs first, so the list is updated before any auto-play starts.
        super.handleResponse(type, pagingParameter, response);

        List<Track> tracks = response.getItems();
        if (tracks != null && tracks.size() > 0) {
            Bundle args = getArguments();
            // Auto-play the first tracks once when opened with AUTO_START.
            if (args.getBoolean("AUTO_START")) {
                // Plays at most the first 10 tracks: 25 loaded tracks gives tracks 0 to 9, and 4
                // gives all 4. Removing the flag afterwards stops later pages or refreshes from
                // playing again.
                PlayListManager.listenPlayList(playListSource, tracks.subList(0, Math.min(10, tracks.size())), 0, null, null);
                args.remove("AUTO_START");
            }
        }
    }

    protected List<BaseRequestTemplate> createTrackRequest(final RequestType type, final ListPagingParameter parameter) {

        // A single request asks the musician API for the track list by the musician's type value
        // and id, with the paging parameter attached. The result goes to the handler through
        // RetrofitCallback. Its Retrofit client is built with an image size helper for the
        // endpoint and the current context.
        return java.util.Collections.singletonList(new ServiceRequest<TrackListResponse, MusicianApi>(RestfulApiType.V2_MUSICIAN, MusicianApi.class) {
            @Override
            protected void requestWith(MusicianApi restApi, RequestResultHandler requestResultHandler) {

                restApi.getTrackList(MusicianType.getValue(musicianHome.getMusicianType()), musicianHome.getId(), parameter)
                        .enqueue(new RetrofitCallback(requestResultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
                return RestClientFactory.createRetrofit(apiEndpointType,
                        ImageSizeHelper.create(apiEndpointType, getContext()));
            }
        });
    }
}
