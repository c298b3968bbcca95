/*
 * Shows a track chart as a selectable list with a sort header (total, domestic, overseas). It
 * builds a ChartParameter, sends one chart request through a ServiceRequest and Retrofit, and
 * takes the tracks and total count out of the ChartTrackResponse. The sort starts from the tab's
 * argument key and is stored in the shared parameter. A header click changes that sort and reloads
 * the list from the start. The current sort also decides which PlayListSource playback uses and
 * which click-log codes are sent.
 */
package com.nhn.android.music.chart;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.playlist.PlayListSource.Top100GroupType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListChartItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class ChartTrackListFragment extends DefaultTrackListFragment {

    /**
     * Paging and initial parameters both come from createParameter, so every load starts with the
     * tab's sort and a "DAILY" duration.
     */
    public PagingParameter createPagingParameter() {
        return createParameter();
    }

    public ChartParameter createInitialParameter() {
        return createParameter();
    }

    /**
     * The base class passes the parameter as Object; the cast relies on it having been made by
     * createInitialParameter or createPagingParameter.
     */
    @Override
    protected List createRequests(RequestType requestType, Object parameter) {
        return createRequests(requestType, (ChartParameter) parameter);
    }

    /**
     * The cast holds because createRequests only builds requests that answer with
     * ChartTrackResponse.
     */
    @Override
    public List extractItems(Object response, RequestType requestType) {
        return extractTracks((ChartTrackResponse) response, requestType);
    }

    public ChartParameter createParameter() {
        ChartParameter parameter = ChartParameter.newInstance();
        parameter.setSort(resolveSort().getValue());
        parameter.setDuration("DAILY");
        return parameter;
    }

    /**
     * The tab key may be either a Top100GroupType name or a Sort value. When findByName finds a
     * group type, it is mapped to a sort; otherwise the key itself is matched. For example,
     * "DOMESTIC_V2" gives no group type, so findByValue returns DOMESTIC; an unmatched key falls
     * through to TOTAL.
     */
    private Sort resolveSort() {
        final String code = TabArgs.getKey(getArguments());
        final Top100GroupType type = Top100GroupType.findByName(code);
        if (type == null) {
            return Sort.findByValue(code);
        }

        switch (type) {
            case TOP100_DOMESTIC:
                return Sort.DOMESTIC;
            case TOP100_OVERSEA:
                return Sort.OVERSEA;
            case TOP100_ALL:
                return Sort.TOTAL;
            default:
                // Any other group type falls back to TOTAL.
                return Sort.getDefaultValue();
        }
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTextResId(R.string.empty_list_tracks));
    }

    /**
     * Both item and empty holders come from the chart item binder, so every row uses the chart row
     * layout.
     */
    protected BaseSelectableListAdapter createAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListChartItemViewBinder.createViewHolder(parent);
            }
        };
    }

    /**
     * Pushes the list below the parent's header; the result is 0 when there is no parent, and the
     * cast expects any parent to be a ChartHolderFragment.
     */
    public int getListTopPadding() {

        ChartHolderFragment parentFragment = (ChartHolderFragment) getParentFragment();

        return (parentFragment != null) ? parentFragment.getHeaderHeight() : 0;
    }

    /**
     * The header's initial selection is read from the current parameter, so the parameter must
     * already exist when the registry is created; header clicks go to onButtonClick.
     */
    @Override
    protected HeaderRegistry createRegistry(final Context context) {
        HeaderRegistry selectionViewHelper = PairSelectionViewFactory.create(context, Sort.findByValue(((ChartParameter)getParameter()).getSort()));
        selectionViewHelper.setOnHeaderClickListener(ChartTrackListFragment.this::onButtonClick);

        return selectionViewHelper;
    }

    /**
     * Dispatches header buttons by view id and sends a click-log code for sorting, select-all and
     * play-all.
     */
    private void onButtonClick(SelectionHeaderAdapter headerAdapter, View v, int id) {
        NClickSender clickSender = NClickSender.getInstance();
        switch (id) {
            case R.id.sort_btn:
                final SortHeaderView header = (SortHeaderView) headerAdapter;
                // The new sort is stored in the shared parameter before requestData, so the INIT
                // reload asks for the newly chosen chart.
                String sort = header.getSortItem().getValue();
                ((ChartParameter)getParameter()).setSort(sort);
                requestData(AbsRecyclerViewListFragment.RequestType.INIT);
                // findByValue never returns null, so this switch always gets a value; each sort
                // has its own log code.
                switch (Sort.findByValue(sort)) {
                    case TOTAL:
                        clickSender.requestClick("nct.all");
                        break;
                    case DOMESTIC:
                        clickSender.requestClick("nct.kor");
                        break;
                    case OVERSEA:
                        clickSender.requestClick("nct.glb");
                        break;
                }
                break;
            case R.id.all_check_btn:
                // The log code is chosen after the toggle: zero checked items means the toggle
                // just cleared the selection.
                toggleAllItems(headerAdapter);
                clickSender.requestClick(
                        getListContainer().getCheckedItemCount() == 0?
                                "nct.adeselect":"nct.aselect");
                break;
            case R.id.choice_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.play_all_btn:
                listenAllTracks();
                clickSender.requestClick("nct.aplay");
                break;
        }
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // Playback context follows the current sort; TOTAL, and any value that is not matched,
        // uses the TOP100_ALL group.
        ChartTrackListFragment.Sort sort = ChartTrackListFragment.Sort.findByValue(((ChartParameter)getParameter()).getSort());
        switch (sort) {
            case DOMESTIC:
                return PlayListSource.create("TOP", Top100GroupType.TOP100_DOMESTIC.getId(), Top100GroupType.TOP100_DOMESTIC.getTitle());
            case OVERSEA:
                return PlayListSource.create("TOP", Top100GroupType.TOP100_OVERSEA.getId(), Top100GroupType.TOP100_OVERSEA.getTitle());
            default:
                return PlayListSource.create("TOP", Top100GroupType.TOP100_ALL.getId(), Top100GroupType.TOP100_ALL.getTitle());
        }
    }

    @Override
    protected boolean isBottomPanelHidden() {
        // Always true, so the bottom panel stays hidden for this list.
        return true;
    }

    @Override
    public void onTrackClick(final Track track) {
        super.onTrackClick(track);
    }

    /**
     * Keeps the base long-press handling and adds the "nct.smore" click log.
     */
    @Override
    public void onTrackLongPressed(final Track track) {
        super.onTrackLongPressed(track);
        NClickSender.getInstance().requestClick("nct.smore");
    }

    /**
     * Plays the checked tracks through the base class, then logs "nct.tplay".
     */
    @Override
    public void listenSelectedTracks() {
        super.listenSelectedTracks();
        NClickSender.getInstance().requestClick("nct.tplay");
    }

    /**
     * Walks response, result, chart and tracks without null checks on the first steps; only the
     * last step is guarded, because getTracks returns an empty list instead of null.
     */
    public List<Track> extractTracks(ChartTrackResponse response, RequestType requestType) {
        return response.getResultData().getChart().getTracks();
    }

    /**
     * Builds one request per load; the sort is passed both as its own API argument and inside the
     * parameter object.
     */
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, ChartParameter parameter) {
        ServiceRequest<ChartTrackResponse, ChartApi> serviceRequest = new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {

            @Override
            protected void requestWith(ChartApi chartApi, RequestResultHandler callback) {
                //noinspection unchecked
                chartApi.getTrackChart(parameter.getSort(), parameter).enqueue(new RetrofitCallback(callback));
            }
        };

        // A single-element list that cannot be changed, holding the only request.
        return java.util.Collections.singletonList(serviceRequest);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_chart_track_list_fragment, new Object[0]);
    }

    /**
     * Each sort pairs a tab label string resource with the value sent to the chart API as the
     * sort.
     */
    public enum Sort implements ValueOption {
        TOTAL(R.string.tab_all_korea, "TOTAL_V2"),
        DOMESTIC(R.string.tab_in_korea, "DOMESTIC_V2"),
        OVERSEA(R.string.tab_out_korea, "OVERSEA_V2");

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
            return values();
        }

        public static Sort getDefaultValue() {
            return TOTAL;
        }

        /**
         * Matching ignores case, and empty or unmatched input falls back to TOTAL. For example,
         * "oversea_v2" gives OVERSEA and "DAILY" gives TOTAL.
         */
        public static ChartTrackListFragment.Sort findByValue(String value) {
            if (TextUtils.isEmpty(value)) {
                return getDefaultValue();
            }

            for(ChartTrackListFragment.Sort eachValue: ChartTrackListFragment.Sort.values()) {
                if (eachValue.getValue().equalsIgnoreCase(value)) {
                    return eachValue;
                }
            }
            return getDefaultValue();
        }
    }

    /**
     * The total count comes from the chart element, for paging; like extractTracks, it expects
     * result and chart to be present.
     */
    @Override
    public int getTotalCount(Object response) {
        return ((ChartTrackResponse) response).getResultData().getChart().getTrackTotalCount();
    }
}
