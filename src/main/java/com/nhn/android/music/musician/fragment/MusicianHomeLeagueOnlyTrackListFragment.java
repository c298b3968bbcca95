/*
 * Lists a league-only musician's tracks, starting sorted by release and reloading from the start
 * whenever the sort header picks another order. The chosen order is kept as the paging parameter's
 * sort string, and the Sort enum maps that string to and from header options.
 */
package com.nhn.android.music.musician.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.list.ValueOption;

public class MusicianHomeLeagueOnlyTrackListFragment extends MusicianHomeLeagueTrackListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListPagingParameter option = (ListPagingParameter) getPagingParameterObject();
        // Set in onCreate, before any data is requested, so the list starts in release order.
        option.setSort(Sort.RELEASE.getValue());
    }

    @Override
    protected ValueOption updateCheckState() {
        ListPagingParameter option = (ListPagingParameter) getPagingParameterObject();
        // Maps the stored sort string back to the option the header should check; an unknown
        // string falls back to RELEASE.
        return Sort.findByValue(option.getSort());
    }

    @Override
    protected void onSortChanged(SelectionHeaderAdapter headerAdapter) {
        ListPagingParameter option = (ListPagingParameter) getPagingParameterObject();
        option.setSort(((SortHeaderView) headerAdapter).getSortItem().getValue());

        // Reloads with INIT so paging restarts under the new order.
        requestData(RequestType.INIT);
    }

    /**
     * Each option pairs a label string resource with the value sent as the sort parameter.
     */
    enum Sort implements ValueOption {

        RELEASE(R.string.text_sorting_release, "newRelease"),
        POPULAR(R.string.text_sorting_popular, "popular");

        @StringRes
        int id;

        String value;

        Sort(@StringRes int id, String value) {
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
         * Linear match on value, e.g. "popular" gives POPULAR; null or an unmatched string gives
         * RELEASE.
         */
        public static Sort findByValue(String value) {
            for (Sort obj : values()) {
                if (!TextUtils.equals(obj.getValue(), value)) {
                    continue;
                }

                return obj;
            }

            return RELEASE;
        }
    }

}
