/*
 * Shows one album's detail screen with its track list, and lets the user play, preview, share,
 * download or collect those tracks. onContainerViewCreated reads the album id and builds the
 * header binder and the restricted-message stub, and onViewCreated starts the album-info request.
 * On success, bindAlbum stores the album and its PlayListSource, fills the header and only then
 * starts the track list through requestData(INIT), which the list base class turns into
 * createRequests, extractItems and onListLoaded. The album and playListSource fields stay null
 * until that first request succeeds, so every play and add path depends on bindAlbum having run.
 * The sort header rewrites the shared paging parameter and reloads the list.
 */
package com.nhn.android.music.album;

import com.nhn.android.music.view.component.ScrollableHeaderHolder;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.data.LikeInfoCache;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.MusicPreviewManager.MusicPreviewState;
import com.nhn.android.music.mymusic.cart.CartManager;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playlist.InsertOption;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.sns.SnsMessageBuilder;
import com.nhn.android.music.sns.SnsMessageType;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.activities.ArtistChoiceDialog;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.PairSelectionViewFactory.Type;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.TitleView.ItemType;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuId;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.orientation.OrientationHelper;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.listener.BackKeyHandler;
import com.nhncorp.nelo2.android.NeloLog;

import io.reactivex.Observable;
import java.util.List;

/**
 * Answers header, title, track-row and selection-bar callbacks for one album, and adapts the
 * untyped list base-class hooks to the album track-list types.
 */
