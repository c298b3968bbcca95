/*
 * Shows one age group's top chart as a selectable track list, split by a male/female sort. The
 * arguments carry the age value. setupContainer writes that age and a restored gender into the
 * ChartParameter before the base class builds the header, so the first request and the header
 * agree. fetchChartTracks turns the parameter into one chart API call, and extractItems and
 * getTotalCount read the tracks and the count out of the ChartTrackResponse. Header buttons, the
 * sort switch and the track actions each send a click code through NClickSender after their work
 * is done.
 */
package com.nhn.android.music.chart;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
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
import com.nhn.android.music.tabinfo.TabInfoManager;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListChartItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class AgeTopChartTrackListFragment extends DefaultTrackListFragment {

    /**
     * Key under which applySort saves the chosen gender value ("M" or "F") in TabInfoManager.
     */
    private static final String TAG_GENDER_TAB_TYPE = "TAG_AGE_TOP_CHART_GENDER_TAB_TYPE";

    /**
     * Arguments key for the age, stored as an int AgeRange value; setupContainer and getScreenName
     * read it with the same fallback.
     */
    private static final String KEY_AGE_EXTRA = "KEY_AGE_EXTRA";

    /**
     * Stores only filter.getValue() in the bundle; a null filter throws before any bundle is
     * returned.
     */
    public static Bundle createArguments(final AgeRange filter) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_AGE_EXTRA, filter.getValue());
        return arguments;
    }

    /**
     * Gender choices for the chart: id is the label string resource and value is the sort string
     * sent to the API. Each constant's name equals its value, which lets findByName accept a
     * stored sort value.
     */
    public enum Sort implements ValueOption {
        M(R.string.male, "M"),
        F(R.string.female, "F");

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

        /**
         * Matches on the constant name and falls back to M for null or unknown input, so "F" gives
         * F while "" or "X" gives M.
         */
        public static Sort findByName(String name) {
            for (Sort item : Sort.values()) {
                if (TextUtils.equals(item.name(), name)) {
                    return item;
                }
            }
            return M;
        }
    }

    /**
     * This method and getPagingParameter both return a new parameter from createParameter, so each
     * caller gets its own instance.
     */
    public Object getRequestParameter() {
        return createParameter();
    }

    @Override
    public List extractItems(Object response, RequestType type) {
        // The cast means any response other than a ChartTrackResponse throws ClassCastException.
        return getTrackList((ChartTrackResponse)response, type);
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    protected List createRequests(RequestType type, Object parameter) {
        // Delegates to fetchChartTracks, so the parameter passed in must be a ChartParameter.
        return fetchChartTracks(type, (ChartParameter) parameter);
    }

    public PagingParameter getPagingParameter() {
        return createParameter();
    }

    /**
     * A fresh parameter always starts with the male sort. setupContainer then overrides it from the
     * saved tab state.
     */
    public ChartParameter createParameter() {
        ChartParameter parameter = ChartParameter.newInstance();
        parameter.setSort(Sort.M.getValue());
        return parameter;
    }

    @Override
    public int getSelectedCount() {
        // Uses the superclass count unless the parent is an AgeTopChartHolderFragment whose total
        // is exactly one. Only in that case is the parent's selected count used, shifted by the
        // list_choice_mode_offset dimension.
        Fragment parent = getParentFragment();
        if (parent == null || (parent instanceof AgeTopChartHolderFragment) == false) {
            return super.getSelectedCount();
        }

        int total = ((AgeTopChartHolderFragment)parent).getTotalCount();
        int checked = ((AgeTopChartHolderFragment)parent).getSelectedCount();

        if (total == 1) {
            return checked + ResourceUtils.getDimensionPixelSize(R.dimen.list_choice_mode_offset);
        } else {
            return super.getSelectedCount();
        }
    }

    @Override
    protected void setupContainer(View view) {
        // The age comes from the arguments, or from ChartTargetHelper's age range when the key is
        // missing.
        Bundle arguments = getArguments();
        ((ChartParameter) getParameter()).setAge(arguments.getInt(KEY_AGE_EXTRA, ChartTargetHelper.getAgeRange().getValue()));
        String gender = TabInfoManager.getInstance().getAgeTopChartGenderTabType();
        // Picks M when the saved value is "M", or when nothing is saved and the target gender is
        // male. Any other case, including a saved "F" or some other string, gives F.
        if ((TextUtils.isEmpty(gender) && ChartTargetHelper.getGenderType() == GenderType.MALE) || TextUtils.equals(gender, Sort.M.getValue())) {
            applySort(Sort.M);
        } else {
            applySort(Sort.F);
        }
        // After the sort is applied, so the header built here opens on it.
        super.setupContainer(view);
    }

    /**
     * Anonymous adapter whose createEmptyHolder returns a holder from
     * DefaultListChartItemViewBinder for every view type.
     */
    protected BaseSelectableListAdapter createListAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public BaseComponentViewHolder createEmptyHolder(final ViewGroup parent, final int type) {
                return DefaultListChartItemViewBinder.createViewHolder(parent);
            }
        };
    }

    /**
     * Updates the request sort and persists the choice, so the next setupContainer restores the same
     * gender.
     */
    private void applySort(Sort item) {
        ((ChartParameter) getParameter()).setSort(item.getValue());
        TabInfoManager.getInstance().setTabInfo(TAG_GENDER_TAB_TYPE, item.getValue());
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // isMale is false whenever the sort is anything but "M", null included, so all those cases
        // pick the female group.
        boolean isMale = Sort.M.getValue().equals(((ChartParameter) getParameter()).getSort());
        int age = ((ChartParameter) getParameter()).getAge();

        Top100GroupType groupType;
        // Ages 10, 20, 30 and 40 map to their own groups, and any other age falls to the 50 group.
        // Example: age 20 with sort "F" gives TOP_CHART_FOR_20_AGE_FEMALE.
        switch (age) {
            case 10:
                groupType = isMale ? Top100GroupType.TOP_CHART_FOR_10_AGE : Top100GroupType.TOP_CHART_FOR_10_AGE_FEMALE;
                break;
            case 20:
                groupType = isMale ? Top100GroupType.TOP_CHART_FOR_20_AGE : Top100GroupType.TOP_CHART_FOR_20_AGE_FEMALE;
                break;
            case 30:
                groupType = isMale ? Top100GroupType.TOP_CHART_FOR_30_AGE : Top100GroupType.TOP_CHART_FOR_30_AGE_FEMALE;
                break;
            case 40:
                groupType = isMale ? Top100GroupType.TOP_CHART_FOR_40_AGE : Top100GroupType.TOP_CHART_FOR_40_AGE_FEMALE;
                break;
            default:
                groupType = isMale ? Top100GroupType.TOP_CHART_FOR_50_AGE : Top100GroupType.TOP_CHART_FOR_50_AGE_FEMALE;
        }

        // The playlist source is tagged "TOP" and carries the chosen group's id and title.
        return PlayListSource.create("TOP", groupType.getId(), groupType.getTitle());
    }

    @Override
    protected HeaderRegistry createRegistry(final Context context) {
        // Opens the pair selector on the current sort. findByName works here because getSort
        // returns a value such as "M", which equals that constant's name.
        final HeaderRegistry registry = PairSelectionViewFactory.create(
                context, AgeTopChartTrackListFragment.Sort.findByName(((ChartParameter) getParameter()).getSort()));

        // Every header click goes to onSelectionAction with the header, the clicked view and its
        // id.
        registry.setOnHeaderClickListener((headerView, view, id) -> {
            onSelectionAction(headerView, view, id);
        });
        return registry;
    }

    /**
     * Dispatches header buttons by view id; any id not listed does nothing.
     */
    private void onSelectionAction(SelectionHeaderAdapter headerView, View view, int id) {
        switch (id) {
            case R.id.close_btn:
                setChoiceMode(ChoiceMode.NONE);
                break;
            case R.id.all_check_btn:
                toggleAllItems(headerView);
                // The click code is chosen after the toggle: if no items are checked afterwards it
                // sends the deselect code, otherwise the select code.
                NClickSender.getInstance().requestClick(getListContainer().getCheckedItemCount() == 0 ? "age.adeselct" : "age.aselect");
                break;
            case R.id.play_all_btn:
                listenAllTracks();
                NClickSender.getInstance().requestClick("age.aplay");
                break;
            case R.id.choice_btn:
                setChoiceMode(ChoiceMode.MULTIPLE);
                break;
            case R.id.sort_btn:
                // For this id the header must be a SortHeaderView. Its value becomes the new sort,
                // and the list then reloads from the start with RequestType.INIT.
                String sort = ((SortHeaderView) headerView).getSortItem().getValue();
                ((ChartParameter) getParameter()).setSort(sort);
                requestData(RequestType.INIT);
                // The click code follows the current age, and ages other than 10 to 40 report the
                // 50 code, the same split as getPlayListSource.
                switch(((ChartParameter) getParameter()).getAge()) {
                    case 10 :
                        NClickSender.getInstance().requestClick("age.10gender");
                        break;
                    case 20 :
                        NClickSender.getInstance().requestClick("age.20gender");
                        break;
                    case 30 :
                        NClickSender.getInstance().requestClick("age.30gender");
                        break;
                    case 40 :
                        NClickSender.getInstance().requestClick("age.40gender");
                        break;
                    default :
                        NClickSender.getInstance().requestClick("age.50gender");
                }
                break;
        }
    }

    @Override
    public void onTrackLongPressed(Track track) {
        // Each track-action override here runs the base action first and then sends its own click
        // code.
        super.onTrackLongPressed(track);
        NClickSender.getInstance().requestClick("age.smore");
    }

    @Override
    public void downloadTracks() {
        super.downloadTracks();
        NClickSender.getInstance().requestClick("age.tsave");
    }

    @Override
    public void addAllToPlayList() {
        super.addAllToPlayList();
        NClickSender.getInstance().requestClick("age.tadd");
    }

    @Override
    public void listenSelectedTracks() {
        super.listenSelectedTracks();
        NClickSender.getInstance().requestClick("age.tplay");
    }

    @Override
    public void addToMyAlbum() {
        super.addToMyAlbum();
        NClickSender.getInstance().requestClick("age.tmylist");
    }

    public List<Track> getTrackList(ChartTrackResponse response, RequestType type) {
        // Tracks are read from the response's result data, then from its chart.
        return response.getResultData().getChart().getTracks();
    }

    protected List<BaseRequestTemplate> fetchChartTracks(final RequestType type, final ChartParameter parameter) {
        // Each load makes exactly one request: a chart API call with the parameter's sort and age,
        // enqueued so the outcome reaches resultHandler through a RetrofitCallback.
        return java.util.Collections.singletonList(new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {
            @Override
            protected void requestWith(ChartApi api, RequestResultHandler resultHandler) {
                api.getAgeTopChart(parameter.getSort(),
                        parameter.getAge()).enqueue(new RetrofitCallback(resultHandler));
            }
        });
    }

    @Override
    protected String getScreenName() {
        // Uses the same age fallback as setupContainer, so the screen name matches the age that was
        // requested.
        return ResourceUtils.getString(R.string.screen_age_top_chart_track_list_fragment,
                getArguments().getInt(KEY_AGE_EXTRA, ChartTargetHelper.getAgeRange().getValue()));
    }

    @Override
    protected boolean isSelectionAvailable() {
        // Selection mode is always offered for this list.
        return true;
    }

    @Override
    public int getTotalCount(Object response) {
        // The total comes from the chart's reported track count, not from the size of the
        // extracted list.
        return ((ChartTrackResponse) response).getResultData().getChart().getTrackTotalCount();
    }
}
