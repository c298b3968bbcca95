/*
 * Shows the chart tracks of one genre, with a selection header for play-all, check-all and
 * multi-select. setupContainer reads the genre code from the fragment arguments. The chart request
 * built in createRequests sends that code along with a fresh ChartParameter. extractItems and
 * getTotalCount then read the tracks and the total from the ChartTrackResponse. The same genre
 * code picks the PlayListSource used for playback, and each track action runs the base-class
 * behavior first and then sends an analytics click code.
 */
package com.nhn.android.music.genre;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartParameter;
import com.nhn.android.music.chart.ChartTrackResponse;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.playlist.PlayListSource.Top100GroupType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.PairSelectionViewFactory.Type;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.list.DefaultSimpleListAdapter;
import com.nhn.android.music.view.component.list.DefaultSimpleListViewType;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import retrofit2.Retrofit;
import java.util.List;

/**
 * The Object-typed overrides below cast to ChartParameter and ChartTrackResponse, so the base
 * class must hand back the parameter and response objects this class produces.
 */
public class GenreEndTrackListFragment extends DefaultTrackListFragment {

    /**
     * Set in setupContainer from the arguments; it stays null until then, and the chart request
     * and playlist source both read it.
     */
    String genreCode;

    /**
     * Returns a new default ChartParameter on each call, so nothing is carried over from an
     * earlier request.
     */
    public Object createRequestParameter() {
        return createChartParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createTrackListView();
    }

    @Override
    protected List createRequests(RequestType requestType, Object requestParameter) {
        // Casts and forwards to the typed overload below; a parameter that is not a ChartParameter
        // fails here with ClassCastException.
        return createRequests(requestType, (ChartParameter) requestParameter);
    }

    @Override
    public List extractItems(Object o, RequestType requestType) {
        // Casts and forwards to the typed extractItems; any response other than a
        // ChartTrackResponse fails with ClassCastException.
        return extractItems((ChartTrackResponse) o, requestType);
    }

    @Override
    public PagingParameter createParameter() {
        // Built the same way as createRequestParameter, so paging and the request parameter both
        // start from ChartParameter.newInstance().
        return createChartParameter();
    }

    public ChartParameter createChartParameter() {
        return ChartParameter.newInstance();
    }

    @Override
    protected void setEmptyView() {
        // Builds the empty state from a drawable and a string resource and passes it to the base
        // class to display.
        EmptyViewBuilder builder = new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTextResId(R.string.empty_list_tracks);
        showEmptyView(builder);
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);

