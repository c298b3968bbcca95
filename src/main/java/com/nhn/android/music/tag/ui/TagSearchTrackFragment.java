/*
 * Shows track search results for tag editing, lets the user check tracks, loads further pages, and
 * changes the sort order. onCreateView wires the list, search field and header views, reads the
 * search type and word from the arguments, and starts a search when the word is non-empty.
 * searchTracks builds a request from the adapter's counts, sortOption and searchTitleType, and its
 * handler fills the adapter and attaches a load-more trigger that calls searchTracks again without
 * reset. Touching the search field, clearing it or isTagLoaded all hand control to the inherited
 * listener through changeMode(SEARCH_ENTRY) with the current word and a cursor position. Picking a
 * new sort in the dialog restarts the search from the first page.
 */
package com.nhn.android.music.tag.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackListBuilder;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.search.SearchTrackResponse;
import com.nhn.android.music.search.SearchTrackResponse.Result;
import com.nhn.android.music.tag.SearchSortOption;
import com.nhn.android.music.tag.SearchTitleType;
import com.nhn.android.music.tag.TagRequestFactory;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.utils.KeyboardUtils;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.adapter.SingleChoiceAdapter;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.ItemClickListener;
import com.nhn.android.music.view.component.OnLoadRequestListener;
import com.nhn.android.music.view.component.SelectionHeaderView;

import java.util.ArrayList;
import java.util.List;

public class TagSearchTrackFragment extends AbsTagTrackBrowserFragment {

    TrackSelectAdapter trackAdapter;

    LegacyTrackListView trackListView;

    EditText searchInput;

    private ImageView searchButton;

    private View.OnClickListener clickListener;

    /**
     * Current sort order; its name labels both header buttons, and its parameter name goes into
     * every request. Only the sort dialog changes it.
     */
    SearchSortOption sortOption = SearchSortOption.ACCURACY;

    SelectionHeaderView topSelectionHeader;

    SelectionHeaderView bottomSelectionHeader;

    /**
     * Set from the arguments in onCreateView; it picks the search button icon, the request limit
     * parameter and the empty-result text.
     */
    private SearchTitleType searchTitleType = SearchTitleType.NONE;

