/*
 * Lists the user's purchased or rented tracks for one tab, and pages through them with a MY_MUSIC
 * download-tracks request. setupContainer reads the tab from the fragment arguments.
 * createParameter, createListAdapter and setEmptyView all branch on that tab, so they depend on it
 * having been set first. Each response supplies the total count and the page's tracks from its
 * typed result. A selection header switches multi-choice mode, plays all tracks or checks all
 * items, and several actions send a click-tracking code after the base behaviour runs.
 */
package com.nhn.android.music.mymusic.purchase;

import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import android.content.Context;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

import retrofit2.Retrofit;

public class PurchaseRentTrackListFragment extends DefaultTrackListFragment<MyMusicApiParameter, TrackListResponse> {

    /**
     * Null until setupContainer resolves it from the arguments.
     */
    private TabType tabType;

    /**
     * Each call builds a new parameter through createParameter, so callers never share one
     * instance; getPagingParameter does the same.
     */
    public MyMusicApiParameter createRequestParameter() {
        MyMusicApiParameter parameter = createParameter();
        return parameter;
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        // The adapter receives the tabType current at this moment, so it relies on setupContainer
        // having run already.
        return createListAdapter();
    }

    @Override
    public int getTotalCount(TrackListResponse response) {
        // The total comes from the server's count, not from the number of tracks in this page.
        return response.getTypedResult().getTrackTotalCount();
    }

    @Override
    public List<Track> extractItems(TrackListResponse response,RequestType type) {
        // The request type is ignored, so the first page and later pages are extracted the same
        // way.
        return response.getTypedResult().getTracks();
    }

    public PagingParameter getPagingParameter() {
        return createParameter();
    }

    @Override
    public MyMusicApiParameter createParameter() {
        MyMusicApiParameter param = MyMusicApiParameter.newInstance();
        // The tab is known from setupContainer on, before the first request is made.
        // Anything other than PURCHASE, including a missing tab (null), requests type "9".
        if (tabType == PurchaseRentTabType.PURCHASE){
            param.setDnType("6");
        }
        else {
            param.setDnType("9");
        }
        return param;
    }

    @Override
    protected void setupContainer(View viewContainer) {
        super.setupContainer(viewContainer);
        // The base setup runs first; the tab is then matched against the PurchaseRentTabType
        // values using the fragment arguments.
        tabType = TabArgs.findTab(PurchaseRentTabType.values(), getArguments());
    }

    protected PurchaseRentListAdapter createListAdapter() {
        return new PurchaseRentListAdapter(getContext(), this, tabType);
    }

    public int getHolderPosition() {
        // The cast assumes the parent is a PurchaseRentListHolderFragment; without a parent the
        // method returns 0.
        PurchaseRentListHolderFragment parent = (PurchaseRentListHolderFragment) getParentFragment();
        return null != parent ? parent.getSelectedCount() : 0;
    }

    @Override
    protected void setEmptyView() {
        // Both tabs use the same image and differ only in the title and subtitle text.
        if (tabType == PurchaseRentTabType.PURCHASE) {
            showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTitleResId(R.string.no_paid_list).setSubtitleResId(R.string.no_paid_item_desc));
        } else {
            showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTitleResId(R.string.no_rented_list).setSubtitleResId(R.string.no_rented_item_desc));
        }
    }


    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // Registers a selection header whose button ids are dispatched in the listener below.
        HeaderRegistry selectionViewRegistry = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.SELECTION, context);

        selectionViewRegistry.setOnHeaderClickListener((adapter, view, id) -> {

            switch (id) {
                case R.id.choice_btn: {
                    setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                    break;
                }
                case R.id.close_btn: {
                    setChoiceMode(ChoiceMode.NONE);
                    break;
                }

                case R.id.play_all_btn: {
                    listenAllTracks();
                    break;
                }
                case R.id.all_check_btn:
                    // The toggle happens before the count is read, so a count of 0 means
                    // everything was just cleared and "buy.adeselect" is sent; any other count
                    // sends "buy.aselect".
                    toggleAllItems(adapter);

                    // The cast requires the list container to be a ListRecyclerViewContainer.
                    NClickSender.getInstance().requestClick((((ListRecyclerViewContainer) getListContainer()).getCheckedItemCount() == 0)
                                    ? "buy.adeselect"
                                    : "buy.aselect");
                    break;
                default:
                    break;
            }
        });

        return selectionViewRegistry;
    }

    @Override
    public void downloadTracks() {
        // The tracking code is sent only after the base download call returns.
        super.downloadTracks();

        NClickSender.getInstance().requestClick("buy.tsave");
    }

    @Override
    public void addToMyAlbum() {
        super.addToMyAlbum();

        NClickSender.getInstance().requestClick("buy.tmylist");
    }

    @Override
    public void onTrackLongPressed(Track track) {
        super.onTrackLongPressed(track);

        NClickSender.getInstance().requestClick("buy.smore");
    }

    @Override
    protected void onLoadMore(boolean isFromLongPress, int position) {
        super.onLoadMore(isFromLongPress, position);
        NClickSender.getInstance().requestClick("buy.more");
    }

    @Override
    protected PlayListSource getPlayListSource() {
        return PlayListSource.create("GROUP_PURCHASE_HISTORY", "구대/대여 음악");
    }


    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, final MyMusicApiParameter param) {
        // The captured final param is used when the call is enqueued asynchronously, and
        // RetrofitCallback passes the outcome to resultHandler.
        BaseRequestTemplate<TrackListResponse> downloadTracks = new ServiceRequest<TrackListResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {
            @Override
            protected void requestWith(MyAlbumApi api, RequestResultHandler resultHandler) {
                api.getMyDownloadTracks(param).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType endpoint) {
                // The Retrofit client carries an image-size helper built for this endpoint and
                // this fragment's context.
                return RestClientFactory.createRetrofit(endpoint, ImageSizeHelper.create(endpoint, PurchaseRentTrackListFragment.this.getContext()));
            }
        };

        return createRequestList(downloadTracks);
    }


    @Override
    protected String getScreenName() {
        // The tab is looked up again from the arguments rather than read from the field, and its
        // enum name fills the screen-name string.
        return ResourceUtils.getString(R.string.screen_purchase_rent_track_list_fragment, TabArgs.findTab(PurchaseRentTabType.values(), getArguments()).name());
    }

    @Override
    protected boolean isSelectionAvailable() {
        // Always true, so the selection header and choice modes are always offered.
        return true;
    }
}
