/*
 * Lists a league musician's tracks under a sort header. The parent fragment supplies the
 * MusicianHome in onViewCreated, and every request asks the league musician endpoint for that
 * musician's id with the shared paging parameter. The header drives choice mode, play all and
 * sort, and a sort change reloads from the start. Taps play from the tapped row, a click
 * navigates, and a long press opens the more menu.
 */
package com.nhn.android.music.musician.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

/**
 * League tracks of the musician shown by the parent musician home, sorted as chosen in the sort
 * header. The one paging parameter is kept for the fragment's life, so a sort set on it holds for
 * every reload.
 */
public class MusicianHomeLeagueTrackListFragment extends DefaultScrollableListFragment implements TrackItemListener {

    /**
     * The base class reads this through getPagingParameterObject and passes it back into
     * createRequests, so the sort stored here reaches every request.
     */
    private final ListPagingParameter parameter = ListPagingParameter.newInstance();

    /**
     * Left null when there is no parent fragment; it is read by requests and by the play list
     * source.
     */
    MusicianHome musicianHome;

    /**
     * Both playback paths use this source, which names the musician by id and name.
     */
    private PlayListSource playListSource;

    @Override
    public Object getPagingParameterObject() {
        return parameter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_scrollable_list;
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        // The parent must be a ChoiceListView whose getItems returns a MusicianHome, because both
        // casts here are unchecked.
        ChoiceListView choiceListView = (ChoiceListView) getParentFragment();
        if (choiceListView != null) {
            musicianHome = (MusicianHome) choiceListView.getItems();
            // The source type is "ARTIST" even for league musicians; only the id and name come
            // from the home.
            playListSource = PlayListSource.create("ARTIST", musicianHome.getId(), musicianHome.getName());
        }
        // The musician is read before super.onViewCreated, so anything the base class starts from
        // there already has musicianHome and playListSource.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_home_track_list_fragment);
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        // The empty holder is the default track row, so each item binds as a track row for this
        // fragment's TrackItemListener callbacks.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListTrackItemViewBinder.createViewHolder(parent);
            }
        };
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, Object pagingParameter) {
        // The parameter passed in is the same instance as the field, so it carries the current
        // sort and page.
        final ListPagingParameter param = (ListPagingParameter) pagingParameter;
        // One request per load, sent to the V2 musician API.
        return java.util.Collections.singletonList(new ServiceRequest<TrackListResponse, MusicianApi>(RestfulApiType.V2_MUSICIAN, MusicianApi.class) {
            @Override
            protected void requestWith(MusicianApi api, RequestResultHandler handler) {
                // The path segment is always "league" here, whatever type the musician home has.
                api.getTrackList(MusicianType.getValue(MusicianType.MUSICIAN_LEAGUER), musicianHome.getId(), param)
                        .enqueue(new RetrofitCallback(handler));
            }
        });
    }

    @Override
    public List extractItems(Object response, RequestType requestType) {
        // The response's items become the rows of the current page.
        return ((TrackListResponse) response).getItems();
    }

    @Override
    public int getTotalCount(Object response) {
        // Like getItems, a missing typed result counts as no tracks.
        if (((TrackListResponse) response).getTypedResult() == null) {
            return 0;
        }
        return ((TrackListResponse) response).getTypedResult().getTrackTotalCount();
    }

    /**
     * The sort the header shows as chosen.
     */
    protected ValueOption updateCheckState() {
        // The parameter's current sort is mapped to one of MusicianHomeTrackListFragment's Sort
        // options for the header to mark as checked.
        return MusicianHomeTrackListFragment.Sort.findByValue(parameter.getSort());
    }

    /**
     * The sort chosen in the header reloads the list from the start.
     */
    protected void onSortChanged(SelectionHeaderAdapter headerAdapter) {
        // The chosen sort is written into the shared parameter first, so the INIT request made
        // next already uses it.
        parameter.setSort(((SortHeaderView) headerAdapter).getSortItem().getValue());
        requestData(RequestType.INIT);
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        // The header starts with the current sort checked, so a rebuilt header still matches the
        // data.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(context, updateCheckState());
        headerRegistry.setOnHeaderClickListener(this::onHeaderClick);
        return headerRegistry;
    }

    private void onHeaderClick(SelectionHeaderAdapter headerAdapter, View view, int id) {
        switch (id) {
            case R.id.choice_btn:
                // Toggles choice mode; close_btn always turns it off instead.
                toggleChoiceMode();
                break;
            case R.id.close_btn:
                setChoiceMode(ChoiceMode.NONE);
                break;
            case R.id.all_check_btn:
                // Select-all is handled by the base class with the header adapter.
                setChoiceListener(headerAdapter);
                break;
            case R.id.play_all_btn:
                // Plays every loaded row starting at the first one; rows not loaded yet are not
                // included.
                PlayListManager.listenPlayList(playListSource, getAdapter().getItems(), 0, null, null);
                break;
            case R.id.sort_btn:
                onSortChanged(headerAdapter);
                break;
        }
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
        // Rows need nothing beyond their binder.
    }

    @Override
    public void onTrackClickAt(Track track, int position) {
        // Plays the whole loaded list starting from the tapped row, so the rows after it follow in
        // the queue.
        PlayListManager.listenPlayList(playListSource, getAdapter().getItems(), position, null, null);
    }

    @Override
    public void onTrackClick(Track track) {
        // A click on a track's album or artist part navigates instead of playing.
        AlbumArtistNavigator.navigate(getActivity(), track);
    }

    @Override
    public boolean onTrackTouched(View view, MotionEvent event, Track track, int position) {
        // Returning false leaves the touch unconsumed, so normal clicks and long presses still
        // happen.
        return false;
    }

    @Override
    public void onTrackLongPressed(Track track) {
        // getActivity is null once the fragment is detached; in that case the long press does
        // nothing.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The menu leaves out artist actions, since the list already belongs to one musician.
            new MoreMenuDialogBuilder(activity)
                    .setTarget(track)
                    .setTitle(track.getTrackTitle())
                    .setMenuList(MoreMenuItems.getTrackMenusWithoutArtist(track))
                    .setListener(new MoreMenuActionHandler(activity, track))
                    .build()
                    .show();
        }
    }
}
