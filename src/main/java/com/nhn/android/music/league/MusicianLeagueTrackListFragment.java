/*
 * Shows the musician league track list and reloads it when the user picks a different sort. Each
 * built parameter asks for both league divisions, sorted by release. The request goes through
 * LeagueApi with a single ServiceRequest. The sort header is built from the current parameter's
 * sort string. When the user picks a sort, the fragment writes the new value into that shared
 * parameter and asks for an INIT reload. Header actions and load-more also send NClick codes, and
 * those codes depend on the state after each action.
 */
package com.nhn.android.music.league;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

/**
 * Track list fragment: LeagueContentParameter is the request parameter and TrackListResponse the
 * raw response that the overrides read.
 */
public class MusicianLeagueTrackListFragment
        extends DefaultTrackListFragment<LeagueContentParameter, TrackListResponse> {

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createTrackListAdapter();
    }

    @Override
    public LeagueContentParameter createParameter() {
        return getLeagueParameter();
    }

    /**
     * Returns a freshly built default parameter, not the one from getParameter(), so it does not
     * carry a sort the user picked in the header.
     */
    public LeagueContentParameter createRequestParameter() {
        return getLeagueParameter();
    }

    /**
     * Builds a new parameter on each call, so callers never share one instance through this
     * method.
     */
    public LeagueContentParameter getLeagueParameter() {
        LeagueContentParameter parameter = LeagueContentParameter.newInstance();
        // both league divisions
        parameter.setDivision("BEST,OPEN");
        // RELEASE ("recent") is the default, the same sort that findByValue falls back to.
        parameter.setSort(Sort.RELEASE.getValue());
        return parameter;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_ml_b)
                .setTextResId(R.string.empty_list_tracks));
    }

    /**
     * Both holder factories below return the default track item holder, so every row, empty or
     * not, uses the DefaultListTrackItemViewBinder layout.
     */
    protected BaseSelectableListAdapter createTrackListAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListTrackItemViewBinder.createViewHolder(parent);
            }
        };
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header's first selection comes from the parameter's sort string; a null or unknown
        // string shows as RELEASE.
        HeaderRegistry registry = PairSelectionViewFactory.create(context,
                Sort.findByValue(getParameter().getSort()));
        registry.setOnHeaderClickListener((header, view, i) -> onActionClicked(header, view, i));
        return registry;
    }

    /**
     * Here i is the id of the header view that was tapped; an id with no matching case is ignored.
     */
    private void onActionClicked(SelectionHeaderAdapter header, View view, int i) {
        switch (i) {
            case R.id.all_check_btn:
                toggleAllItems(header);
                // The code is chosen after the toggle: a checked count of 0 means the toggle
                // cleared every item, and any other count means it selected them.
                NClickSender.getInstance().requestClick(
                        getListContainer().getCheckedItemCount() == 0 ? "sea.adeselct"
                                : "mlg.saselect");
                break;
            case R.id.play_all_btn:
                listenAllTracks();
                NClickSender.getInstance().requestClick("mlg.saplay");
                break;
            case R.id.choice_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.sort_btn:
                // Assumes that a sort_btn click always comes from a SortHeaderView header.
                String value = ((SortHeaderView) header).getSortItem().getValue();
                // The sort must be stored before requestData, because the INIT request reads it
                // from the shared parameter.
                getParameter().setSort(value);
                requestData(RequestType.INIT);
                // findByValue never returns null, so this switch always gets a constant; an
                // unrecognised value is logged as RELEASE.
                switch (Sort.findByValue(value)) {
                    case RELEASE:
                        NClickSender.getInstance().requestClick("mlg.sopnew");
                        break;
                    case PLAY:
                        NClickSender.getInstance().requestClick("mlg.sopplay");
                        break;
                    case LIKE:
                        NClickSender.getInstance().requestClick("mlg.soplike");
                        break;
                }
                break;
        }
    }

    @Override
    public int getTotalCount(TrackListResponse result) {
        // Like getItems, a missing typed result counts as no tracks.
        if (result.getTypedResult() == null) {
            return 0;
        }
        return result.getTypedResult().getTrackTotalCount();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType type, LeagueContentParameter parameter) {
        // Returns exactly one request; RetrofitCallback passes the Retrofit outcome to the
        // template's result handler.
        return java.util.Collections.singletonList(new ServiceRequest<TrackListResponse, LeagueApi>(RestfulApiType.LEAGUE, LeagueApi.class) {
            @Override
            protected void requestWith(LeagueApi api, RequestResultHandler handler) {
                api.getMusicianLeagueTracks(parameter).enqueue(new RetrofitCallback(handler));
            }
        });
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_ADD_MY_ALBUM;
    }

    @Override
    public List extractItems(TrackListResponse result, RequestType requestType) {
        return result.getItems();
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder itemView) {

    }

    @Override
    protected PlayListSource getPlayListSource() {
        // Playlist source made of a group key and a display label.
        return PlayListSource.create("GROUP_MUSICIAN_LEAGUE", "\ubba4\uc9c0\uc158\ub9ac\uadf8");
    }

    @Override
    protected void onLoadMore(boolean isShuffle, int playPosition) {
        // The click is logged before super runs, so it is sent even if the load-more itself does
        // nothing.
        NClickSender.getInstance().requestClick("mlg.smore");
        super.onLoadMore(isShuffle, playPosition);
    }

    @Override
    protected boolean isSelectionAvailable() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_league_track_list_fragment);
    }

    /**
     * Each sort pairs a label string resource with the sort value the API expects; getValues lets
     * a generic header list every option.
     */
    enum Sort implements ValueOption {
        RELEASE(R.string.text_sorting_release, "recent"),
        PLAY(R.string.text_sorting_popular, "popular"),
        LIKE(R.string.text_sorting_like, "like");

        @StringRes
        int id;
        String value;

        Sort(@StringRes int id, String value) {
            this.id = id;
            this.value = value;
        }

        @StringRes
        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        @Override
        public ValueOption[] getValues() {
            return values();
        }

        /**
         * Linear search using TextUtils.equals, which accepts null: "popular" gives PLAY, while
         * null or "views" matches nothing and gives RELEASE.
         */
        public static Sort findByValue(String value) {
            for (Sort sort : values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }
            return RELEASE;
        }
    }
}
