/*
 * Shows the tracks a tag user created or added as a pageable, selectable list, and lets the viewer
 * play them, download them, or add them to a playlist or album. The list framework calls the
 * overridden hooks. loadIfReady builds a parameter asking for 100 items of the CREATED_ADDED_TRACK
 * category, and requestPage adds the profiled user's id. buildRequests then sends one tag API
 * call, and toTracks and countTotal read its response. Header views depend on the playlist play
 * mode and on whether the viewer owns the profile. Selection actions take the checked items, hand
 * them to playlist, download or album helpers, and mostly clear the selection afterwards.
 */
package com.nhn.android.music.tag.ui;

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
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Track;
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
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.api.UserTagApi;
import com.nhn.android.music.tag.response.TagContentsResponse;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderGroupWithLayoutOverride;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.SortableHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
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
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class TagUserProfileCreatedAddedTrackFragment
        extends TagUserProfileBaseFragment
        implements TrackItemListener {
    @Override
    public PagingParameter createPagingParameter() {
        // Both paging hooks return a new parameter on each call, so nothing from an earlier page
        // is carried over here.
        return loadIfReady();
    }

    @Override
    public Object getPagingParameterObject() {
        return loadIfReady();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createAdapterFactory();
    }

    @Override
    public int getTotalCount(Object tagContentsResponse) {
        return countTotal((TagContentsResponse) tagContentsResponse);
    }

    @Override
    protected List createRequests(RequestType type, Object parameterObject) {
        return buildRequests(type, (TagUserParameter) parameterObject);
    }

    @Override
    public List<Track> extractItems(Object tagContentsResponse, RequestType type) {
        return toTracks((TagContentsResponse) tagContentsResponse, type);
    }

    @Override
    protected void prepareRequest(RequestType type, PagingParameter parameter) {
        // prepareRequest and onRequestStarted both go through requestPage, which runs the
        // inherited prepareRequest and then sets the user id.
        requestPage(type, (TagUserParameter) parameter);
    }

    @Override
    protected void onRequestStarted(RequestType type, Object parameterObject) {
        requestPage(type, (TagUserParameter) parameterObject);
    }

    public TagUserParameter loadIfReady() {
        TagUserParameter parameter = TagUserParameter.newInstance();
        // Page size and category are fixed here; createHeaderView later turns the category string
        // back into a Category through findByValue.
        parameter.setDisplay(100);
        parameter.setCategory(Category.CREATED_ADDED_TRACK.getValue());
        return parameter;
    }

    protected void requestPage(RequestType type, TagUserParameter parameter) {
        super.prepareRequest(type, parameter);
        TagUser tagUser = addFooterView();
        // The user id is written only when both the parameter and the profiled TagUser exist;
        // otherwise the parameter keeps whatever user id it already had.
        if (parameter != null && tagUser != null) {
            parameter.setUserId(tagUser.getUserId());
        }
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_tag_user_profile_created_added_track_fragment);
    }

    protected BaseSelectableListAdapter createAdapterFactory() {
        // Load-more rows use createDefaultHolder, which builds an empty view that fills the
        // remaining space and shows the my_tag_create text. Item rows use createEmptyHolder, which
        // builds the standard track row.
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
                return DefaultListTrackItemViewBinder.createViewHolder(parent);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                return EmptyViewListener.createHolder(parent, new EmptyViewBuilder()
                        .setFillRemainingSpace(true)
                        .setTextResId(R.string.my_tag_create));
            }
        };
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        // The category comes from the current paging parameter's string. A null or unknown value
        // falls back to CREATED_ADDED_TRACK; since loadIfReady always sets CREATED_ADDED_TRACK,
        // that is the value seen here.
        Category category = Category.findByValue(((TagUserParameter) getPagingParameter()).getCategory());
        HeaderRegistry headerRegistry = new HeaderRegistry();

        // Headers are registered per SelectionMode ordinal. In playlist play mode, the normal
        // state gets a SortHeaderView and the selection state gets a
        // HeaderGroupWithLayoutOverride; otherwise both states get a SortableHeaderView. In every
        // branch the category is passed only when updateCheckState is true, and null otherwise.
        if (PreferenceHelper.getInstance().isPlaylistPlayMode()) {
            headerRegistry.addHeader(
                    SelectionMode.NONE.ordinal(),
                    new SortHeaderView(context
                            , updateCheckState() ? category : null));
            headerRegistry.addHeader(
                    SelectionMode.SELECTION.ordinal(),
                    new HeaderGroupWithLayoutOverride(context));
        } else {
            if (updateCheckState()) {
                headerRegistry.addHeader(
                        SelectionMode.NONE.ordinal(),
                        new SortableHeaderView(context, category));
            } else {
                headerRegistry.addHeader(
                        SelectionMode.NONE.ordinal(),
                        new SortableHeaderView(context, null));
            }
            headerRegistry.addHeader(
                    SelectionMode.SELECTION.ordinal(),
                    new SortableHeaderView(context, updateCheckState() ? category : null));

        }

        // One listener serves every registered header; onActionClick dispatches on the id of the
        // clicked view.
        headerRegistry.setOnHeaderClickListener((adapter, headerView, actionId) -> onActionClick(adapter, headerView, actionId));
        return headerRegistry;
    }

    private void onActionClick(SelectionHeaderAdapter adapter, View headerView, int actionId) {
        // Ids not listed below are ignored. The play-all button plays the whole list from its
        // first track through onEmptyAction.
        switch (actionId) {
            case R.id.all_check_btn:
                setChoiceListener(adapter);
                break;
            case R.id.sort_btn:
                applySortType(TagUserType.CREATED_TAG);
                break;
            case R.id.choice_btn:
                toggleChoiceMode();
                break;
            case R.id.close_btn:
                setChoiceMode(ChoiceMode.NONE);
                break;
            case R.id.play_all_btn:
                onEmptyAction();
                break;
        }
    }

    /**
     * Category values round-trip through enum names: getValue returns name(), and findByValue
     * compares with TextUtils.equals. So "TAG" gives TAG, while null or any unmatched string gives
     * CREATED_ADDED_TRACK.
     */
    enum Category implements ValueOption {
        TAG(R.string.tab_category_created_tag),

        CREATED_ADDED_TRACK(R.string.tab_category_created_added_track),;

        /**
         * String resource for the category label, exposed through getId.
         */
        @StringRes
        int id;

        Category(int id) {
            this.id = id;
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
            return values();
        }

        public static Category findByValue(String value) {
            for (Category type : Category.values()) {
                if (TextUtils.equals(type.getValue(), value)) {
                    return type;
                }
            }

            return CREATED_ADDED_TRACK;
        }
    }

    public List<Track> toTracks(TagContentsResponse response, RequestType type) {
        // Each TagContent in the payload is turned into the track of its content item; a content
        // without an item yields null from extractTrack. The request type is not used.
        return Mapping.map(TagUserProfileCreatedAddedTrackFragment::extractTrack, response.getPayload().getTagContents());
    }

    private static Track extractTrack(TagContent tagContent) {
        if (tagContent.getTagContentItem() == null) {
            return null;
        }
        return tagContent.getTagContentItem().getTrack();
    }

    public int countTotal(TagContentsResponse response) {
        // The total is the count reported in the payload, not the number of items on the current
        // page.
        return response.getPayload().getTagContentsTotalCount();
    }

    protected List<BaseRequestTemplate> buildRequests(RequestType type, final TagUserParameter parameter) {
        // One request is built per load, using the TAG API type. Its Retrofit client gets image
        // sizes derived from the endpoint and this fragment's context. The user id is passed as
        // its own argument and also travels inside the parameter object.
        return java.util.Collections.singletonList(
                new ServiceRequest<TagContentsResponse, UserTagApi>(RestfulApiType.TAG, UserTagApi.class) {
                    @Override
                    protected retrofit2.Retrofit createRetrofit(ApiEndpointType endpointType) {
                        return RestClientFactory.createRetrofit(endpointType,
                                ImageSizeHelper.create(endpointType,
                                        TagUserProfileCreatedAddedTrackFragment.this.getContext()));
                    }

                    @Override
                    protected void requestWith(UserTagApi api, RequestResultHandler handler) {
                        api.getTagContentsByUser(parameter.getUserId(), parameter).enqueue(new RetrofitCallback(handler));
                    }
                });
    }

    protected PlayListSource createPlayListSource() {
        // Without a profiled user the default source is used; otherwise the source is labelled
        // "UJ" with the user's id and nickname.
        TagUser tagUser = addFooterView();
        if (tagUser == null) {
            return PlayListSource.createDefault();
        } else {
            return PlayListSource.create("UJ", tagUser.getUserId(), tagUser.getNickname());
        }
    }

    @Override
    public void onTrackClickAt(Track track, int position) {
        // Tapping a row plays the whole current list, starting at the tapped position; the track
        // argument itself is not read.
        PlayListManager.listenPlayList(createPlayListSource(), getItems(), position, null, null);
    }

    @Override
    public void onTrackClick(Track track) {
        AlbumArtistNavigator.navigate(getActivity(), track);
    }

    @Override
    public void onTrackLongPressed(Track track) {
        // getActivity is null when the fragment is not attached, and then no menu is shown.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        new MoreMenuDialogBuilder(activity)
                .setTarget(track)
                .setImageUrl(track.getThumbnailImageUrl())
                .setTitle(track.getTrackTitle())
                .setSubtitle(track.getArtistsName())
                .setListener(new MoreMenuActionHandler(activity, track))
                .setMenuList(MoreMenuItems.getTrackMenus(track))
                .build()
                .show();
    }

    @Override
    public boolean onTrackTouched(View view, MotionEvent event, Track track, int position) {
        // When canPopBackStack is false the touch is not consumed and no preview is set up.
        if (!canPopBackStack()) {
            return false;
        }

        // fromCallable defers getItems until subscription, so the preview reads the list as it is
        // then, not at touch time. State changes call startPreview, and the preview manager's
        // handleTouch decides whether the touch is consumed.
        return MusicPreviewManager.getInstance().subscribeTracks(io.reactivex.Observable.fromCallable(this::getItems))
                .subscribeState(this::startPreview)
                .handleTouch(view, event);
    }

    private void startPreview(MusicPreviewState state) throws Exception {
        // The preview binds to the container's RecyclerView, which requires the container to be a
        // ListRecyclerViewContainer; the state argument is not read.
        ViewGroup highlightView = findHighlightView(getContainer());
        MusicPreviewManager.getInstance().bindViews(((ListRecyclerViewContainer) getContainer()).getRecyclerView(), highlightView);
    }

    @Override
    public void onDownload() {
        // Checked items go through NotLocalFilter, and only its accepted tracks are downloaded.
        // When none are accepted, including an empty selection, a toast is shown and the selection
        // is cleared.
        FilterChain downloadInfo = new NotLocalFilter(getCheckedItems());

        if (!downloadInfo.hasAccepted()) {
            ToastUtils.showResToast(R.string.playlist_empty_download_track);
            clearChoice();
            return;
        }

        // The login check comes after filtering, so a selection with nothing to download never
        // prompts a login.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showLoginDialog((dialog, which) -> onLoginDialogResult(dialog, which), null);
            return;
        }

        // The download starts only after the selection-exit animation ends, using the accepted
        // tracks captured above.
        setChoiceMode(ChoiceMode.NONE, SelectionMode.NONE, new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean isNotify) {
                DownloadHelper.distributeTracks(getActivity(), downloadInfo.getAccepted());
            }
        });
    }

    private void onLoginDialogResult(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // After a positive answer, runIfLoggedIn calls retryDownload. That runs onDownload
            // again, which filters the currently checked items anew, and then dismisses the
            // dialog.
            LogInHelper.getInstance().runIfLoggedIn(getActivity(), () -> retryDownload(dialog));
        }
    }

    private void retryDownload(DialogInterface dialog) {
        onDownload();
        dialog.dismiss();
    }

    @Override
    public void onPlay() {
        List<Track> checkedItems = getCheckedItems();
        // A null checked list does nothing. Otherwise the selection is cleared only when the
        // reported load state is not -1.
        if (checkedItems != null) {
            PlayListManager.listenPlayList(createPlayListSource(), checkedItems,
                    InsertOption.CMD_TYPE_LISTEN_SELECTION,
                    loadState -> onPlayListResult(loadState));
        }
    }

    private void onPlayListResult(int loadState) {
        if (loadState != -1) {
            clearChoice();
        }
    }

    @Override
    public void onAddToPlaylist() {
        List<Track> tracks = getCheckedItems();
        if (tracks != null) {
            PlayListManager.addToPlayList(createPlayListSource(), tracks,
                    new InsertResultHelper() {
                        @Override
                        public void onPlayListEvent(int rc, int evtCode
                                , String msg, int position, int trackSizeInserted) {
                            // A result code of -1 keeps the selection; any other code clears it.
                            if (rc != -1) {
                                clearChoice();
                            }
                        }
                    });
        }
    }

    @Override
    public void onEmptyAction() {
        // Plays every loaded item from index 0; both the header's play-all button and the empty
        // action lead here.
        List<Track> tracks = getItems();
        if (tracks != null) {
            PlayListManager.listenPlayList(createPlayListSource(), tracks, 0, null, null);
        }
    }

    @Override
    public void onAddToAlbum() {
        // No checked items clears the choice. If none are playable, the not-supported toast is
        // shown and the choice is cleared. If some are rejected, a notice is shown but the flow
        // continues. For example, 5 checked items with 2 rejected give total 5 and rejected 2, so
        // the notice appears and the album chooser still opens.
        FilterChain info = new PlayableFilter(getCheckedItems());

        if (info.getTotalCount() == 0) {
            clearChoice();
            return;
        }

        if (!info.hasAccepted()) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_supported);
            clearChoice();
            return;
        }

        if (info.getRejectedCount() > 0) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
        }

        clearChoiceWithCallback(new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean isNotify) {
                // The album chooser opens only after the clear animation ends, built from
                // info.joinItemIds(), and request code 9993 identifies its result.
                Intent intent = MyAlbumIntentHelper.createIntent(1, info.joinItemIds());
                intent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
                startActivityForResult(intent, 9993);
            }
        });
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    protected int getExtraSpace() {
        return R.string.no_result_created_tags;
    }
}
