/*
 * Shows one genre's artists as a paged list, following the same pattern as the album tab with
 * different types. The genre code comes from the fragment arguments in setupContainer. Each load
 * sends one ChartApi.getGenreArtist call, and the artists and their total count are read from the
 * nested chart response. Object-typed overrides cast to the chart types before delegating. Tapping
 * a row opens that artist's screen, and touches are not handled.
 */
package com.nhn.android.music.genre;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartArtistResponse;
import com.nhn.android.music.chart.ChartParameter;
import com.nhn.android.music.chart.ChartTrackResponse;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.DefaultSimpleListViewType;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import retrofit2.Retrofit;
import java.util.List;

public class GenreEndArtistListFragment extends DefaultListFragment implements
        ItemListener<NewArtist> {
    
    /**
     * Set in setupContainer and read only when the request runs, so a load started before that
     * passes null.
     */
    String genreCode;

    public Object createRequestParameter() {
        return createChartParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createArtistListView();
    }

    /**
     * Casts the parameter produced by createChartParameter; any other type throws
     * ClassCastException.
     */
    @Override
    protected List createRequests(RequestType requestType, Object requestParam) {
        return createRequests(requestType, (ChartParameter) requestParam);
    }

    @Override
    public List extractItems(Object dataSet, RequestType requestType) {
        return extractArtists((ChartArtistResponse) dataSet, requestType);
    }

    @Override
    public PagingParameter createParameter() {
        return createChartParameter();
    }

    /**
     * A fresh parameter per call with no target set, unlike the album list, which sets target
     * "all".
     */
    public ChartParameter createChartParameter(){
        return ChartParameter.newInstance();
    }

    @Override
    protected void setEmptyView() {
        EmptyViewBuilder emptyViewBuilder = new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_artist_b)
                .setTextResId(R.string.empty_list_artists);
        showEmptyView(emptyViewBuilder);
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);

        genreCode = GenreBundles.getTabType(getArguments());
    }

    /**
     * Reads artists from result, then chart. requestType is ignored, so every page is read alike.
     */
    public List<NewArtist> extractArtists(ChartArtistResponse response, RequestType requestType) {
        return response.getChartResult().getChart().getArtists();
    }

    /**
     * Casts inline rather than through a typed helper. A null result or chart level throws
     * NullPointerException.
     */
    @Override
    public int getTotalCount(Object response) {
        return ((ChartArtistResponse) response).getChartResult().getChart().getArtistTotalCount();
    }

    /**
     * Uses the ARTIST_RANK row type, with this fragment receiving the item callbacks.
     */
    protected GenericGenreListView<NewArtist> createArtistListView() {
        return new GenericGenreListView<>(this.getContext(),
                DefaultSimpleListViewType.ARTIST_RANK, this);
    }

    /**
     * One request per load, in an immutable single-element list.
     */
    protected List<BaseRequestTemplate> createRequests(RequestType requestType,
            final ChartParameter parameter) {
        return java.util.Collections.singletonList(new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART,
                ChartApi.class) {

            @Override
            protected void requestWith(ChartApi api, RequestResultHandler resultHandler) {
                // genreCode and the captured parameter are read when the request executes, not
                // when it is built.
                api.getGenreArtist(genreCode, parameter)
                        .enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
                // Image sizing is derived from the endpoint and the enclosing fragment's context.
                return RestClientFactory.createRetrofit(apiEndpointType,
                        ImageSizeHelper.create(apiEndpointType, GenreEndArtistListFragment.this.getContext()));
            }
        });
    }

    @Override
    public void onItemBound(ViewHolder holder) {

    }

    /**
     * Navigates by getArtistId; position is unused.
     */
    public void onItemUpdated(int position, NewArtist artist) {
        ScreenNavigator.openArtist(getActivity(), artist.getArtistId());
    }

    /**
     * Always returns false, so artist rows start no track preview, unlike album rows.
     */
    public boolean onItemTouched(View view, MotionEvent event, NewArtist content) {
        return false;
    }

    @Override
    protected String getScreenName() {
        // Formats the screen-name string with the genre name from the arguments.
        return ResourceUtils.getAppString(R.string.screen_genre_end_artist_list_fragment, GenreBundles.getGenreName(getArguments()));
    }

    @Override
    public boolean handleBackKey() {
        return false;
    }

    @Override
    protected boolean isSelectionAvailable() {
        return true;
    }

}
