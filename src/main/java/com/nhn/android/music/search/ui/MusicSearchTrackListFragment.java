/*
 * Shows the track results of a music search and the actions a user can take on them. A
 * SearchTypeParameter is built with relevance sort as the default. The current query is written
 * onto it, one Retrofit search request is sent, and the tracks are taken from the response into a
 * selectable list. Header buttons change the sort and reload, start playback of everything, or
 * enter and leave multiple-choice mode. Taps and long presses on a row play, open the album, open
 * a menu or preview the track, and choice-mode actions act on the selected tracks.
 */
package com.nhn.android.music.search.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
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
import com.nhn.android.music.search.SearchTrackResponse;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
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
import java.util.List;

import retrofit2.Retrofit;
public class MusicSearchTrackListFragment extends AbsMusicSearchFragment<SearchTrackResponse, Track> implements
        TrackItemListener {

    // Sort orders offered for the track search result
    private enum Sort implements ValueOption {

        /**
         * Each constant pairs a string resource for the header label with the value sent to the
         * API as the sort parameter.
         */
        RELEVANCE(R.string.text_sorting_relevance, "RELEVANCE"),
        POPULAR(R.string.text_sorting_popular, "POPULAR"),
        RELEASE(R.string.text_sorting_release, "RELEASE"),
        TITLE(R.string.text_sorting_abc, "TITLE");

        @StringRes
        int id;

        String value;

        Sort(int id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        /**
         * Returns every constant so the sort header can offer all of them as options.
         */
        @Override
        public ValueOption[] getValues() {
            return values();
        }

        /**
         * Linear scan with the null-safe TextUtils.equals, so a null or unknown value falls back
         * to RELEVANCE; for example "POPULAR" gives POPULAR, while "DATE" gives RELEVANCE.
         */
        public static Sort findByValue(String value) {
            for (Sort type : values()) {
                if (TextUtils.equals(type.getValue(), value)) {
                    return type;
                }
            }

            return RELEVANCE;
        }
    }

    /**
     * Both parameter factories delegate to createSearchParameter, so every fresh parameter starts
     * with relevance sort.
     */
    @Override
    public Object createParameterObject() {
        return createSearchParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapterInstance();
    }

    /**
     * The parameter must be a SearchTypeParameter; any other object fails here with a
     * ClassCastException.
     */
    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType type, Object parameter) {
        return createRequest(type, (SearchTypeParameter) parameter);
    }

    @Override
    public List<Track> extractItems(Object response, RequestType type) {
        return extractTracks((SearchTrackResponse) response, type);
    }

    /**
     * Both prepareParameter overloads funnel into requestWithQuery, so paging and query-driven
     * reloads both get the current query written onto the parameter.
     */
    @Override
    protected void prepareParameter(RequestType type, PagingParameter pagingParameter) {
        requestWithQuery(type, (SearchTypeParameter) pagingParameter);
    }

    @Override
    protected void prepareParameter(RequestType type, Object queryObject) {
        requestWithQuery(type, (SearchTypeParameter) queryObject);
    }

    @Override
    public PagingParameter createParameter() {
        return createSearchParameter();
    }

    @Override
    public SearchTypeParameter createSearchParameter() {
        SearchTypeParameter param = SearchTypeParameter.newInstance();
        param.setSort(Sort.RELEVANCE.getValue()); // 기본값은 RELEVANCE다.

        return param;
    }

    /**
     * Item rows and empty-state rows both use the default track row view holder, because
     * createItemViewHolder just delegates to createEmptyHolder.
     */
    protected BaseSelectableListAdapter createListAdapterInstance() {
        return new BaseSelectableListAdapter(this.getContext(), this) {
            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewTyep) {
                return DefaultListTrackItemViewBinder.createViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }
        };
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTextResId(R.string.no_result_track));
    }

    /**
     * The header's initial sort selection comes from the current parameter's sort value; an
     * unrecognised value is shown as RELEVANCE.
     */
    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(
                context, Sort.findByValue(((SearchTypeParameter) getParameter()).getSort()));

        headerRegistry.setOnHeaderClickListener((target, view, viewType) -> {
            switch (viewType) {
                case R.id.play_all_btn:
                    playAll();
                    NClickSender.getInstance().requestClick("sea.aplay");
                    break;
                case R.id.choice_btn:
                    setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                    break;
                case R.id.sort_btn:
                    // The target view is cast to SortHeaderView, so this branch relies on the sort
                    // button being hosted by that header type.
                    SortHeaderView sortHeader = (SortHeaderView) target;
                    String sortType = sortHeader.getSortItem().getValue();
                    ((SearchTypeParameter) getParameter()).setSort(sortType);
                    // The new sort is stored on the shared parameter before the INIT reload, so
                    // the reload sends it.
                    requestData(RequestType.INIT);

                    // The selected sort value is mapped back to the enum only to choose which
                    // click event to log.
                    switch (Sort.findByValue(sortType)) {
                        case RELEVANCE:
                            NClickSender.getInstance().requestClick("sea.saccuracy");
                            break;
                        case POPULAR:
                            NClickSender.getInstance().requestClick("sea.sfavorite");
                            break;
                        case RELEASE:
                            NClickSender.getInstance().requestClick("sea.snew");
                            break;
                        case TITLE:
                            NClickSender.getInstance().requestClick("sea.salpha");
                            break;
                    }

                    break;
                // Items are toggled before the checked count is read, so a count of 0 afterwards
                // means everything was just deselected, and the deselect event is logged.
                case R.id.all_check_btn:
                    toggleAllItems(target);
                    NClickSender.getInstance().requestClick(getListContainer()
                                    .getCheckedItemCount() == 0 ?
                                    "sea.adeselct" : "sea.aselect");
                    break;
                case R.id.close_btn:
                    setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                    break;
            }

        });

        return headerRegistry;
    }

    /**
     * The current query is used for both of the query-based arguments of the playlist source.
     */
    protected PlayListSource createPlayListSource() {
        return PlayListSource.create("SEARCH", getCurrentQuery(), getCurrentQuery());
    }

    /**
     * The request type is ignored; the tracks are read from the response's track result, which
     * must not be null.
     */
    public List<Track> extractTracks(SearchTrackResponse response, RequestType type) {
        return response.getTrackResult().getTracks();
    }

    /**
     * The base request logic runs first, and the current getCurrentQuery() value is written onto the
     * parameter only after it returns.
     */
    @Override
    protected void requestWithQuery(RequestType type, SearchTypeParameter queryParameters) {
        // Because setQuery runs after the base call, whatever query the parameter held is replaced
        // with getCurrentQuery() before the request is built.
        super.requestWithQuery(type, queryParameters);

        // 수정된 query
        queryParameters.setQuery(getCurrentQuery());
    }

    /**
     * Wraps the search in a single ServiceRequest that holds this parameter object, so sort and
     * query values set on it beforehand go into the call.
     */
    protected List<BaseRequestTemplate> createRequest(final RequestType type, SearchTypeParameter parameter) {

        return java.util.Collections.singletonList(new ServiceRequest<SearchTrackResponse, SearchApi>(RestfulApiType.SEARCH,
                SearchApi.class) {

            @Override
            protected void requestWith(SearchApi api,
                    RequestResultHandler resultHandler) {
                // The call is enqueued asynchronously; RetrofitCallback hands the response or
                // failure to the supplied result handler.
                api.searchTrack(parameter).enqueue(new RetrofitCallback<>(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(
                    ApiEndpointType type) {
                // The Retrofit client gets an image size helper built from this fragment's context
                // for the endpoint type.
                return RestClientFactory.createRetrofit(type,
                        ImageSizeHelper.create(type, MusicSearchTrackListFragment.this.getContext()));
            }
        });
    }

    /**
     * The whole loaded list is handed to the playlist, and playback starts at the tapped position;
     * the track argument itself is not used.
     */
    @Override
    public void onTrackClickAt(Track track, final int position) {
        PlayListManager.listenPlayList(createPlayListSource(), getItems(),
                position, null, null);
    }

    @Override
    public void onTrackClick(Track track) {
        AlbumArtistNavigator.openAlbum(getActivity(), track);
        NClickSender.getInstance().requestClick("sea.album");
    }

    /**
     * A detached fragment has no activity, so the menu is skipped rather than built without a
     * context.
     */
    @Override
    public void onTrackLongPressed(Track track) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        new MoreMenuDialogBuilder(activity).setTarget(track)
                .setImageUrl(track.getThumbnailImageUrl()).setTitle(track.getTrackTitle())
                .setSubtitle(track.getArtistsName())
                .setMenuList(MoreMenuItems.getTrackMenus(track))
                .setListener(new MoreMenuActionHandler(activity, track)).build().show();

        NClickSender.getInstance().requestClick("sea.smore");
    }

    /**
     * When preview is off, false is returned so the touch is not consumed and normal row handling
     * continues.
     */
    @Override
    public boolean onTrackTouched(View v, MotionEvent event, Track track, int position) {
        if (!isPreviewEnabled()) {
            return false;
        }


        // fromCallable defers getItems() until subscription, so the preview sees the list as it is
        // when it starts. Each state update calls startPreview, and handleTouch decides whether
        // the touch is consumed.
        return MusicPreviewManager.getInstance()
                .subscribeTracks(Observable.fromCallable(this::getItems))
                .subscribeState(this::startPreview)
                .handleTouch(v, event);
    }

    /**
     * The state argument is not read; each call looks up the highlighted row container again and
     * rebinds the preview to it and the RecyclerView.
     */
    private void startPreview(MusicPreviewManager.MusicPreviewState state) throws Exception {
        ViewGroup parent = findHighlightView(getListContainer());
        MusicPreviewManager.getInstance()
                .bindViews(getListContainer().getRecyclerView(), parent);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_music_search_track_list_fragment);
    }


    /**
     * With no selection list, nothing is played and choice mode stays on.
     */
    @Override
    public void listenSelectedTracks() {
        List<Track> tracks = getSelectedItems();
        if (tracks != null) {
            PlayListManager.listenPlayList(
                    createPlayListSource(), tracks,
                    InsertOption.CMD_TYPE_LISTEN_SELECTION, position -> onPlayListResult(position));
        }
    }

    /**
     * Any result other than -1 ends choice mode; on -1 the selection is kept so the user can
     * retry.
     */
    private void onPlayListResult(int result) {
        if (result != -1) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    /**
     * Uses the same -1 rule as listenSelectedTracks: choice mode is left only after a successful
     * add.
     */
    @Override
    public void addAllToPlayList() {
        List<Track> tracks = getSelectedItems();
        if (tracks != null) {
            PlayListManager.addToPlayList(createPlayListSource(), tracks,
                    new InsertResultHelper() {
                        @Override
                        public void onPlayListEvent(int result, int insertedCount,
                                String firstTrackTitle, int firstTrackType,
                                int firstIndexOfInserted) {
                            // Only the result code is used; the insert count and first-track
                            // details are ignored here.
                            if (result != -1) {
                                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                            }
                        }
                    });
        }
    }

    /**
     * PlayableFilter splits the selection into accepted and rejected tracks, and the steps below
     * pick a path from those counts.
     */
    @Override
    public void addToMyAlbum() {
        FilterChain helper = new PlayableFilter(getSelectedItems());
        // An empty selection just leaves choice mode without any message.
        if (helper.getTotalCount() == 0) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            return;
        }

        // If none of the selected tracks pass the filter, the user is told adding is not supported
        // and choice mode ends.
        if (!helper.hasAccepted()) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_supported);
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            return;
        }

        // A partial match is allowed with a notice; for example, 5 selected with 2 rejected shows
        // the toast and continues with the 3 accepted ids.
        if (helper.getRejectedCount() > 0) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
        }

        // The accepted track ids are joined into the intent, and MyAlbumChoiceListActivity is set
        // explicitly as the component before launch.
        Intent intent = MyAlbumIntentHelper.createIntent(1,
                helper.joinItemIds());
        intent.setComponent(new ComponentName(
                getActivity(), MyAlbumChoiceListActivity.class));
        startActivityForResult(intent, 9993);
        // Choice mode ends right after launch, so the selection is cleared even before the album
        // choice returns.
        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
    }

    /**
     * NotLocalFilter keeps only the selected tracks that pass its check, and only those are
     * downloaded.
     */
    @Override
    public void downloadTracks() {
        FilterChain helper = new NotLocalFilter(getSelectedItems());
        if (!helper.hasAccepted()) {
            ToastUtils.showResToast(R.string.playlist_empty_download_track);
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            return;
        }

        // When logged out, choice mode is left on so the selection survives the login dialog.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper
                    .showLoginDialog((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // After a positive answer, downloadTracks runs again once login
                            // succeeds, which refilters the still-selected tracks before the
                            // dialog is dismissed.
                            LogInHelper.getInstance().runIfLoggedIn(getActivity(), () -> {
                                downloadTracks();
                                dialog.dismiss();
                            });
                        }
                    }, null);

            return;
        }

        // The download waits until the choice-mode exit animation finishes; it uses the accepted
        // list captured by the filter above.
        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE, new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean off) {
                DownloadHelper.distributeTracks(getActivity(), helper.getAccepted());
            }
        });
    }

    /**
     * Plays the full loaded list from index 0; a null list does nothing.
     */
    public void playAll() {
        List<Track> tracks = getItems();
        if (tracks != null) {
            PlayListManager.listenPlayList(createPlayListSource(),
                    tracks, 0, null, result -> onPlayAllResult(result));
        }
    }

    /**
     * Same -1 rule as onPlayListResult: only a result other than -1 ends choice mode.
     */
    private void onPlayAllResult(int result) {
        if (result != -1) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    /**
     * The total comes from the track result's reported total count, not from the number of tracks
     * in this page.
     */
    @Override
    public int getTotalCount(Object response) {
        return ((SearchTrackResponse) response).getTrackResult().getTrackTotalCount();
    }
}
