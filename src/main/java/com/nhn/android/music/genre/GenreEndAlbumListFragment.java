/*
 * Shows one genre's albums as a paged list. setupContainer reads the genre code from the fragment
 * arguments. Each load builds a chart parameter and wraps one ChartApi.getGenreAlbum call in a
 * ServiceRequest, and the base list reads albums and a total count out of the nested chart
 * response. The Object-typed overrides cast their arguments and hand them to typed helpers. A tap
 * opens the album screen, while a touch gives the album's tracks to the preview manager.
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
import com.nhn.android.music.chart.ChartAlbumResponse;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartParameter;
import com.nhn.android.music.chart.ChartTrackResponse;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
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

public class GenreEndAlbumListFragment extends DefaultListFragment implements ItemListener<Album> {
    
    /**
     * Genre code from the arguments, set in setupContainer. It stays null until then, and the
     * request reads it only when the request runs.
     */
    String genreCode;

    public Object createRequestParameter() {
        return createChartParameter();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createAlbumListView();
    }

    /**
     * The Object overrides cast to the chart types and delegate, so a data set of any other type
     * throws ClassCastException here.
     */
    @Override
    public int getTotalCount(Object dataSet) {
        return getTotalCount((ChartAlbumResponse) dataSet);
    }

    @Override
    protected List createRequests(RequestType requestType, Object requestParam) {
        return createRequests(requestType, (ChartParameter) requestParam);
    }

    @Override
    public List extractItems(Object dataSet, RequestType requestType) {
        return extractAlbums((ChartAlbumResponse) dataSet, requestType);
    }

    @Override
    public PagingParameter createParameter() {
        return createChartParameter();
    }

    /**
     * Returns a fresh parameter on each call, with target "all". The artist list leaves target
     * unset.
     */
    public ChartParameter createChartParameter(){
        ChartParameter parameter = ChartParameter.newInstance();
        parameter.setTarget("all");
        return parameter;
    }

    @Override
    protected void setEmptyView() {
        EmptyViewBuilder emptyViewBuilder = new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_album_b)
                .setTextResId(R.string.empty_list_albums);
        showEmptyView(emptyViewBuilder);
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);

        genreCode = GenreBundles.getTabType(getArguments());
    }

    /**
     * Walks result, then chart, then album total count. If either getter returns null, a
     * NullPointerException follows.
     */
    public int getTotalCount(ChartAlbumResponse response) {
        return response.getChartResult().getChart().getAlbumTotalCount();
    }

    /**
     * requestType is not consulted, so first and later pages are read the same way.
     */
    public List<Album> extractAlbums(ChartAlbumResponse response, RequestType requestType) {
        return response.getChartResult().getChart().getAlbums();
    }

    /**
     * Adapter for the list, using the ALBUM row type with this fragment as the listener for binds,
     * taps and touches.
     */
    protected GenericGenreListView<Album> createAlbumListView() {
        return new GenericGenreListView<>(this.getContext(),
                DefaultSimpleListViewType.ALBUM, this);
    }

    /**
     * Each load issues exactly one request, returned in an immutable single-element list.
     */
    protected List<BaseRequestTemplate> createRequests(RequestType requestType,
            final ChartParameter parameter) {
        return java.util.Collections.singletonList(new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART,
                ChartApi.class) {

            @Override
            protected void requestWith(ChartApi api, RequestResultHandler resultHandler) {
                // genreCode is read here, when the request executes, so setupContainer must have
                // run before the first load or null is passed.
                api.getGenreAlbum(genreCode, parameter)
                        .enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
                // Builds the Retrofit client with an image-size helper made from the endpoint and
                // the enclosing fragment's context.
                return RestClientFactory.createRetrofit(apiEndpointType,
                        ImageSizeHelper.create(apiEndpointType, GenreEndAlbumListFragment.this.getContext()));
            }
        });
    }

    @Override
    public void onItemBound(ViewHolder holder) {

    }

    /**
     * Opens the album by its id; position is unused.
     */
    public void onItemUpdated(int position, Album album) {
        ScreenNavigator.openAlbum(getActivity(), album.getId());
    }

    /**
     * Subscribes the album's tracks to the shared preview manager and returns whatever handleTouch
     * reports for this touch.
     */
    public boolean onItemTouched(View view, MotionEvent event, Album album) {
        return MusicPreviewManager.getInstance()
                .subscribeTracks(TrackLoader.loadAlbumTracks(album))
                .handleTouch(view, event);
    }

    @Override
    protected String getScreenName() {
        // Formats the screen-name string with the genre name from the same arguments bundle.
        return ResourceUtils.getAppString(R.string.screen_genre_end_album_list_fragment, GenreBundles.getGenreName(getArguments()));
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
