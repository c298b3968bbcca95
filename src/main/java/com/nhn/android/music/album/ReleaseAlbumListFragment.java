/*
 * Shows one tab of new-release albums as a paged list, with the tab (domestic or overseas) read
 * from the fragment arguments. createRequests builds a single chart request whose path uses the
 * lowercased tab name. The base list fragment then reads the album list and total count out of
 * each ChartAlbumResponse through extractItems and getTotalCount. A tap opens the album screen and
 * logs a click code for the tab, while a touch hands the album's tracks to the preview manager.
 */
package com.nhn.android.music.album;

import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.chart.ChartAlbumResponse;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartParameter;
import com.nhn.android.music.genre.GenericGenreListView;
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
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import retrofit2.Retrofit;
import java.util.List;

public class ReleaseAlbumListFragment extends DefaultListFragment implements ItemListener<Album> {

    /**
     * The tab this page lists; it stays null until setupContainer runs, and also when the
     * arguments carry no tab.
     */
    TabType tab;

    @Override
    protected String getScreenName() {
        // Looks the tab up from the arguments itself instead of using the field, so it works
        // before setupContainer has run; with no tab it returns null.
        TabType currentTab = TabArgs.findTab(ReleaseAlbumListHolderFragment.Tab.values(), getArguments());

        if (currentTab != null) {
            // For the DOMESTIC tab, the screen-name string is formatted with "DOMESTIC".
            return ResourceUtils.getString(R.string.screen_release_album_list_fragment, currentTab.name());
        }
        
        return null;
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        tab = TabArgs.findTab(ReleaseAlbumListHolderFragment.Tab.values(), getArguments());
    }

    @Override
    protected void setEmptyView() {
        EmptyViewBuilder builder = new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_album_b)
                .setTextResId(R.string.empty_list_albums);

        showEmptyView(builder);
    }

    public List<Album> getAlbums(final ChartAlbumResponse response, AbsRecyclerViewListFragment.RequestType requestType) {
        // The request type is ignored; every page's albums come from the same chart path of the
        // response.
        return response.getChartResult().getChart().getAlbums();
    }

    public int getAlbumTotalCount(final ChartAlbumResponse response) {
        return response.getChartResult().getChart().getAlbumTotalCount();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createAlbumAdapter();
    }

    protected GenericGenreListView<Album> createAlbumAdapter() {
        return new GenericGenreListView<>(getContext(), DefaultSimpleListViewType.ALBUM, this);
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType, Object parameter) {
        // The parameter is the ChartParameter made by createParameter; any other type throws
        // ClassCastException here.
        return requestAlbums(requestType, (ChartParameter) parameter);
    }

    protected List<BaseRequestTemplate> requestAlbums(AbsRecyclerViewListFragment.RequestType requestType, ChartParameter parameter) {

        ServiceRequest<ChartAlbumResponse, ChartApi> serviceRequest
                = new ServiceRequest<ChartAlbumResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {
            @Override
            protected void requestWith(ChartApi chartApi, RequestResultHandler resultHandler) {
                // tab is read when the request runs, so it must already be set; for OVERSEA the
                // chart key sent is "oversea".
                chartApi.getNewAlbumChart(tab.name().toLowerCase(), parameter).enqueue(new RetrofitCallback<>(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
                // An ImageSizeHelper built from the endpoint and this fragment's context is passed
                // into the Retrofit instance.
                return RestClientFactory.createRetrofit(
                        apiEndpointType,
                        ImageSizeHelper.create(apiEndpointType, ReleaseAlbumListFragment.this.getContext()));
            }
        };

        // One request per load, returned in an immutable one-element list.
        return java.util.Collections.singletonList(serviceRequest);
    }

    public Object getParameterObject() {
        // Returns the same kind of fresh ChartParameter as createParameter, so both entry points
        // start from ChartParameter.newInstance().
        return createChartParameter();
    }

    @Override
    protected void onLoadMore(boolean isSuccess, int loadedCount) {
        // Only a successful next-page load is logged; a failure goes straight to the base
        // handling.
        if (isSuccess) {
            // Logged each time the list reaches its bottom and asks for the next page.
            NClickSender.getInstance().requestClick("new.more");
        }
        super.onLoadMore(isSuccess, loadedCount);
    }

    @Override
    public void onItemUpdated(int position, Album album) {
        // The album screen opens first, and the click code then depends on the tab: DOMESTIC sends
        // "new.klist", while OVERSEA or a null tab sends "new.glist".
        ScreenNavigator.openAlbum(getActivity(), album.getId());
        if (tab == ReleaseAlbumListHolderFragment.Tab.DOMESTIC) {
            NClickSender.getInstance().requestClick("new.klist");
        } else {
            NClickSender.getInstance().requestClick("new.glist");
        }
    }

    @Override
    public boolean onItemTouched(View view, MotionEvent event, Album album) {
        // Subscribes the album's tracks to the shared preview manager and lets it handle the
        // touch; its boolean is returned as this method's result.
        return MusicPreviewManager.getInstance().subscribeTracks(TrackLoader.loadAlbumTracks(album))
                .handleTouch(view, event);
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }

    public ChartParameter createChartParameter() {
        return ChartParameter.newInstance();
    }

    /**
     * No per-row work is needed when a row is bound.
     */
    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
    }

    @Override
    public int getTotalCount(Object response) {
        // The response must be a ChartAlbumResponse, as the request above produces; the count is
        // the chart's album total.
        return getAlbumTotalCount((ChartAlbumResponse) response);
    }

    @Override
    public List extractItems(Object response, AbsRecyclerViewListFragment.RequestType requestType) {
        return getAlbums((ChartAlbumResponse) response, requestType);
    }

    @Override
    public PagingParameter createParameter() {
        return createChartParameter();
    }
}