    /**
     * Query from the arguments; it triggers the first search and is put back into the input on
     * every onStart.
     */
    private String searchWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.tag_search_track_fragment, container, false);

        // The adapter gets the inherited listener so it can report selection changes itself.
        trackAdapter = new TrackSelectAdapter(getActivity(), listener);
        trackListView = (LegacyTrackListView)v.findViewById(R.id.tracklist_view);

        trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    Track item = (Track) trackAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    // Passes the row's current checked state to the listener so the selected-track
                    // set outside this fragment stays in sync.
                    listener.setTrackSelected(item, trackAdapter.isChecked(position));
                }
                trackAdapter.notifyDataSetChanged();
            }
        });

        trackListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                listener.attachListView(view);
            }
        });

        searchButton = (ImageView)v.findViewById(R.id.tag_addsong_search_btn);
        searchInput =(EditText) v.findViewById(R.id.tag_track_search_input);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        EditText editText = (EditText) v;
                        // Character offset on the first text line nearest the touch, with the
                        // field's horizontal scroll added to the x coordinate, so the entry screen
                        // can place its cursor where the user tapped.
                        int touchPos = editText.getLayout().getOffsetForHorizontal(0, event.getX() + searchInput.getScrollX());

                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_SEARCH_WORD", searchInput.getText().toString());
                        bundle.putInt("KEY_SEARCH_INPUT_CURSOR_POS", touchPos);
                        listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_ENTRY, bundle);
                    }
                }
                // Returning true consumes every touch, so the field itself never reacts to it;
                // editing happens only in the SEARCH_ENTRY mode.
                return true;
            }
        });

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.delete_search_input_btn:
                        // The text is cleared first, so the bundle below carries the cleared text
                        // and its cursor position into search entry.
                        searchInput.setText("");
                        if(listener != null){
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_SEARCH_WORD", searchInput.getText().toString());
                            bundle.putInt("KEY_SEARCH_INPUT_CURSOR_POS", searchInput.getSelectionStart());
                            listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_ENTRY, bundle);
                        }
                        break;
                    case R.id.import_my_list_track_btn:
                        // The keyboard is hidden before switching to the my-list album mode, which
                        // has no use for it.
                        KeyboardUtils.hideKeyboard(getActivity(), searchInput);
                        if (listener != null) {
                            listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.BROWSE_MY_LIST_ALBUM, null);
                        }
                        break;
                }
            }
        };

        v.findViewById(R.id.delete_search_input_btn).setOnClickListener(clickListener);
        v.findViewById(R.id.import_my_list_track_btn).setOnClickListener(clickListener);

        topSelectionHeader = new SelectionHeaderView(getActivity());

        topSelectionHeader.setVisibleSelectAllBtn(false);
        topSelectionHeader.setVisibleListenAllBtn(false);

        bottomSelectionHeader = new SelectionHeaderView(getActivity());

        bottomSelectionHeader.setVisibleSelectAllBtn(false);
        bottomSelectionHeader.setVisibleListenAllBtn(false);

        // The same two headers sit above and below the list; both get the sort callback and the
        // same label.
        trackListView.setSelectionView(topSelectionHeader, bottomSelectionHeader);

        topSelectionHeader.setCallback(selectionCallback);
        bottomSelectionHeader.setCallback(selectionCallback);

        trackListView.setAdapter(trackAdapter);

        topSelectionHeader.setHeaderSelectButton(getString(sortOption.getNameResId()));
        bottomSelectionHeader.setHeaderSelectButton(getString(sortOption.getNameResId()));

        if(getArguments() != null) {
            // A missing search-type argument falls back to the id of NONE, so searchTitleType is
            // never left unset when arguments exist.
            searchTitleType =  SearchTitleType.find(getArguments().getInt("KEY_SEARCH_TYPE", SearchTitleType.NONE.getId()));
            searchWord = getArguments().getString("KEY_SEARCH_WORD");
        }

        searchButton.setImageResource(searchTitleType.getIconResId());

        if (!TextUtils.isEmpty(searchWord)) {
            searchTracks(searchWord, true);
        }

        // Non-focusable keeps the keyboard from opening on this screen; input goes through the
        // touch handler above.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(clickListener);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the field shows the argument's word each time the fragment
        // starts.
        searchInput.setText(searchWord);
    }

    final void searchTracks(final String query, final boolean reset) {
        // A reset drops all rows and checks, so the count and offset below start from an empty
        // adapter.
        if (reset) {
            trackListView.setLoadmoreViewVisibility(View.GONE);
            trackAdapter.clearChecked();
            trackAdapter.clearTracks();
        }
        // Number of results still unloaded, for example total 250 with 100 loaded gives 150.
        int offset = trackAdapter.getTotalCount() - trackAdapter.getCount();

        // request the remaining count, at most 100 per page
        if (offset > 100 || trackAdapter.getCount() == 0 || offset <= 0) {
            // Caps the page at 100 and also uses 100 for a first page (count 0) or when the
            // remainder is not positive. Examples: 150 left gives 100, 30 left gives 30.
            offset = 100;
        }

        final SearchTypeParameter param = SearchTypeParameter.newInstance();
        param.setQuery(query);
        // Start is one-based: with 100 rows loaded, the next page starts at 101.
        param.setStart(trackAdapter.getCount() + 1);
        param.setDisplay(offset);
        param.setSort(sortOption.getSortParamName());
        param.setLimit(searchTitleType.getSearchTitleParam());

        ParallelRequestManager paralleler = ParallelRequestManager.create();
        // An anonymous list holding the single search request; the serialVersionUID belongs to
        // that anonymous Serializable subclass.
        paralleler.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -2792086170163902058L;

            {
                add(TagRequestFactory.searchTrackRequest(param));
            }
        });
        paralleler.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object object) {
                handleResponse((SearchTrackResponse)object);
            }

            @Override
            public void onStart() {
                // Only a fresh search shows the blocking progress dialog; paging loads silently.
                if (reset) {
                    ProgressDialogHelper.show(getActivity());
                }
            }

            @Override
            public void onRequestError(RequestError error) {
            }

            @Override
            public void onComplete() {
                if (reset) {
                    ProgressDialogHelper.reset();
                }
            }

            @Override
            public void onCancel() {
            }

            void handleResponse(SearchTrackResponse response) {
                // The response can arrive after the fragment is detached; without this guard, the
                // calls below would use a missing activity.
                if (!isAdded()) {
                    return;
                }
                if (response != null && response.getTrackResult() != null) {
                    Result trackResult = response.getTrackResult();
                    List<Track> tracks = trackResult.getTracks();
                    if(tracks != null && tracks.size() != 0){
                        TrackListBuilder builder = new TrackListBuilder();
                        builder.addTracks(tracks);
                        // The server total is kept with the tracks; getTotalCount feeds the
                        // remaining-count calculation of the next page.
                        builder.setTotalCount(trackResult.getTrackTotalCount());
                        trackAdapter.setTrackList(builder.build());
                        trackAdapter.notifyDataSetChanged();
                        // Posted so that isScrollable is checked after the list has laid out the
                        // new rows.
                        trackListView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (trackListView.isScrollable()) {
                                    trackListView.setLoadmoreView(trackAdapter.getCount(), trackAdapter.getTotalCount(),
                                            new OnLoadRequestListener() {

                                                @Override
                                                public void onLoadRequest(ListView listView, int last, int totalCount) {
                                                    // Paging reuses the captured query and keeps the
                                                    // loaded rows (reset false), so later edits to the
                                                    // input don't affect it.
                                                    searchTracks(query, false);
                                                }
                                            });
                                }

                            }
                        });
                    } else {
                        // A page without tracks replaces the list with the empty message chosen by
                        // search type.
                        showEmptyMessage();
                    }
                }
            }
        });
        paralleler.execute();
    }

    final void showSortDialog() {
        // The dialog opens with the current option's id preselected, so positions and option ids
        // are treated as the same numbers.
        final SingleChoiceAdapter adapter = new SingleChoiceAdapter(getActivity(), sortOption.getId(), SearchSortOption.getSortNameArray(getResources()));
        ListView listView = (ListView)View.inflate(MusicApplication.getAppContext(), R.layout.dialog_item_basic_list, null);
        listView.setAdapter(adapter);

        final MaterialDialog dialog = DialogFactory.createDialog(getActivity())
                .title(getResources().getString(R.string.text_sorting)).customView(listView, false)
                .negativeText(getString(R.string.btn_cancel))
                .show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Tapping the already active option only closes the dialog, with no new request.
                if ( position == sortOption.getId()){
                    return;
                }
                sortOption = SearchSortOption.find(position);

                topSelectionHeader.setHeaderSelectButton(getString(sortOption.getNameResId()));
                bottomSelectionHeader.setHeaderSelectButton(getString(sortOption.getNameResId()));

                // The restart uses the text now in the field rather than the original argument
                // word.
                String query = searchInput.getText().toString();
                searchTracks(query, true);
            }
        });
    }

    /**
     * The header passes the clicked view's id as position; only the select button reacts, and it
     * opens the sort dialog.
     */
    private final ItemClickListener selectionCallback = new ItemClickListener() {
        @Override
        public void onItemClicked(View view, int position) {
            switch (position) {
                case R.id.header_select_btn:
                    showSortDialog();
                    break;
            }
        }
    };

    /**
     * Unchecks the row matching a track that was selected elsewhere, for example one removed from
     * the selection outside this list.
     */
    @Override
    public void onTrackSelected(Track track) {
        SparseBooleanArray checkedPositions = trackAdapter.getCheckedStates();
        if (checkedPositions == null) {
            return ;
        }

        // Walks the checked-state entries, skips false ones, and stops at the first row
        // TrackUtils.isSameTrack matches, so at most one row is unchecked.
        for(int i = 0; i < checkedPositions.size(); i++){
            if (!checkedPositions.valueAt(i)) {
                continue;
            }

            int key = checkedPositions.keyAt(i);
            Track trackSelected = (Track) trackAdapter.getItem(key);
            if (TrackUtils.isSameTrack(track, trackSelected)) {
                trackAdapter.setChecked(key, false);
                trackAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Switches to search entry with the cursor at the end of the current text; returns true only
     * when a listener took the switch.
     */
    @Override
    public boolean isTagLoaded() {
        if(listener != null){
            Bundle bundle = new Bundle();
            bundle.putString("KEY_SEARCH_WORD", searchInput.getText().toString());
            bundle.putInt("KEY_SEARCH_INPUT_CURSOR_POS", searchInput.length());
            listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_ENTRY, bundle);
            return true;
        }
        return false;
    }

    /**
     * Every case uses the same image; only the message text depends on searchTitleType.
     */
    final void showEmptyMessage () {
        EmptyViewBuilder builder = new EmptyViewBuilder();
        builder.setImageResId(R.drawable.searchmain_ic_emptylist02);
        switch(searchTitleType){
            case TRACK_TITLE:
                trackListView.bindTrackList(builder.setTextResId(R.string.no_result));
                break;
            case ALBUM_TITLE:
                trackListView.bindTrackList(builder.setTextResId(R.string.no_result_album));
                break;
            case ARTIST_NAME:
                trackListView.bindTrackList(builder.setTextResId(R.string.no_result_artist));
                break;
            case NONE:
                trackListView.bindTrackList(builder.setTextResId(R.string.no_result_track));
                break;
        }

    }
}
