/*
 * Lists lyric-search results and opens the chosen track's lyrics in a result screen. The sort
 * header and the query feed a shared SearchTypeParameter, and each sort change reloads the list
 * from the search API. Tapping a row first passes an adult-content check. It then fetches the
 * track's lyrics from the music API and flattens them into one string. That string, or the track's
 * own lyric when none comes back, is packed with the track into a MusicSearchTrack and handed to
 * MainHolderActivity as MusicSearchResultFragment arguments.
 */
package com.nhn.android.music.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.parser.LyricsResponse;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LyricsParameter;
import com.nhn.android.music.controller.MusicRestService;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.MusicSearchTrack;
import com.nhn.android.music.search.RecognitionTrackStore;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchTrackResponse;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListSearchLyricsItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class MusicSearchLyricsListFragment extends AbsMusicSearchFragment implements ItemListener<Track> {
    /**
     * Set as the positive action of the self-auth dialog in onItemUpdated; it forwards to the
     * static openAdultAuth.
     */
    private MaterialDialog.SingleButtonCallback adultConfirmListener = (dialog, action) -> openAdultAuth(dialog, action);
    /**
     * Holds the chosen sort so that createParameter can put it into every new parameter; it starts
     * as the RELEVANCE value.
     */
    protected String sortValue = Sort.RELEVANCE.getValue();

    @Override
    public Object createParameterObject() {
        return createParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public SearchTypeParameter createParameter() {
        SearchTypeParameter parm = SearchTypeParameter.newInstance();
        parm.setSort(sortValue);
        return parm;
    }

    @Override
    protected void requestWithQuery(RequestType requestType, SearchTypeParameter parm) {
        super.requestWithQuery(requestType, parm);
        // Writes the current query into the parameter after the base class has handled the
        // request.
        parm.setQuery(getCurrentQuery());
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry registry = new HeaderRegistry();
        // Registers one sort header, starting on RELEVANCE, for SelectionMode.NONE; this list has
        // no choice or play-all action, so those buttons are hidden.
        registry.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context,
                Sort.RELEVANCE) {
            @Override
            protected void onHeaderAttached(ListSelectionHeaderView header) {
                header.hideButtons(R.id.choice_btn, R.id.play_all_btn);
            }
        });
        registry.setOnHeaderClickListener((header, view, viewId) -> {
            onSortChanged(header, view, viewId);
        });
        return registry;
    }

    private void onSortChanged(SelectionHeaderAdapter header, View view,
                               int viewId) {
        // Only the sort button reacts. The chosen value is kept in the field and in the live
        // parameter so later requests use it, and then the list reloads from the start.
        if (viewId == R.id.sort_btn) {
            sortValue = ((SortHeaderView) header).getSortItem().getValue();
            ((SearchTypeParameter) getParameter()).setSort(sortValue);
            requestData(RequestType.INIT);

            // findByValue maps an unknown value to RELEVANCE, so the switch always matches one of
            // its three cases and sends one click log.
            switch (Sort.findByValue(sortValue)) {
                case POPULAR:    //인기순
                    NClickSender.getInstance().requestClick("sea.lyfavorite");
                    break;
                case RELEASE:// 최신순
                    NClickSender.getInstance().requestClick("sea.lynew");
                    break;
                case RELEVANCE://정확도순
                    NClickSender.getInstance().requestClick("sea.lyaccuracy");
                    break;
            }
        }
    }

    protected BaseSelectableListAdapter createListAdapter() {
        // Item rows and empty rows are both built with the lyrics item binder.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
                                                               int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent,
                                                             int viewType) {
                return DefaultListSearchLyricsItemViewBinder.createViewHolder(parent);
            }
        };
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, Object parameter) {
        return requestSearch(requestType, (SearchTypeParameter) parameter);
    }

    protected List<BaseRequestTemplate> requestSearch(RequestType requestType, SearchTypeParameter parm) {
        // Always a single request: the SEARCH API's searchLyric call with the given parameter,
        // whose result goes to the base class through RetrofitCallback.
        return java.util.Collections.singletonList(new ServiceRequest<SearchTrackResponse, SearchApi>(RestfulApiType.SEARCH, SearchApi.class) {
            @Override
            protected void requestWith(SearchApi api, RequestResultHandler requestResultHandler) {
                api.searchLyric(parm).enqueue(new RetrofitCallback(requestResultHandler));
            }
        });
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_icon_lyrics).setTextResId(R.string.no_result_lyric));
    }

    public List extractItems(Object response, RequestType requestType) {
        // Takes the rows from the track section of the search response; getTotalCount reads its
        // total from the same section.
        return ((SearchTrackResponse) response).getTrackResult().getTracks();
    }

    @Override
    public void onItemUpdated(int position, Track track) {
        // The play click is logged for every tap, including taps that an adult dialog then stops.
        NClickSender.getInstance().requestClick("sea.lyplay");
        // Non-adult tracks go straight to the lyrics request. Adult tracks are blocked with a
        // dialog for youth, logged-out and group-ID users. Users who must still self-authenticate
        // get a dialog with a self-auth button. Any other status continues to the lyrics request.
        if (track.isAdult()) {
            switch (LogInHelper.getInstance().getAdultStatus()) {
                case YOUTH: // 청소년
                case UNKNOWN_NEED_LOGIN:// 로그인 전 트랙 조회
                    DialogFactory.createDialog(getActivity())
                            .content(R.string.msg_parent_advisory_1).positiveText(R.string.confirm).show();
                    return;
                case ADULT_BUT_UNTIL_SELF_AUTH:// 성인 인증여부 확인 필요
                    DialogFactory.createDialog(getActivity())
                            .content(R.string.msg_parent_advisory_2).positiveText(R.string.btn_self_auth).onPositive(adultConfirmListener)
                            .negativeText(R.string.btn_cancel).show();
                    return;
                case GROUP_ID:// 그룹 아이디로 트랙 구매 가재
                    DialogFactory.createDialog(getActivity())
                            .content(R.string.warn_failed_play_track_with_group_id).positiveText(R.string.confirm).show();
                    return;
                default: // 성인/재생가능한 사용자는 트랙 구매/재생 가능
                    break;
            }
        }

        requestLyrics(track);
    }

    /**
     * Static, so it cannot use the fragment's activity; it uses the tracker's top activity
     * instead. The dialog and action arguments are not read. It does nothing when there is no
     * self-auth URL or no activity.
     */
    private static void openAdultAuth(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
        String url = LogInHelper.getInstance().getSelfAuthUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = ActivityTrackerFacade.getTopActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebViewLoaderActivity.class);
        intent.putExtras(WebViewLoaderActivity.createExtras(url));
        // Opens the self-auth URL in WebViewLoaderActivity for a result under request code 7759.
        activity.startActivityForResult(intent, 7759);
    }

    private void requestLyrics(Track track) {

        if (track == null)
            return;

        // Lyrics are looked up by track ID alone.
        LyricsParameter param = LyricsParameter.newInstance();
        param.setTrackId(track.getId());

        ServiceRequest<LyricsResponse, MusicRestService> serviceRequest = new ServiceRequest<LyricsResponse, MusicRestService>(MusicApiType.MUSIC, MusicRestService.class) {

            @Override
            protected void requestWith(MusicRestService api, RequestResultHandler resultHandler) {
                api.getTrackLyric(param).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            public void onSuccess(LyricsResponse data) {
                // Every path below opens the result screen. An empty string means openLyricsSearch
                // falls back to the track's own lyric.
                Lyrics lyrics = data.toLyrics();
                if (lyrics == null) {
                    openLyricsSearch(track, "");
                } else if (lyrics.lines == null) {
                    // Timed Text 일때
                    if (!TextUtils.isEmpty(lyrics.timedText)) {
                        openLyricsSearch(track, lyrics.timedText);
                        // 둘다 없을때
                    } else {
                        openLyricsSearch(track, "");
                    }
                } else { // 일반 가사
                    // Each line is followed by a newline, so lines "a" and "b" give "a\nb\n". The
                    // trailing newline is trimmed later in openLyricsSearch.
                    StringBuilder sb = new StringBuilder();
                    for (LyricLine line : lyrics.lines) {
                        sb.append(line.text).append("\n");
                    }
                    openLyricsSearch(track, sb.toString());
                }

            }

            @Override
            public void onError(RequestError requestError) {
                // A failed fetch still opens the result screen, with the track's own lyric.
                openLyricsSearch(track, "");
            }
        };

        serviceRequest.execute();

    }

    private void openLyricsSearch(Track track, String lyrics) {

        if (track == null)
            return;

        // Any exception while the result is built, for example from the track or album getters, is
        // swallowed, and then no screen opens.
        try {
            RecognitionTrackStore recognitionStorage = new RecognitionTrackStore();
            // Marks the result as not coming from history, matching the MUSIC_SEARCH_HISTORY flag
            // in the bundle.
            recognitionStorage.setHistory(false);

            recognitionStorage.setTrack(track);
            // Fetched lyrics take precedence; the track's own lyric is used only when the fetched
            // string is empty.
            if (TextUtils.isEmpty(lyrics)) {
                recognitionStorage.setLyric(track.getLyric().trim());
            } else {
                recognitionStorage.setLyric(lyrics.trim());
            }
            recognitionStorage.setReleaseDate(track.getAlbum().getReleaseDate());
            recognitionStorage.setGenreName(track.getAlbum().getGenreName());

            MusicSearchTrack curSearchResult = recognitionStorage.build();
            Bundle bundle = new Bundle();
            bundle.putParcelable("MUSIC_SEARCH_RESULT", curSearchResult);
            bundle.putBoolean("MUSIC_SEARCH_HISTORY", false);

            // Skipped when the fragment is detached. The host activity must be a
            // MainHolderActivity or the cast throws, and the catch then swallows it.
            if (getActivity() != null) {
                ((MainHolderActivity) getActivity()).showFragmentWithArgs(
                        MusicSearchResultFragment.class, bundle);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_music_search_lyrics_list_fragment);
    }

    @Override
    public boolean onItemTouched(View view, MotionEvent event, Track track) {
        // Always returns true and does nothing with the touch.
        return true;
    }

    /**
     * Sort orders for the header. id is the label's string resource and value is the string sent
     * as the sort parameter.
     */
    enum Sort implements ValueOption {
        RELEVANCE(R.string.text_sorting_relevance, "RELEVANCE"), POPULAR(
                R.string.text_sorting_popular, "POPULAR"), RELEASE(
                R.string.text_sorting_release, "RELEASE");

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
            // Supplies every constant to the sort header as its choices.
            return values();
        }

        /**
         * Linear scan with TextUtils.equals, which accepts null. A null or unknown value returns
         * RELEVANCE, for example findByValue("X") gives RELEVANCE.
         */
        public static Sort findByValue(String value) {
            for (Sort sort : Sort.values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }
            return RELEVANCE;
        }

    }

    @Override
    public int getTotalCount(Object response) {
        return ((SearchTrackResponse) response).getTrackResult().getTrackTotalCount();
    }
}
