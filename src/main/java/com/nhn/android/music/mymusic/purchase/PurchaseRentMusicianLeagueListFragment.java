/*
 * Lists musician-league tracks on the purchase-history screen, fetched from MusicianLeagueApi and
 * shown through PurchaseRentListAdapter. The tab type is read from the fragment's arguments in
 * setupContainer and passed to the adapter, which stamps it on tracks so rows get the league
 * sticker. The request built in createRequests returns a TrackListResponse, whose items and total
 * count feed the base list. A selection header offers play all, multi-select and select-all, and
 * selected tracks are downloaded once the choice-mode exit animation ends.
 */
package com.nhn.android.music.mymusic.purchase;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.DownloadParameter;
import com.nhn.android.music.mymusic.MusicianLeagueApi;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

import retrofit2.Retrofit;

public class PurchaseRentMusicianLeagueListFragment extends DefaultTrackListFragment {
    /**
     * Null until setupContainer runs; with a null value the adapter leaves tracks unstamped.
     */
    private TabType tabType;

    /**
     * Returns the parent holder's selected count, or 0 when there is no parent fragment. The cast
     * assumes the parent is a PurchaseRentListHolderFragment.
     */
    public int getListOffset() {
        PurchaseRentListHolderFragment parentFragment = (PurchaseRentListHolderFragment) getParentFragment();
        return parentFragment != null ? parentFragment.getSelectedCount() : 0;
    }

    @Override
    public PagingParameter createParameter() {
        return getDownloadParameter();
    }

    public DownloadParameter getDownloadParameter() {
        // Each call builds a fresh parameter sorted descending; other fields stay as
        // DownloadParameter.newInstance leaves them.
        DownloadParameter param = DownloadParameter.newInstance();
        param.setSort("desc");
        return param;
    }

    @Override
    protected void setupContainer(View currentView) {
        super.setupContainer(currentView);
        // Finds the tab among the PurchaseRentTabType values, using the arguments built by
        // TabArgs.createArguments in the holder fragment.
        tabType = TabArgs.findTab(PurchaseRentTabType.values(), getArguments());
    }

    protected PurchaseRentListAdapter newAdapter() {
        return new PurchaseRentListAdapter(getContext(), this, tabType);
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return newAdapter();
    }

    public Object getDownloadParameterForList() {
        return getDownloadParameter();
    }

    @Override
    public int getTotalCount(Object target) {
        // Expects the response produced by the request below; any other type fails the cast.
        TrackListResponse response = (TrackListResponse) target;
        return getTrackCount(response);
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType, Object param) {
        // Expects the DownloadParameter made by createParameter; requestType is passed on but not
        // used.
        DownloadParameter downloadParameter = (DownloadParameter) param;
        return requestMusicianLeagueList(requestType, downloadParameter);
    }

