/*
 * Shows a chart of mixed track and video rows for one period (daily, weekly or monthly), loaded
 * from the chart REST API. The period lives as a duration string in the shared ChartParameter.
 * setupContainer sets it from the fragment arguments, createRegistry reads it for the header's
 * initial selection, a sort click replaces it and reloads, and getPlayListSource maps it to a
 * playlist group. Row callbacks open musician screens, more-menu dialogs, previews or playback.
 * Selection-mode actions gather the chosen items' tracks and hand them to PlayListManager or to
 * the album chooser.
 */
package com.nhn.android.music.chart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.MusicianHomeTabType;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.MusicPreviewManager.MusicPreviewState;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playlist.InsertOption;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.playlist.PlayListSource.Top100GroupType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.NewVideoListener;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

public class MusicianLeagueChartFragment extends DefaultListFragment<ChartParameter, ChartTrackResponse, ChartItem> implements
        TrackItemListener,
        NewVideoListener {

    /**
     * Bundle key under which createArguments stores the sort's value string, read back by
     * getSortFromArguments.
     */
    private static final String KEY_SORT_EXTRA = "KEY_SORT_EXTRA";

    /**
     * Each constant pairs a tab label resource with the value string sent as the chart duration.
     * WEEKLY and MONTHLY send "WEEK" and "MONTH", which differ from their names, so findByValue
     * and findByName are not interchangeable.
     */
    public enum Sort implements ValueOption {
        DAILY(R.string.tab_daily, "DAILY"), WEEKLY(R.string.tab_weekly, "WEEK"), MONTHLY(R.string.tab_monthly, "MONTH");

        String value;

        @StringRes
        int id;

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
            return values();
        }

        /**
         * Matches on the value string; a null or unknown value falls back to DAILY. For example
         * "WEEK" gives WEEKLY, but "WEEKLY" (the name) gives DAILY.
         */
        public static Sort findByValue(String value) {
            for (Sort type : Sort.values()) {
                if (TextUtils.equals(type.getValue(), value)) {
                    return type;
                }
            }

            return Sort.DAILY;
        }

        /**
         * Matches on the constant name instead, so "WEEKLY" gives WEEKLY while "WEEK" falls back
         * to DAILY.
         */
        public static Sort findByName(String name) {
            for (Sort type : Sort.values()) {
                if (TextUtils.equals(type.name(), name)) {
                    return type;
                }
            }

            return Sort.DAILY;
        }
    }

    @Override
    public ChartParameter createParameter() {
        return ChartParameter.newInstance();
    }

    /**
     * Stores the value string rather than the enum, so getSortFromArguments can read it with
     * getString and resolve it through findByValue.
     */
    public static Bundle createArguments(ValueOption sort) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SORT_EXTRA, sort.getValue());
        return bundle;
    }

    /**
     * A null bundle or a missing key both end in DAILY, the latter because findByValue gets null.
     */
    public static Sort getSortFromArguments(@Nullable Bundle bundle) {
        if (bundle == null) {
            return Sort.DAILY;
        }

        String sort = bundle.getString(KEY_SORT_EXTRA);
        return Sort.findByValue(sort);
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        // Copies the period from the arguments into the parameter, so requests built from it and
        // the header's initial selection use the chosen period.
        getParameter().setDuration(getSortFromArguments(getArguments())
                .getValue());
    }

    @Override
    protected BaseSelectableListAdapter createAdapter() {
        // One adapter serves both row kinds, choosing a binder from the view type worked out per
        // item.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewTypeId) {
                return createEmptyHolder(parent, viewTypeId);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                // Only view type 1 gets the track binder; every other value, including 2, gets the
                // video binder.
                if (viewType == 1) {
                    return LeagueChartTrackViewBinder.createViewHolder(parent);
                } else {
                    return LeagueChartVideoViewBinder.createViewHolder(parent);
                }
            }

            // 1: track row, 2: video row
            @Override
            public int getDataItemViewType(int position) {
                // Only an item type exactly equal to "TRACK" maps to 1; a null or any other type
                // maps to the video row.
                if (TextUtils.equals(((ChartItem) getItem(position)).getItemType(), "TRACK")) {
                    return 1;
                }

                return 2;
            }
        };
    }

    @Override
    protected void setEmptyView() {
        // Shown when the loaded chart has no items, using the league chart empty image and the
        // empty-tracks text.
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_ml_b)
                .setTextResId(R.string.empty_list_tracks));

    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header's initial selection is taken from the duration already in the parameter. This
        // keeps it in step with the value set in setupContainer.
        HeaderRegistry registry = PairSelectionViewFactory.create(context, Sort.findByValue(
                getParameter().getDuration()));
        // Every header button click is routed to onSelectionClick, which dispatches on the clicked
        // view id.
        registry.setOnHeaderClickListener(this::onSelectionClick);
        return registry;
    }

    private void onSelectionClick(SelectionHeaderAdapter selectionHeaderAdapter, View view, int resId) {
        switch (resId) {
            case R.id.play_all_btn:
                onPlayAll();
                break;
            case R.id.choice_btn:
                // MULTIPLE turns on row checkboxes, and the selection actions below then work on
                // getSelectedItems; close_btn returns to NONE.
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;

            case R.id.all_check_btn:
                toggleAllItems(selectionHeaderAdapter);
                break;

            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;

            case R.id.sort_btn: {
                // Assumes a sort_btn click comes from a SortHeaderView; any other adapter type
                // here would throw ClassCastException.
                final String duration = ((SortHeaderView) selectionHeaderAdapter).getSortItem()
                        .getValue();
                getParameter().setDuration(duration);
                // The new duration has to be stored before the INIT request, since createRequests
                // reads the same parameter; INIT reloads the list from the start for the new
                // period.
                requestData(RequestType.INIT);

                // Sends a per-period analytics click; the stored value is mapped back to a
                // constant, so "MONTH" logs "ncl.month".
                switch (Sort.findByValue(duration)) {
                    case DAILY:
                        NClickSender.getInstance()
                                .requestClick("ncl.day");
                        break;
                    case MONTHLY:
                        NClickSender.getInstance()
                                .requestClick("ncl.month");
                        break;
                    case WEEKLY:
                        NClickSender.getInstance()
                                .requestClick("ncl.week");
                        break;
                }

                break;
            }
        }

    }

    /**
     * Derives the playlist group from the current duration. For example "MONTH" becomes MONTHLY
     * and then MUSICIAN_LEAGUE_CHART_MONTHLY, while an unknown value reaches DAILY through
     * findByValue and the default branch.
     */
    protected PlayListSource getPlayListSource() {
        String day = getParameter().getDuration();

        Sort sort = Sort.findByValue(day);

        Top100GroupType type;

        switch (sort) {
            case WEEKLY:
                type = Top100GroupType.MUSICIAN_LEAGUE_CHART_WEEKLY;
                break;

            case MONTHLY:
                type = Top100GroupType.MUSICIAN_LEAGUE_CHART_MONTHLY;
                break;

            case DAILY:
            default:
                type = Top100GroupType.MUSICIAN_LEAGUE_CHART_DAILY;
        }

        // Every chart playback and add action tags its tracks with this "TOP" source, carrying the
        // group's id and title.
        return PlayListSource.create("TOP", type.getId(), type.getTitle());
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_ADD_MY_ALBUM;
    }

    /**
     * Rows come from resultData.chart.chartItems; a null at any step of this chain throws
     * NullPointerException.
     */
    @Override
    public ArrayList extractItems(ChartTrackResponse response, RequestType requestType) {
        return response.getResultData()
                .getChart()
                .getChartItems();
    }

    @Override
    public int getTotalCount(ChartTrackResponse response) {
        // Returns the response's track total count as the list's total, read through the same
        // resultData.chart path.
        return response.getResultData()
                .getChart()
                .getTrackTotalCount();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, final ChartParameter parameter) {
        // Each call builds exactly one request, whatever the request type; the final parameter is
        // captured so the current duration is sent.
        return java.util.Collections.singletonList(new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {

            @Override
            protected void requestWith(ChartApi chartTrackApi, RequestResultHandler requestResultHandler) {
                // The call is enqueued asynchronously, and RetrofitCallback forwards success or
                // failure to the framework's result handler.
                chartTrackApi.getLeagueContentChart(parameter)
                        .enqueue(new RetrofitCallback<>(requestResultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType endpointType) {
                // Builds the Retrofit client with an image size helper from the fragment's
                // context, so returned image URLs suit this device.
                return RestClientFactory.createRetrofit(
                        endpointType,
                        ImageSizeHelper.create(endpointType, MusicianLeagueChartFragment.this.getContext()));
            }
        });
    }

    @Override
    public void onVideoAdded(final NewVideo newVideo) {
        // Plays the given video with the music video player and logs a video-play click.
        MusicVideoPlayerHelper.playNewVideo(getActivity(), newVideo);
        NClickSender.getInstance()
                .requestClick("ncl.vplay");
    }

    @Override
    public void onVideoRemoved(final NewVideo newVideo) {
        // Casts to RealVideo to reach its track's artist; any other NewVideo subtype would throw
        // ClassCastException. The cast to int keeps only the low 32 bits of the artist id.
        final long artistId = ((RealVideo) newVideo).getTrack()
                .getArtistId();
        ScreenNavigator.openMusicianWithTab(getActivity(), (int) artistId, MusicianType.ARTIST, MusicianHomeTabType.LEAGUE_VIDEO);
    }

    @Override
    public void onVideoSelected(final NewVideo newVideo) {
        // The handler gets the activity and video so it can carry out whichever menu item is
        // chosen.
        final MoreMenuActionHandler actionHandler = new MoreMenuActionHandler(getActivity(), newVideo);

        // Menu entries come from MoreMenuItems for this video, with its image, title and artist
        // name in the header.
        MoreMenuDialogBuilder builder
                = new MoreMenuDialogBuilder(super.getActivity())
                .setTarget(newVideo)
                .setImageUrl(newVideo.getImageUrl())
                .setTitle(newVideo.getTitle())
                .setSubtitle(newVideo.getArtistName())
                .setMenuList(MoreMenuItems.getVideoMenus(newVideo))
                .setListener(actionHandler);

        builder.build().show();
    }

    @Override
    public void onTrackClick(final Track track) {
        final long artistId = track.getArtistId();
        // A track tap opens the artist's musician home on the LEAGUE tab, not playback; playback
        // goes through onTrackClickAt.
        ScreenNavigator.openMusicianWithTab(getActivity(), (int) artistId, MusicianType.ARTIST, MusicianHomeTabType.LEAGUE);
    }

    @Override
    public void onTrackLongPressed(final Track track) {
        final FragmentActivity activity = getActivity();

        // getActivity is null while the fragment is detached; then no dialog is shown, but the
        // "ncl.more" click is still sent.
        if (activity != null) {
            MoreMenuDialogBuilder builder = new MoreMenuDialogBuilder(activity)
                    .setTarget(track)
                    .setImageUrl(track.getThumbnailImageUrl())
                    .setTitle(track.getTrackTitle())
                    .setSubtitle(track.getArtistsName())
                    .setMenuList(MoreMenuItems.getTrackMenus(track))
                    .setListener(new MoreMenuActionHandler(activity, track));

            builder.build().show();
        }

        NClickSender.getInstance()
                .requestClick("ncl.more");
    }

    @Override
    public boolean onTrackTouched(View view, MotionEvent motionEvent, Track track, int position) {
        // With preview off, returns false so the touch is not consumed and normal click handling
        // goes on.
        if (!isPreviewEnabled()) {
            return false;
        }

        // fromCallable delays reading getItems until subscription, so the preview sees the current
        // list. Each state change calls updatePreview, and handleTouch's result decides whether
        // this touch is consumed.
        return MusicPreviewManager.getInstance()
                .subscribeChartItems(io.reactivex.Observable.fromCallable(() -> getItems()))
                .subscribeState(this::updatePreview)
                .handleTouch(view, motionEvent);
    }

    private void updatePreview(MusicPreviewState musicPreviewState) throws Exception {
        // Rebinds the preview to the recycler view and the highlight view found in the list
        // container on every state change.
        ViewGroup actionBarView = findHighlightView(getListContainer());
        MusicPreviewManager.getInstance()
                .bindViews(getListContainer().getRecyclerView(), actionBarView);
    }

    @Override
    public void onTrackClickAt(final Track track, final int position) {
        // The playlist is built from the chart's tracks, video rows skipped as in onPlayAll, and
        // starts at the tapped track.
        List<Track> tracks = new ArrayList<>();

        for (ChartItem chartItem : getItems()) {
            if (TextUtils.equals(chartItem.getItemType(), "TRACK")) {
                tracks.add(chartItem.getTrack());
            }
        }

        // indexOf relies on Track equality. For example rows [TRACK a, VIDEO, TRACK b] with b
        // tapped give tracks [a, b] and start index 1; a track not in the list gives -1.
        PlayListManager.listenPlayList(getPlayListSource(), tracks, tracks.indexOf(track), null, null);
    }

    @Override
    public void listenSelectedTracks() {
        List<Track> tracks = new ArrayList<>();

        // Unlike onTrackClickAt, selected items are not filtered by type, so each selected row's
        // getTrack goes into the list as is.
        for (ChartItem chartItem : getSelectedItems()) {
            tracks.add(chartItem.getTrack());
        }

        PlayListManager
                .listenPlayList(getPlayListSource(), tracks, InsertOption.CMD_TYPE_LISTEN_SELECTION,
                        this::onPlaylistResult);
        NClickSender.getInstance()
                .requestClick("ncl.tplay");
    }

    private void onPlaylistResult(int result) {
        // A result of -1 leaves choice mode on so the selection survives; any other result ends
        // it.
        if (result != -1) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    @Override
    public void addAllToPlayList() {
        List<Track> tracks = new ArrayList<>();

        for (ChartItem chartItem : getSelectedItems()) {
            tracks.add(chartItem.getTrack());
        }

        // Uses the same rule as onPlaylistResult: only a result other than -1 ends choice mode.
        PlayListManager.addToPlayList(getPlayListSource(), tracks, new InsertResultHelper() {
            @Override
            public void onPlayListEvent(final int result,
                    final int cmdType,
                    final String msg,
                    final int actionToast,
                    final int actionToastNoSh) {
                if (result != -1) {
                    setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                }
            }
        });
    }

    @Override
    public void addToMyAlbum() {
        List<Track> tracks = new ArrayList<>();

        for (ChartItem chartItem : getSelectedItems()) {
            tracks.add(chartItem.getTrack());
        }

        // PlayableFilter splits the tracks into accepted and rejected. With none at all, choice
        // mode just closes.
        PlayableFilter playableFilter = new PlayableFilter(tracks);

        if (playableFilter.getTotalCount() == 0) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
            return;
        }

        if (playableFilter.getRejectedCount() > 0) {
            // Rejected tracks only trigger a toast; the accepted ones still go on to the album
            // chooser.
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_video);
        }

        final Intent intent = MyAlbumIntentHelper
                .createIntent(1, playableFilter.joinItemIds());
        intent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
        // The chooser is started for a result with request code 9993.
        startActivityForResult(intent, 9993);

        // Choice mode closes as soon as the chooser is launched, not when it returns.
        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
    }

    public void onPlayAll() {
        List<Track> tracks = new ArrayList<>();

        for (ChartItem chartItem : getItems()) {
            if (TextUtils.equals(chartItem.getItemType(), "TRACK")) {
                tracks.add(chartItem.getTrack());
            }
        }

        // Video rows are dropped and playback starts at the first track; with no track rows an
        // empty list is passed.
        PlayListManager.listenPlayList(getPlayListSource(), tracks, 0, null, null);
    }

    @Override
    public void onItemBound(final RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    protected String getScreenName() {
        // The screen name used for this fragment comes from a string resource.
        return ResourceUtils.getString(R.string.screen_new_musician_league_chart_fragment, new Object[0]);
    }

    @Override
    protected boolean isSelectionAvailable() {
        // Returning true enables selection mode, which the header's choice_btn turns on.
        return true;
    }

}