public class AlbumEndFragment extends DefaultScrollableListFragment
        implements AlbumClickListener, AlbumSortable, BackKeyHandler {

    /**
     * Created by addRestrictedStub and inflated at most once: showRestrictedMessage nulls it after
     * its first attempt, so later binds return early instead of inflating a stub that is already
     * gone.
     */
    private ViewStub restrictedMessageStub;
    /**
     * Built in bindAlbum from the album id and title, and handed to PlayListManager by every play
     * and add action; it is null until the album has loaded.
     */
    private PlayListSource playListSource;
    private AlbumEndHeaderViewBinder headerViewBinder;
    /**
     * Read from the fragment arguments, -1 when the argument is missing; requestTrackList reads it
     * each time a request is sent.
     */
    int albumId;
    /**
     * Null until album info arrives, which is why the share, resume and click handlers check it
     * before use.
     */
    private Album album;

    /**
     * Set when the album description page is opened and cleared on the next onResume, so the like
     * state is refreshed only once, after returning from that page.
     */
    private boolean albumInfoOpened;

    /**
     * Returns a new parameter on every call rather than a shared instance, so each caller starts
     * from track order.
     */
    @Override
    public PagingParameter createPagingParameter() {
        return createListParameter();
    }

    @Override
    public Object getPagingParameterObject() {
        return createListParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createTrackAdapter();
    }

    /**
     * The response must be the TrackListResponse produced by requestTrackList; any other type
     * fails the cast.
     */
    @Override
    public int getTotalCount(Object response) {
        return getTrackTotalCount((TrackListResponse) response);
    }

    @Override
    protected List createRequests(final RequestType requestType, final Object pagingParameter) {
        return requestTrackList(requestType, (ListPagingParameter) pagingParameter);
    }

    @Override
    public List extractItems(Object response, RequestType requestType) {
        return getTracks((TrackListResponse) response, requestType);
    }

    protected void onRequestSucceeded(RequestType requestType, PagingParameter classPagingParameter,
                                      Object response) {
        onListLoaded(requestType, (ListPagingParameter) classPagingParameter,
                (TrackListResponse) response);
    }

    @Override
    protected void onRequestResponse(RequestType requestType, Object response, Object pagingParameter) {
        onListLoaded(requestType, (ListPagingParameter) response, (TrackListResponse) pagingParameter);
    }

    /**
     * Sorts by track order and asks for up to 1000 tracks per page, so one request returns nearly
     * any album's full track list.
     */
    public ListPagingParameter createListParameter() {
        ListPagingParameter parameter = ListPagingParameter.newInstance();
        parameter.setSort(AlbumSort.TRACK.getValue());
        parameter.setDisplay(1000);
        return parameter;
    }

    protected View inflateView(final LayoutInflater inflater,
                               @LayoutRes final int layoutResId,
                               @Nullable final ViewGroup container,
                               final boolean attachToRoot) {
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 1)
                .inflate(layoutResId, container, attachToRoot);
    }

    /**
     * Maps the sort string held in the current paging parameter back to its AlbumSort constant.
     */
    @Override
    public AlbumSort getAlbumSort() {
        return AlbumSort.findByValue(((ListPagingParameter) getPagingParameter()).getSort());
    }

    /**
     * The album id read here is the value requestAlbum later uses in onViewCreated. The header
     * binder is built on whatever getHeaderView returns, and the restricted stub is attached to
     * the root view as an extra view.
     */
    @Override
    protected void onContainerViewCreated(View rootView, Bundle savedInstanceState) {
        super.onContainerViewCreated(rootView, savedInstanceState);

        albumId = getArguments().getInt("KEY_ALBUM_ID_EXTRA", -1);

        headerViewBinder = (AlbumEndHeaderViewBinder) AlbumEndHeaderViewBinder
                .createViewHolder(getHeaderView())
                .initListener();
        // The album image is loaded by onBind once the album is known.
        addRestrictedStub(rootView);
    }

    /**
     * Starts the album-info request; the track list is not requested here but only after bindAlbum
     * has the album.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestAlbum(albumId);
    }

    /**
     * Stops the header binder after the base class tears down its views; a null binder is skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerViewBinder != null) {
            headerViewBinder.onStop();
        }
    }

    /**
     * Returns null when the scroll host is not a ScrollableHeaderHolder, so callers must check
     * before use, as bindAlbum does.
     */
    private ScrollableHeaderView getHeaderView() {
        HeaderScrollHost host = getHeaderScrollHost();
        return host instanceof ScrollableHeaderHolder ? ((ScrollableHeaderHolder) host).getHeaderView() : null;
    }

    public static Bundle createArguments(int albumId) {
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_ALBUM_ID_EXTRA", albumId);
        return arguments;
    }

    /**
     * Builds a per-album tag, for example album 42 gives the class name followed by "_42", so
     * fragments for different albums get different tags.
     */
    public static String getFragmentTag(int albumId) {
        return AlbumEndFragment.class.getName() + "_" + albumId;
    }

    public String getTagKey() {
        return getFragmentTag(albumId);
    }

    /**
     * Ignores requestType: every page is read the same way from the typed result.
     */
    public List<Track> getTracks(TrackListResponse response, RequestType requestType) {
        return response.getTypedResult().getTracks();
    }

    /**
     * Both the empty-list holder and the default holder build the same empty view, which fills the
     * remaining space with the empty-tracks image, title and subtitle.
     */
    protected AlbumTrackListAdapter createTrackAdapter() {
        return new AlbumTrackListAdapter(getContext(), this) {
            @Override
            public BaseComponentViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
                return createDefaultHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                return EmptyViewListener.createHolder(
                        parent,
                        new EmptyViewBuilder()
                                .setFillRemainingSpace(true)
                                .setImageResId(R.drawable.mylist_empty_list)
                                .setTitleResId(R.string.my_album_empty_tracks)
                                .setSubtitleResId(R.string.my_album_empty_tracks_desc)
                );
            }
        };
    }

    /**
     * Creates the selection bar with its sort control, preset to the sort already in the paging
     * parameter, and sends its clicks to onSelectionAction.
     */
    @Override
    protected HeaderRegistry createHeaderView(final Context context) {
        HeaderRegistry headerRegistry = PairSelectionViewFactory
                .create(Type.SELECTION_WITH_SORT,
                        context,
                        AlbumSort.findByValue(((ListPagingParameter) getPagingParameter()).getSort()));
        headerRegistry.setOnHeaderClickListener(this::onSelectionAction);
        return headerRegistry;
    }

    /**
     * The position argument is matched against view ids, so each case is one header button. For
     * select-all, the checked count is read after setChoiceListener has run, so a count of zero
     * reports the deselect event and anything else reports select.
     */
    private void onSelectionAction(SelectionHeaderAdapter selectionHeader, View targetView, int position) {
        switch (position) {
            case R.id.all_check_btn:
                setChoiceListener(selectionHeader);
                NClickSender sender = NClickSender.getInstance();
                sender.requestClick(((ListRecyclerViewContainer) getContainer()).getCheckedItemCount() == 0
                            ? "alb.adeselct" : "alb.aselect");
                break;
            case R.id.choice_btn:
                toggleChoiceMode();

                NClickSender.getInstance()
                            .requestClick("alb.aplay");
                break;
            // Stores the chosen sort in the current paging parameter and reloads from the start;
            // only TRACK and POPULAR send a click event.
            case R.id.sort_btn:
                String sortValue = ((SortHeaderView) selectionHeader).getSortItem().getValue();
                ((ListPagingParameter) getPagingParameter()).setSort(sortValue);
                requestData(RequestType.INIT);
                switch (AlbumSort.findByValue(sortValue)) {
                    case TRACK:
                        NClickSender.getInstance().requestClick("alb.bytrack");
                        break;
                    case POPULAR:
                        NClickSender.getInstance().requestClick("alb.byfavorite");
                        break;
                }
                break;
            // Play-all shares its path with the empty-view action: the whole loaded list plays
            // from the first track.
            case R.id.play_all_btn:
                onEmptyAction();
                break;
            case R.id.close_btn:
                setChoiceMode(ChoiceMode.NONE);
                break;
        }
    }

    /**
     * The stub is built in code instead of being declared in a layout, and it is added with
     * addExtraView so showRestrictedMessage can inflate it later.
     */
    protected void addRestrictedStub(View headerView) {
        restrictedMessageStub = new ViewStub(headerView.getContext(), R.layout.album_end_extra_restricted_message);
        addExtraView(restrictedMessageStub);
    }

    /**
     * Sends one album track-list request; the Retrofit call is enqueued and its result is passed
     * to the list base class through RetrofitCallback and the supplied handler.
     */
    protected List<BaseRequestTemplate> requestTrackList(final RequestType requestType,
                                                         final ListPagingParameter pagingParameter) {
        return java.util.Collections.singletonList(new ServiceRequest<TrackListResponse, AlbumApi>(RestfulApiType.ALBUM, AlbumApi.class) {
            @Override
            protected void requestWith(AlbumApi api, RequestResultHandler handler) {
                api.getAlbumTrackList(albumId, pagingParameter).enqueue(new RetrofitCallback(handler));
            }
        });
    }

    public int getTrackTotalCount(TrackListResponse response) {
        return response.getTypedResult().getTrackTotalCount();
    }

    /**
     * The order matters: the title and playListSource are set first, then the restricted message
     * and the header, and the track list is requested last, so playListSource already exists when
     * tracks become tappable.
     */
    private void bindAlbum(final Album album) {
        this.album = album;
        playListSource = PlayListSource.create("ALBUM",
                                album.getId(),
                                album.getTitle());
        setTitle(album.getTitle());
        if (album.hasServiceStatusMessage()) {
            showRestrictedMessage(album);
        }
        if (getHeaderView() != null) {
            getHeaderView().setVisibility(View.VISIBLE);
        }
        headerViewBinder.onBind(this, album);
        requestData(RequestType.INIT);
    }

    /**
     * Lets the base class handle the page, then asks the header binder to schedule its delayed
     * reload.
     */
    protected void onListLoaded(RequestType requestType, ListPagingParameter response,
                                TrackListResponse models) {
        super.handleResponse(requestType, response, models);
        if (headerViewBinder != null) {
            headerViewBinder.sendDelayedReloadMessage();
        }
    }

    /**
     * Shows the album header each time the base class updates its header state, once the binder
     * exists.
     */
    @Override
    protected void updateHeaderState() {
        super.updateHeaderState();
        if (headerViewBinder != null) {
            headerViewBinder.show();
        }
    }

    /**
     * Shows progress when the request starts and hands the album to bindAlbum on success; a server
     * error and a cancel each dismiss progress and show different failure empty views.
     */
    private void requestAlbum(int albumId) {
        AlbumParameter parameter = AlbumParameter.newInstance();
        new AlbumInfoRequest(albumId, parameter) {
            @Override
            public void onStart() {
                ProgressControllers.show(getProgressView(), getActivity());
            }

            @Override
            public void onRequestSuccess(AlbumResponse data) {
                onAlbumLoaded(data);
            }

            public void onAlbumLoaded(final AlbumResponse response) {
                bindAlbum(response.getResponseResult().getAlbum());
            }

            @Override
            public void onRequestError(RequestError error) {
                ProgressControllers.dismiss(getProgressView());
                OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forServerFailed());
            }

            @Override
            public void onCancel() {
                ProgressControllers.dismiss(getProgressView());
                OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forListFailed());
            }

        }.execute();
    }

    /**
     * Handles only SHARE. It returns false while the album is still loading, and true once the
     * album exists, even when the activity cannot host the share dialog and nothing is shown.
     */
    @Override
    public boolean onTitleClick(ItemType itemType) {
        if (itemType == ItemType.SHARE) {
            if (album == null) {
                return false;
            }
            FragmentActivity activity = getActivity();
            if (ActivityUtils.isFragmentHost(activity)) {
                ShareDialog.show(
                        activity,
                        SnsMessageBuilder.create(SnsMessageType.ALBUM_END)
                                .fromObject(album));
                NClickSender.getInstance().requestClick("alb.share");
            }
            return true;
        }
        return false;
    }

    /**
     * The isAlbumAODD check comes first and sets only the title. The "AODD" and "PRDD_AODD" status
     * messages set the title and subtitle and make the subtitle visible, and any other message
     * leaves the inflated layout's own text. An IllegalStateException from inflating is logged and
     * not thrown.
     */
    private void showRestrictedMessage(Album album) {
        if (restrictedMessageStub == null) {
            return;
        }
        try {
            View view = restrictedMessageStub.inflate();
            TextView titleTextView = (TextView) view.findViewById(R.id.title);
            TextView subtitleTextView = (TextView) view.findViewById(R.id.subtitle);
            if (album.isAlbumAODD()) {
                titleTextView.setText(R.string.restricted_services_plug_hd_album);
            } else if (TextUtils.equals(album.getServiceStatusMsg(), "AODD")) {
                titleTextView.setText(R.string.restricted_services_ticket_download_and_streaming);
                subtitleTextView.setText(R.string.restricted_services_ticket_download_and_streaming_sub);
                subtitleTextView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(album.getServiceStatusMsg(), "PRDD_AODD")) {
                titleTextView.setText(R.string.restricted_services_streaming);
                subtitleTextView.setText(R.string.restricted_services_streaming_sub);
                subtitleTextView.setVisibility(View.VISIBLE);
            }
        } catch (IllegalStateException e) {
            NeloLog.error("ALBUM_END_LAYOUT_ERROR", Log.getStackTraceString(e));
        }
        // Cleared on every path, including after a logged failure, so a later call returns at the
        // null check.
        restrictedMessageStub = null;
    }

    /**
     * Needs both an album and a primary artist. With more than one artist a chooser dialog opens
     * and the pick goes to openArtist; otherwise the primary artist opens directly.
     */
    @Override
    public void onAlbumClick(View v, Album album) {
        if (album == null) {
            return;
        }
        Artist artist = album.getArtist();
        if (artist == null) {
            return;
        }
        NClickSender.getInstance()
                .requestClick("alb.artist");
        if (album.getArtists().size() > 1) {
            new ArtistChoiceDialog(getActivity(), album.getArtists(), this::openArtist).show();
        } else {
            ScreenNavigator.openArtist(getActivity(), artist.getId());
        }
    }

    private void openArtist(int artistId) {
        ScreenNavigator.openArtist(getActivity(), artistId);
    }

    /**
     * Opens the album description page, whose URL is the album-description template formatted with
     * the album id, in a web view activity. It then drops the album's cached like entry and sets
     * albumInfoOpened so onResume refreshes the like state.
     */
    @Override
    public void onAlbumLongClick(View v, Album album) {
        if (album == null) {
            return;
        }

        NClickSender.getInstance()
                .requestClick("alb.info");

        String url = String.format(ServerApiHelper.getInstance().getUrlString(UrlApiType.ALBUM_DESCRIPTION),album.getId());
        Intent intent = new Intent(getActivity(), WebViewLoaderActivity.class);
        intent.putExtras(WebViewLoaderActivity.createExtras(url));
        getActivity().startActivity(intent);

        // like 정보 무효화
        albumInfoOpened = true;
        LikeInfoCache.getInstance().remove(LikeKeys.makeKey(LikeActionType.Album, album.getId()));
    }

    /**
     * Uses the flag once: it is cleared before toggleLike, so later resumes do nothing until the
     * description page is opened again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (albumInfoOpened) {
            albumInfoOpened = false;
            if (headerViewBinder != null && album != null) {
                headerViewBinder.toggleLike(album);
            }

        }
    }

    /**
     * Does nothing until the header binder has been bound to an album. Hiding calls getPalette on
     * the binder, and showing schedules the delayed reload again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (headerViewBinder == null || !headerViewBinder.isBound()) {
            return;
        }
        if (hidden) {
            headerViewBinder.getPalette();
        } else {
            headerViewBinder.sendDelayedReloadMessage();
        }
    }

    /**
     * No extra space on API 23 and above; older versions keep the base class value.
     */
    @Override
    protected int getExtraSpace() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        } else {
            return super.getExtraSpace();
        }
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_album_end_fragment, new Object[]{});
    }

    /**
     * Plays the whole loaded list starting at the tapped row, so tapping the third row starts at
     * position 2 with every loaded track queued.
     */
    @Override
    public void onTrackClickAt(Track track, int position) {
        PlayListManager.listenPlayList(playListSource, getItems(), position, null, null);
    }

    @Override
    public void onTrackClick(Track track) {
        AlbumArtistNavigator.openArtist(getActivity(), track);
    }

    /**
     * The more-menu drops the album-detail entry for this screen. The click event is sent even
     * when there is no activity and no menu is shown.
     */
    @Override
    public void onTrackLongPressed(final Track track) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new MoreMenuDialogBuilder(activity)
                    .setTarget(track)
                    .setImageUrl(track.getThumbnailImageUrl())
                    .setTitle(track.getTrackTitle())
                    .setSubtitle(track.getArtistsName())
                    .setMenuList(MoreMenuItems.getTrackMenusWithoutAlbum(track))
                    .setExceptMenus(new MoreMenuId[]{MoreMenuId.ALBUM_DETAIL})
                    .setListener(new MoreMenuActionHandler(activity, track))
                    .build()
                    .show();
        }
        NClickSender.getInstance().requestClick("alb.smore");
    }

    /**
     * Preview touches are handled only when canPopBackStack is true. The track list is read lazily
     * through fromCallable, so the preview sees the items loaded when it subscribes.
     */
    @Override
    public boolean onTrackTouched(View trackView, MotionEvent event, Track track, int position) {
        if (!canPopBackStack()) {
            return false;
        }
        return MusicPreviewManager.getInstance()
                .subscribeTracks(Observable.fromCallable(this::getItems))
                .subscribeState(this::onPreviewStateChanged)
                .handleTouch(trackView, event);
    }

    /**
     * Ignores the new state and rebinds the preview to the current recycler view and highlight
     * container on every change.
     */
    private void onPreviewStateChanged(MusicPreviewState newState) throws Exception {
        ViewGroup highlightContainer = findHighlightView(getContainer());
        MusicPreviewManager.getInstance().bindViews( ((ListRecyclerViewContainer) getContainer()).getRecyclerView(),
                highlightContainer);
    }

    /**
     * Checks run in order: nothing local to download, then login, then the real work. The login
     * dialog's positive answer reruns this method through retrySave. Tracks go to the cart only
     * after the choice-mode exit animation ends, and they are the ones the filter accepted.
     */
    @Override
    public void onDownload() {
        final FilterChain filter = new NotLocalFilter(getCheckedItems());
        // hasAccepted being false here means no checked track passed the not-local filter;
        // the user is told there is nothing to download and the selection is cleared.
        if (!filter.hasAccepted()) {
            ToastUtils.showResToast(R.string.playlist_empty_download_track);
            clearChoice();
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showLoginDialog(this::onLoginDialogResult, null);
            return;
        }

        setChoiceMode(ChoiceMode.NONE, SelectionMode.NONE,
                new NoOpSelectionListener() {
                    @Override
                    public void onAnimationEnd(boolean result) {
                        CartManager.getInstance()
                                .addTracks(getActivity(), filter.getAccepted());
                    }
                });

        NClickSender.getInstance().requestClick("alb.tsave");
    }

    /**
     * Only the positive button leads to a retry, and only after runIfLoggedIn finds the user
     * logged in.
     */
    private void onLoginDialogResult(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LogInHelper.getInstance().runIfLoggedIn(getActivity(),
                    () -> retrySave(dialogInterface));
        }
    }

    /**
     * Reruns the download with the items checked at that moment, then dismisses the login dialog.
     */
    private void retrySave(DialogInterface dialogInterface) {
        onDownload();
        dialogInterface.dismiss();
    }

    /**
     * Plays only the checked tracks; the click event is sent even when getCheckedItems returns
     * null.
     */
    @Override
    public void onPlay() {
        List<Track> tracks = getCheckedItems();
        if (tracks != null) {
            PlayListManager.listenPlayList(playListSource, tracks, InsertOption.CMD_TYPE_LISTEN_SELECTION,
                    this::onPlaySelectionResult);
        }
        NClickSender.getInstance().requestClick("alb.tplay");
    }

    /**
     * A result of -1 keeps the selection, and any other result clears it.
     */
    private void onPlaySelectionResult(int which) {
        if (which != -1) {
            clearChoice();
        }
    }

    /**
     * Adds the checked tracks to the play list and clears the selection unless the reported
     * command is -1; the click event is sent even with no tracks.
     */
    @Override
    public void onAddToPlaylist() {
        List<Track> tracks = getCheckedItems();
        if (tracks != null) {
            PlayListManager.addToPlayList(playListSource, tracks, new InsertResultHelper() {
                @Override
                public void onPlayListEvent(int command, int trackCount, String nameOrWarning,
                                            int successCount, int failureCount) {
                    if (command != -1) {
                        clearChoice();
                    }
                }
            });
        }
        NClickSender.getInstance().requestClick("alb.tadd");
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_end;
    }

    /**
     * Plays every loaded track from index 0; the play-all button also routes here.
     */
    @Override
    public void onEmptyAction() {
        List<Track> tracks = getItems();
        if (tracks != null) {
            PlayListManager.listenPlayList(playListSource, tracks, 0, null, this::onPlayAllResult);
        }

    }

    /**
     * Same rule as onPlaySelectionResult: -1 keeps the choice, anything else clears it.
     */
    private void onPlayAllResult(int which) {
        if (which != -1) {
            clearChoice();
        }

    }

    public void onRetry() {

    }

    /**
     * An empty selection just clears the choice, and a selection with no playable tracks shows the
     * not-supported toast. A mix of playable and other tracks warns that only some can be added
     * and continues with the accepted ones. The album-choice activity is started for a result only
     * after the clear-choice animation ends, with the accepted ids joined by the filter.
     */
    @Override
    public void onAddToAlbum() {
        final FilterChain filter = new PlayableFilter(getCheckedItems());
        if (filter.getTotalCount() == 0) {
            clearChoice();
            return;
        }
        if (!filter.hasAccepted()) {
            ToastUtils.showResToast(
                    R.string.popup_add_to_my_album_not_supported);
            clearChoice();
            return;
        }
        if (filter.getRejectedCount() > 0) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
        }
        clearChoiceWithCallback(new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean result) {
                Intent i = MyAlbumIntentHelper.createIntent(1, filter.joinItemIds());
                i.setComponent(new ComponentName(getActivity(),
                        MyAlbumChoiceListActivity.class));
                startActivityForResult(i, 9993);
            }
        });
        NClickSender.getInstance().requestClick("alb.tmylist");
    }

}