    @Override
    public List extractItems(Object data, AbsRecyclerViewListFragment.RequestType requestType) {
        return getTrackList((TrackListResponse) data, requestType);
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_ml_b)
                .setTitleResId(R.string.no_paid_list));
    }

    @Override
    public void onTrackLongPressed(Track track) {
        // The dialog needs an activity, so a press while detached is ignored.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        MoreMenuActionHandler listener = new MoreMenuActionHandler(activity, track);

        new MoreMenuDialogBuilder(activity)
                .setTarget(track)
                .setImageUrl(track.getThumbnailImageUrl())
                .setTitle(track.getTrackTitle())
                .setSubtitle(track.getArtistsName())
                .setMenuList(MoreMenuItems.getTrackMenus(track))
                .setListener(listener)
                .build()
                .show();
    }

    /**
     * requestType is not used; the items come straight from the response.
     */
    public List<Track> getTrackList(TrackListResponse response, AbsRecyclerViewListFragment.RequestType requestType) {
        return response.getItems();
    }

    public int getTrackCount(TrackListResponse response) {
        // The total comes from the typed result, not from the size of the current page.
        return response.getTypedResult().getTrackTotalCount();
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry registry = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.SELECTION, context);
        registry.setOnHeaderClickListener((header, view, id) -> onSelectionAction(header, view, id));
        return registry;
    }

    private void onSelectionAction(SelectionHeaderAdapter header, View view, int id) {
        // Header buttons: play_all plays every track, choice enters multiple selection, all_check
        // toggles all rows through the header, and close leaves choice mode. Any other id is
        // ignored.
        switch (id) {
            case R.id.play_all_btn:
                listenAllTracks();
                break;
            case R.id.choice_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.all_check_btn:
                toggleAllItems(header);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
        }
    }

    @Override
    protected PlayListSource getPlayListSource() {
        return PlayListSource.create("GROUP_PURCHASE_HISTORY", "구대/대여 음악");
    }

    protected List<BaseRequestTemplate> requestMusicianLeagueList(AbsRecyclerViewListFragment.RequestType requestType, final DownloadParameter param) {
        // Wraps the single league request in the list the base class runs. requestType is ignored,
        // so every load sends the same parameter object.
        return createRequestList(new LeagueDownloadListRequest(this, RestfulApiType.PURCHASE,
                MusicianLeagueApi.class, param));
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_ADD_DOWNLOAD;
    }

    @Override
    public void downloadTracks() {
        // The selection is read before leaving choice mode. The download starts only from the
        // listener, once the exit animation ends.
        final List tracks = getSelectedItems();
        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE,
                new DownloadCheckedTracksListener(this, tracks));
    }

    @Override
    protected String getScreenName() {
        // Looks the tab up from the arguments rather than the field, so it does not depend on
        // setupContainer having run. Returns null when the arguments name no tab.
        TabType tabType = TabArgs.findTab(PurchaseRentTabType.values(), getArguments());
        if (tabType != null) {
            return ResourceUtils.getString(R.string.screen_purchase_rent_track_list_fragment, tabType.name());
        }
        return null;
    }

    protected boolean isTabbed() {
        return true;
    }

    static class LeagueDownloadListRequest extends ServiceRequest<TrackListResponse, MusicianLeagueApi> {
    	final PurchaseRentMusicianLeagueListFragment fragment;
    	final DownloadParameter parameter;

    	LeagueDownloadListRequest(PurchaseRentMusicianLeagueListFragment fragment,
    			ApiEndpointType apiEndpointType,
    			Class serviceClass, DownloadParameter parameter) {
    		super(apiEndpointType, serviceClass);
    		this.fragment = fragment;
    		this.parameter = parameter;
    	}

    	@Override
    	protected void requestWith(MusicianLeagueApi service, RequestResultHandler handler) {
    		// enqueue runs the call asynchronously, and RetrofitCallback forwards its result to
    		// handler.
    		service.getMusicianLeagueDownloadList(parameter).enqueue(new RetrofitCallback(handler));
    	}

    	@Override
    	protected Retrofit createRetrofit(ApiEndpointType type) {
    		// Runs from the super constructor, before fragment is set, so the image sizes come from
    		// the application context.
    		return RestClientFactory.createRetrofit(type, ImageSizeHelper.create(type, MusicApplication.getAppContext()));
    	}
    }

    /**
     * Holds the tracks captured in downloadTracks until the choice-mode animation ends.
     */
    static class DownloadCheckedTracksListener extends NoOpSelectionListener {
    	final PurchaseRentMusicianLeagueListFragment fragment;
    	final List tracks;

    	DownloadCheckedTracksListener(PurchaseRentMusicianLeagueListFragment fragment, List tracks) {
    		this.fragment = fragment;
    		this.tracks = tracks;
    	}

    	@Override
    	public void onAnimationEnd(boolean aAnimationEnded) {
    		// Runs whatever aAnimationEnded says; a null list skips the download.
    		if (tracks != null) {
    			DownloadHelper.requestDownloadTracks(fragment.getActivity(), tracks,
    					DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE.PURCHASE_MUSICIAN_LEAGUE);
    		}
    	}
    }
}
