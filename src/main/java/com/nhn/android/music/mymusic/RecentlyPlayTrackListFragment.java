/*
 * Shows the recently played tracks stored on the device as a swipeable, sortable list with a
 * selection mode. Loading goes through a local CallbackRequest. Its AsyncTask reads
 * RecentTrackManager in the background, sorted by the key held in the current ListPagingParameter,
 * and hands the list to the base fragment's response handling. Swiping a row removes it from the
 * adapter at once but deletes it from storage only three seconds later, and the snackbar's undo
 * cancels that pending deletion and reloads. Header buttons play everything, switch the choice
 * mode or change the sort, and several actions also send click statistics.
 */
package com.nhn.android.music.mymusic;

import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.CallbackRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.MarginLayoutParamsUtils;
import com.nhn.android.music.utils.MarginLayoutParamsUtils.MarginType;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.list.AnimationCallback;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuId;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 최근 재생한 음악 트랙 리스트 Fragment
 */

public class RecentlyPlayTrackListFragment extends DefaultTrackListFragment
        implements AnimationRunner {

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_recently_play_track_list_fragment);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.recently_play_list_fragment;
    }

    /**
     * This method and getInitialParameter both build a fresh parameter with the RECENT sort, so
     * any load started from them lists tracks by play start time.
     */
    @Override
    public PagingParameter createParameter() {
        return createPagingParameter();
    }

    public Object getInitialParameter() {
        return createPagingParameter();
    }

    /**
     * Only the sort key is set here; the paging values are whatever
     * ListPagingParameter.newInstance supplies.
     */
    public ListPagingParameter createPagingParameter() {
        final ListPagingParameter parameter = ListPagingParameter.newInstance();
        parameter.setSort(Sort.RECENT.getValue());
        return parameter;
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    protected MyMusicTrackListAdapter createListAdapter() {
        return new MyMusicTrackListAdapter(getContext(), this) {

            // Swiping is allowed only while no row is checked, which keeps swipe removal out of
            // multi-selection.
            @Override
            public boolean isSwipeable() {
                return getListContainer().getCheckedItemCount() == 0;
            }

            @Override
            public void removeItem(int position) {
                // The position counts header rows, so it is converted with toDataPosition before
                // the lookup. The track is read before super.removeItem so that the snackbar title
                // and the delayed storage removal still refer to it.
                final Track track = (Track) getItem(toDataPosition(position));
                final Snackbar snackbar = Snackbar.make(
                        RecentlyPlayTrackListFragment.this.getListContainer(),
                        ResourceUtils.getString(R.string.playlist_item_removed, track.getTrackTitle()),
                        Snackbar.LENGTH_SHORT);
                final View snackBarContainer = snackbar.getView();
                snackBarContainer.setBackgroundResource(R.color.toast_bg);

                // Adds a bottom margin equal to the mini player control panel height (without its
                // seekbar), which lifts the snackbar off the bottom edge.
                MarginLayoutParamsUtils.setMargin(snackBarContainer, MarginType.BOTTOM,
                        ResourceUtils.getDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height_exclude_seekbar));
                snackbar.setActionTextColor(ResourceUtils.getColor(R.color.toast_text_highlight_color));
                snackbar.setAction(R.string.recently_play_music_item_undo, this::onUndoClick);
                snackbar.show();

                // The row leaves the adapter immediately while storage stays unchanged until the
                // delayed task runs. The empty view appears as soon as the last row is gone.
                super.removeItem(position);
                if (RecentlyPlayTrackListFragment.this.isListEmpty()) {
                    RecentlyPlayTrackListFragment.this.setEmptyView();
                }

                // The stored entry is deleted only after 3000 ms. Each swipe posts its own task on
                // the shared handler, so several quick swipes each remove their own track later.
                handler.postDelayed(() -> {
                    RecentTrackManager.removeRecentTrack(track);
                }, 3000);
            }

            private void onUndoClick(View view) {
                // Passing null clears every pending callback on this handler, so undo cancels all
                // swipes still inside their 3-second window, not just the latest one. The INIT
                // reload then rebuilds the list from storage, which brings those rows back.
                handler.removeCallbacksAndMessages(null);
                requestData(RequestType.INIT);
            }
        };
    }

    /**
     * param must be the ListPagingParameter built by createPagingParameter; any other type fails
     * this cast.
     */
    @Override
    protected List createRequests(RequestType requestType, Object param) {
        return requestTracks(requestType, (ListPagingParameter) param);
    }

    /**
     * Both untyped overloads narrow their arguments and forward to the typed overload, which only
     * delegates to the base class.
     */
    @Override
    protected void handleResponse(RequestType type, PagingParameter param, Object result) {
        handleResponse(type, (ListPagingParameter)param, (List<Track>) result);
    }

    @Override
    protected void handleResponse(RequestType type, Object param, Object result) {
        handleResponse(type, (ListPagingParameter) param, (List<Track>) result);
    }

    protected void handleResponse(RequestType type, ListPagingParameter param, List<Track> tracks) {
        super.handleResponse(type, param, tracks);
    }

    /**
     * filterTracks is a hook for subclasses; here it returns the list unchanged.
     */
    @Override
    public List extractItems(Object result, RequestType requestType) {
        return filterTracks((List<Track>) result, requestType);
    }

    /**
     * The total is the number of tracks returned, because one local read delivers the whole recent
     * list.
     */
    @Override
    public int getTotalCount(Object result) {
        return ((List<Track>) result).size();
    }

    public List<Track> filterTracks(List<Track> tracks, RequestType requestType) {
        return tracks;
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        final LayoutInflater adjustPaddingInflater = AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 0);
        return adjustPaddingInflater.inflate(resource, root, attachToRoot);
    }

    /**
     * Title view height in pixels, passed to the ViewTranslator as the offset it uses to show and
     * hide the selection header.
     */
    public int getHeaderOffset() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.titleview_height);
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header's initial sort comes from the current parameter; findByValue falls back to
        // RECENT for an unknown or missing value.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(
                context, Sort.findByValue(((ListPagingParameter) getParameter()).getSort()));

        headerRegistry.setOnHeaderClickListener(this::onChoiceMenuClick);

        return headerRegistry;
    }

    private void onChoiceMenuClick(SelectionHeaderAdapter adapter, View view, int headerId) {
        switch (headerId) {
            case R.id.play_all_btn:
                // 모두 듣기
                listenAllTracks();
                NClickSender.getInstance().requestClick("rec.aplay");
                break;
            case R.id.choice_btn:
                // 선택
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.close_btn:
                // 선택 해지
                setChoiceMode(ChoiceMode.NONE);
                break;
            case R.id.all_check_btn:
                // 전체선택 / 전체 선택 해제
                toggleAllItems(adapter);
                // This is computed after the toggle. Zero checked items means the toggle cleared
                // the selection, so the deselect code is sent; otherwise the select code is sent.
                boolean selected = getListContainer().getCheckedItemCount() == 0;
                NClickSender.getInstance().requestClick(
                        selected ? "rec.adeselect" : "rec.aselect");
                break;
            case R.id.sort_btn:
                // 최신순, 아티스트, 앨범
                final SortHeaderView sortHeaderView = (SortHeaderView) adapter;
                final String selectedValue = sortHeaderView.getSortItem().getValue();
                final ListPagingParameter sortParameter = (ListPagingParameter) getParameter();
                // The new key is written into the shared parameter, and the INIT reload reads
                // storage with it. For example, choosing ALBUM sends "albumTitle" to
                // getSortedRecentTrackList.
                sortParameter.setSort(selectedValue);
                requestData(RequestType.INIT);
                break;
        }
    }

    /**
     * Each of these action overrides runs the base behaviour first and then sends its own click
     * statistics code.
     */
    @Override
    public void downloadTracks() {
        super.downloadTracks();
        NClickSender.getInstance().requestClick("rec.tsave");
    }

    @Override
    public void addAllToPlayList() {
        super.addAllToPlayList();
        NClickSender.getInstance().requestClick("rec.tadd");
    }

    @Override
    public void listenSelectedTracks() {
        super.listenSelectedTracks();
        NClickSender.getInstance().requestClick("rec.tplay");
    }

    @Override
    public void addToMyAlbum() {
        super.addToMyAlbum();
        NClickSender.getInstance().requestClick("rec.tmylist");
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void setupContainer(View contentView) {
        super.setupContainer(contentView);
        // selectionHelper is created only here, so show and hide must not be called before
        // setupContainer has run.
        selectionHelper = new ViewTranslator(getListContainer(), getHeaderOffset());
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_song_b)
                .setTitleResId(R.string.no_recent_play_music)
                .setSubtitleResId(R.string.recent_play_no_item_desc));
    }

    @Override
    public boolean onTrackTouched(View view, MotionEvent event, Track track, int position) {
        // Returning false means this screen does not consume the touch.
        return false;
    }

    @Override
    public void onTrackLongPressed(Track track) {
        FragmentActivity activity = getActivity();

        // The more-menu opens only when the activity can host fragments, and the SAVE entry is
        // excluded from the track's menu items.
        if (ActivityUtils.isFragmentHost(activity)) {
            new MoreMenuDialogBuilder(activity)
                    .setTarget(track)
                    .setImageUrl(track.getThumbnailImageUrl())
                    .setTitle(track.getTrackTitle())
                    .setSubtitle(track.getArtistsName())
                    .setExceptMenus(new MoreMenuId[]{MoreMenuId.SAVE})
                    .setMenuList(MoreMenuItems.getTrackMenus(track))
                    .setListener(new MoreMenuActionHandler(activity, track))
                    .build()
                    .show();
        }
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // A fixed group id and label mark tracks added to the play list as coming from this
        // screen.
        return PlayListSource.create("GROUP_RECENTLY_PLAY", "최근 재생한 음악");
    }

    // ------------------------------------------------------------------------------------------------
    // for request   ~_~
    // ------------------------------------------------------------------------------------------------
    protected List<BaseRequestTemplate> requestTracks(RequestType requestType, ListPagingParameter parameter) {
        // The request is reported as local, and its data comes from the device, not from a REST
        // call.
        return createRequestList(new CallbackRequest() {

            @Override
            protected void request(RequestResultHandler resultHandler) {
                // doInBackground reads storage off the main thread, and onPostExecute reports to
                // the result handler back on the main thread.
                new AsyncTask<Void, Void, List<Track>>() {
                    @Override
                    protected List<Track> doInBackground(Void... params) {
                        // The sort is read when the task runs, so it reflects the latest choice
                        // made with the sort button.
                        final String sort = parameter.getSort();
                        return RecentTrackManager.getSortedRecentTrackList(MusicApplication.getAppContext(), sort);
                    }

                    @Override
                    protected void onPostExecute(List<Track> recentlyPlayTracks) {
                        deliverResult(recentlyPlayTracks);
                    }

                    protected void deliverResult(List<Track> recentlyPlayTracks) {
                        // A null result from storage becomes an empty list, so the handler always
                        // receives a list and an empty one leads to the empty view.
                        if (recentlyPlayTracks == null) {
                            recentlyPlayTracks = new ArrayList<>();
                        }
                        resultHandler.onSuccess(new DefaultTemplateResult<>(recentlyPlayTracks));
                    }
                }.execute();
            }

            public boolean isLocalRequest() {
                return true;
            }
        });
    }

    /**
     * Each constant pairs a label string resource with the sort key passed to RecentTrackManager.
     * getValues lets the sort header offer all three options.
     */
    enum Sort implements ValueOption {
        RECENT(R.string.text_sorting_recently_play, "playStartTime"),
        ARTIST(R.string.text_sorting_artist_name, "artistName"),
        ALBUM(R.string.text_sorting_album_title, "albumTitle");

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
            return Sort.values();
        }

        /**
         * TextUtils.equals accepts null, and no match returns RECENT. For example, "artistName"
         * gives ARTIST, while null or "title" gives RECENT.
         */
        public static Sort findByValue(String value) {
            for (Sort sort: Sort.values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }
            return Sort.RECENT;
        }
    }

    /**
     * Set in setupContainer and used by show and hide to animate the list container by the header
     * offset.
     */
    private ViewTranslator selectionHelper;

    /**
     * Bound to the looper of the thread that constructs the fragment. It holds the delayed storage
     * removals that undo clears.
     */
    Handler handler = new Handler();


    /**
     * AnimationRunner calls are forwarded to the ViewTranslator built in setupContainer.
     */
    @Override
    public void show(AnimationCallback callback) {
        selectionHelper.show(callback);
    }

    @Override
    public void hide(AnimationCallback callback) {
        selectionHelper.hide(callback);
    }
}