        // Read after the super call, so anything the base class does inside setupContainer still
        // sees a null genre code.
        genreCode = GenreBundles.getTabType(getArguments());
    }

    protected DefaultSimpleListAdapter<Track, TrackItemListener> createTrackListView() {
        // Uses the CHART row layout and passes this fragment as the track item listener, so row
        // events come back to this fragment's listener methods.
        return new DefaultSimpleListAdapter<>(getContext(), DefaultSimpleListViewType.CHART, this);
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // Builds the SELECTION-type header and sends every button click on it to onHeaderClick
        // through a lambda.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(Type.SELECTION, context);
        headerRegistry.setOnHeaderClickListener((adapter, view, resid) -> onHeaderClick(adapter, view, resid));
        return headerRegistry;
    }

    /**
     * 상단 리스트 선택시 컨트롤 뷰의 동작을 정의.
     *
     * @param adapter {@link SelectionHeaderAdapter}
     * @param view 컨트롤 뷰에서 선택한 버튼 뷰
     * @param resid 컨트롤 뷰에서 선택한 버튼의 resource id
     */
    private void onHeaderClick(SelectionHeaderAdapter adapter, View view, int resid) {
        // Each button resource id maps to one action; any id not listed reaches default and does
        // nothing.
        switch (resid) {
            case R.id.play_all_btn:
                listenAllTracks();
                NClickSender.getInstance().requestClick("gab.aplay");
                break;
            case R.id.all_check_btn:
                toggleAllItems(adapter);
                // The checked count is read after toggleAllItems has run, so it reflects the state
                // after the toggle, not before it.
                NClickSender.getInstance().requestClick(getListContainer().getCheckedItemCount() == 0 ? "gab.aselect" : "gab.adeselct");
                break;
            case R.id.choice_btn:
                // choice_btn turns on multi-select, and close_btn turns it off by setting the mode
                // back to NONE.
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTrackClick(Track track) {
        // Super runs first so the base handling completes before the click is logged; every
        // override down to addToMyAlbum keeps this order.
        super.onTrackClick(track);

        NClickSender.getInstance().requestClick("gab.album");
    }

    @Override
    public void onTrackLongPressed(Track track) {
        super.onTrackLongPressed(track);

        NClickSender.getInstance().requestClick("gab.smore");
    }

    @Override
    public void downloadTracks() {
        super.downloadTracks();

        NClickSender.getInstance().requestClick("gab.tsave");
    }

    @Override
    public void addAllToPlayList() {
        super.addAllToPlayList();

        NClickSender.getInstance().requestClick("gab.tadd");
    }

    @Override
    public void listenSelectedTracks() {
        super.listenSelectedTracks();

        NClickSender.getInstance().requestClick("gab.tplay");
    }

    @Override
    public void addToMyAlbum() {
        super.addToMyAlbum();

        NClickSender.getInstance().requestClick("gab.tmylist");
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // TextUtils.equals accepts null, so a null genreCode, as before setupContainer runs,
        // matches no branch and reaches the final else. Each listed code maps to one
        // Top100GroupType, always with "TOP" as the first argument. For example, K03 gives
        // DOMESTIC_HIPHOP_GENRE's id and title.
        if (TextUtils.equals(genreCode, "K01")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.DOMESTIC_BALLAD_GENRE.getId(), Top100GroupType.DOMESTIC_BALLAD_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "K02")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.DOMESTIC_DANCE_GENRE.getId(), Top100GroupType.DOMESTIC_DANCE_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "K03")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.DOMESTIC_HIPHOP_GENRE.getId(), Top100GroupType.DOMESTIC_HIPHOP_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "K04")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.DOMESTIC_ROCK_GENRE.getId(), Top100GroupType.DOMESTIC_ROCK_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "K05")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.DOMESTIC_TROT_GENRE.getId(), Top100GroupType.DOMESTIC_TROT_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "P01")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.OVERSEA_POP_GENRE.getId(), Top100GroupType.OVERSEA_POP_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "P02")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.OVERSEA_ROCK_GENRE.getId(), Top100GroupType.OVERSEA_ROCK_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "P03")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.OVERSEA_HIPHOP_GENRE.getId(), Top100GroupType.OVERSEA_HIPHOP_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "P04")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.OVERSEA_RNB_GENRE.getId(), Top100GroupType.OVERSEA_RNB_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "P05")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.OVERSEA_ELECTRONICA_GENRE.getId(), Top100GroupType.OVERSEA_ELECTRONICA_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "P06")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.OVERSEA_JPOP_GENRE.getId(), Top100GroupType.OVERSEA_JPOP_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "P07")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.OVERSEA_WORLD_MUSIC_GENRE.getId(), Top100GroupType.OVERSEA_WORLD_MUSIC_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "E01")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.ETC_JAZZ_GENRE.getId(), Top100GroupType.ETC_JAZZ_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "E02")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.ETC_CLASSIC_GENRE.getId(), Top100GroupType.ETC_CLASSIC_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "E03")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.ETC_OST_GENRE.getId(), Top100GroupType.ETC_OST_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "E04")) {
            return PlayListSource.create(
                    "TOP", Top100GroupType.ETC_CCM_GENRE.getId(), Top100GroupType.ETC_CCM_GENRE.getTitle());
        } else if (TextUtils.equals(genreCode, "E05")) {
            // E05 is the last explicit code and maps to ETC_GENRE.
            return PlayListSource.create(
                    "TOP", Top100GroupType.ETC_GENRE.getId(), Top100GroupType.ETC_GENRE.getTitle());
        } else {
            // Any other code, null included, gets this fixed group id and title in place of an
            // enum constant.
            return PlayListSource.create(
                    "TOP", "GROUP_UNSPECIFIED", "기타");

        }
    }

    public List<Track> extractItems(ChartTrackResponse response, RequestType requestType) {
        // Walks from result data to chart to track list, so the response must carry both result
        // data and a chart.
        return response.getResultData().getChart().getTracks();
    }

    protected List<BaseRequestTemplate> createRequests(RequestType requestType, ChartParameter requestParameter) {
        // Builds one request per load as an immutable single-element list; requestType is not
        // consulted.
        return java.util.Collections.singletonList(new ServiceRequest<ChartTrackResponse, ChartApi>(
                RestfulApiType.CHART, ChartApi.class) {

            @Override
            protected void requestWith(ChartApi api, RequestResultHandler resultHandler) {
                // Sends genreCode as it is when the request runs, so the request depends on
                // setupContainer having already set it.
                api.getGenreChart(genreCode, requestParameter).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType type) {
                // Creates the Retrofit client for the given endpoint, with an ImageSizeHelper
                // built from the same endpoint and the current context.
                return RestClientFactory.createRetrofit(type, ImageSizeHelper.create(type, getContext()));
            }
        });
    }

    @Override
    protected String getScreenName() {
        // The screen name is a formatted resource string filled with the genre name taken from the
        // fragment arguments.
        return ResourceUtils.getAppString(R.string.screen_genre_end_track_list_fragment, GenreBundles.getGenreName(getArguments()));
    }

    @Override
    protected boolean isSelectionAvailable() {
        // Turns on the selection header that createRegistry builds.
        return true;
    }

    @Override
    public int getTotalCount(Object response) {
        // Follows the same chain as extractItems but reads the total track count; it also casts,
        // so any other response type throws.
        return ((ChartTrackResponse) response).getResultData().getChart().getTrackTotalCount();
    }
}
